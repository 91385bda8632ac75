/*
 * Decodes and encodes a record of six optional numeric fields, each gated by one bit of the int
 * flags word that is read first. The fields appear in the stream in bit order: minValue (1),
 * maxValue (2), id (4), extraA (8), extraB (16), extraC (32). There are no setters.
 * EveryDayFuncManager.applyStatData copies each present field into a DayFuncTimeData, which shares
 * this bit layout but stores extraC as a short.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DayFuncStatData implements Payload {
    private short minValue;
    private short maxValue;
    private int id;
    private short extraA;
    private short extraB;
    /**
     * This field is read and written as a 4-byte int, unlike the 2-byte short in DayFuncTimeData,
     * so the two records differ in length when bit 32 is set.
     */
    private int extraC;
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

    @Override
    public void readFrom(DataInputStream input) throws IOException {
        // The flags must come first because every field read below depends on them; a field whose
        // bit is clear keeps its previous value.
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
            this.extraC = input.readInt();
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
            output.writeInt(this.extraC);
        }

    }

    public short getExtraA() {
        return this.extraA;
    }

    public short getMaxValue() {
        return this.maxValue;
    }

    public short getExtraB() {
        return this.extraB;
    }

    public int getExtraC() {
        return this.extraC;
    }

    public short getMinValue() {
        return this.minValue;
    }

    /**
     * Bits are minValue 1, maxValue 2, id 4, extraA 8, extraB 16 and extraC 32; for example, flags
     * 0x21 means minValue and extraC follow.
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
