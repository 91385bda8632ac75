/*
 * Decodes and encodes the same six optional fields as DayFuncStatData, with the same flag bits and
 * the same order, except that extraC travels as a 2-byte short. EveryDayFuncManager owns one
 * instance and fills it through the setters from a DayFuncStatData. The setters never touch flags,
 * so writeTo emits only fields whose bits were set by an earlier readFrom. On a fresh object,
 * writeTo emits only the flags word.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DayFuncTimeData implements Payload {
    private short minValue;
    private short maxValue;
    private int id;
    private short extraA;
    private short extraB;
    private short extraC;
    private int flags;

    private void readFlags(DataInputStream input) throws IOException {
        this.flags = input.readInt();
    }

    private void writeFlags(DataOutputStream output) throws IOException {
        output.writeInt(this.flags);
    }

    public int getId() {
        return this.id;
    }

    /**
     * This setter is used by applyStatData; like every setter here, it leaves the matching has*
     * bit unchanged.
     */
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void readFrom(DataInputStream input) throws IOException {
        this.readFlags(input);
        if (this.hasMinValue()) {
            this.minValue = input.readShort();
        }

        if (this.hasMaxValue()) {
            this.maxValue = input.readShort();
        }

        if (this.hasId()) {
            this.id = input.readInt();
        }

        if (this.hasExtraA()) {
            this.extraA = input.readShort();
        }

        if (this.hasExtraB()) {
            this.extraB = input.readShort();
        }

        if (this.hasExtraC()) {
            // extraC takes two bytes here versus four in DayFuncStatData, whose int extraC is
            // narrowed to short before it is stored in this field.
            this.extraC = input.readShort();
        }

    }

    @Override
    public void writeTo(DataOutputStream output) throws IOException {
        this.writeFlags(output);
        if (this.hasMinValue()) {
            output.writeShort(this.minValue);
        }

        if (this.hasMaxValue()) {
            output.writeShort(this.maxValue);
        }

        if (this.hasId()) {
            output.writeInt(this.id);
        }

        if (this.hasExtraA()) {
            output.writeShort(this.extraA);
        }

        if (this.hasExtraB()) {
            output.writeShort(this.extraB);
        }

        if (this.hasExtraC()) {
            output.writeShort(this.extraC);
        }

    }

    /**
     * Storing a value does not set bit 32, so the value reaches writeTo only if that bit is
     * already set.
     */
    public void setExtraC(short extraC) {
        this.extraC = extraC;
    }

    public short getExtraA() {
        return this.extraA;
    }

    public void setExtraB(short extraB) {
        this.extraB = extraB;
    }

    public short getMaxValue() {
        return this.maxValue;
    }

    public void setExtraA(short extraA) {
        this.extraA = extraA;
    }

    public short getExtraB() {
        return this.extraB;
    }

    public void setMinValue(short minValue) {
        this.minValue = minValue;
    }

    public short getExtraC() {
        return this.extraC;
    }

    public void setMaxValue(short maxValue) {
        this.maxValue = maxValue;
    }

    public short getMinValue() {
        return this.minValue;
    }

    /**
     * Bits are minValue 1, maxValue 2, id 4, extraA 8, extraB 16 and extraC 32; for example, flags
     * 6 means maxValue and then id follow.
     */
    public boolean hasId() {
        return (this.flags & 4) != 0;
    }

    public boolean hasMinValue() {
        return (this.flags & 1) != 0;
    }

    public boolean hasMaxValue() {
        return (this.flags & 2) != 0;
    }

    public boolean hasExtraB() {
        return (this.flags & 16) != 0;
    }

    public boolean hasExtraA() {
        return (this.flags & 8) != 0;
    }

    public boolean hasExtraC() {
        return (this.flags & 32) != 0;
    }
}
