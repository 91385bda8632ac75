/*
 * Holds optional reward fields for a binary stream, each guarded by a bit in an int mask: kind 1,
 * level 2, value 4, amount 8, name 16, description 32. writeTo writes the mask and then each
 * flagged field in that order, and readFrom reads them back the same way. value takes eight bytes
 * as a long, amount four, and kind and level one each. Setters never change the mask, so a set
 * value is written only if its bit has also been added.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Reward implements Payload {

    private byte kind = 0;
    private byte level = 0;
    private long value = 0;
    private int amount = 0;
    private String name = null;
    private String description = null;
    /**
     * Presence mask. For example, 12 (4 + 8) means only value and amount follow it, taking 12
     * bytes after the four-byte mask.
     */
    private int flags;

    private void readFlags(DataInputStream input) throws IOException {
        this.flags = input.readInt();
    }

    private void writeFlags(DataOutputStream output) throws IOException {
        output.writeInt(this.flags);
    }

    public int getAmount() {
        return amount;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setValue(long value) {
        this.value = value;
    }

    @Override
    public void readFrom(DataInputStream input) throws IOException {
        // Fields with a clear bit are not read and keep their existing values.
        readFlags(input);
        if (hasKind()) {
            this.kind = input.readByte();
        }
        if (hasLevel()) {
            this.level = input.readByte();
        }
        if (hasValue()) {
            this.value = input.readLong();
        }
        if (hasAmount()) {
            this.amount = input.readInt();
        }
        if (hasName()) {
            this.name = input.readUTF();
        }
        if (hasDescription()) {
            this.description = input.readUTF();
        }
    }

    @Override
    public void writeTo(DataOutputStream output) throws IOException {
        writeFlags(output);
        if (hasKind()) {
            output.writeByte(this.kind);
        }
        if (hasLevel()) {
            output.writeByte(this.level);
        }
        if (hasValue()) {
            output.writeLong(this.value);
        }
        if (hasAmount()) {
            output.writeInt(this.amount);
        }
        if (hasName()) {
            // Null name and description are written as "", so they come back as empty strings.
            output.writeUTF(this.name != null ? this.name : "");
        }
        if (hasDescription()) {
            output.writeUTF(this.description != null ? this.description : "");
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public byte getLevel() {
        return this.level;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    /**
     * Adds bits with OR, so repeated or overlapping calls are harmless and no bit is ever cleared.
     */
    public void addFlag(int flag) {
        this.flags = (this.flags | flag);
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getValue() {
        return this.value;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public byte getKind() {
        return this.kind;
    }

    public boolean hasValue() {
        return (this.flags & 4) != 0;
    }

    public boolean hasName() {
        return (this.flags & 16) != 0;
    }

    public boolean hasAmount() {
        return (this.flags & 8) != 0;
    }

    public boolean hasLevel() {
        return (this.flags & 2) != 0;
    }

    public boolean hasDescription() {
        return (this.flags & 32) != 0;
    }

    public boolean hasKind() {
        return (this.flags & 1) != 0;
    }
}
