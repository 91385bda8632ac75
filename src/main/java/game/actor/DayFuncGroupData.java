/*
 * Decodes and encodes a record whose int flags word, read first, says which of five optional
 * fields follow in the stream. readFrom and writeTo walk the fields in one fixed order (kind byte,
 * name, text, level short, amount int), and each field is gated by its own bit, so both sides must
 * agree on the flags before any field is read. Setters change only the field values and never the
 * flags, so a value set on a fresh object (flags 0) is not written. A field whose bit is clear on
 * read keeps its earlier value.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DayFuncGroupData implements Payload {
    private byte kind;
    private int flags;
    private short level;
    private int amount;
    private String text;
    private String name;
    public static DayFuncGroupData instance;

    /**
     * The flags word must be read before any field, since every has* test below depends on it.
     */
    private void readFlags(DataInputStream input) throws IOException {
        this.flags = input.readInt();
    }

    private void writeFlags(DataOutputStream output) throws IOException {
        output.writeInt(this.flags);
    }

    public String getText() {
        return this.text;
    }

    @Override
    public void readFrom(DataInputStream input) throws IOException {
        this.readFlags(input);
        if (this.hasKind()) {
            this.kind = input.readByte();
        }

        if (this.hasName()) {
            this.name = input.readUTF();
        }

        if (this.hasText()) {
            this.text = input.readUTF();
        }

        if (this.hasLevel()) {
            this.level = input.readShort();
        }

        if (this.hasAmount()) {
            this.amount = input.readInt();
        }

    }

    @Override
    public void writeTo(DataOutputStream output) throws IOException {
        this.writeFlags(output);
        if (this.hasKind()) {
            output.writeByte(this.kind);
        }

        if (this.hasName()) {
            // A null string is written as empty, so it reads back as "" rather than null.
            output.writeUTF(this.name == null ? "" : this.name);
        }

        if (this.hasText()) {
            output.writeUTF(this.text == null ? "" : this.text);
        }

        if (this.hasLevel()) {
            output.writeShort(this.level);
        }

        if (this.hasAmount()) {
            output.writeInt(this.amount);
        }

    }

    public void setText(String text) {
        this.text = text;
    }

    public void setLevel(short level) {
        this.level = level;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public short getLevel() {
        return this.level;
    }

    public int getAmount() {
        return this.amount;
    }

    public byte getKind() {
        return this.kind;
    }

    /**
     * Bit values are kind 1, name 2, text 4, level 8 and amount 16; for example, flags 0x12 means
     * only name and then amount follow.
     */
    public boolean hasName() {
        return (this.flags & 2) != 0;
    }

    public boolean hasText() {
        return (this.flags & 4) != 0;
    }

    public boolean hasKind() {
        return (this.flags & 1) != 0;
    }

    public boolean hasAmount() {
        return (this.flags & 16) != 0;
    }

    public boolean hasLevel() {
        return (this.flags & 8) != 0;
    }
}
