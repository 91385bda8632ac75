/*
 * Holds eight optional status values, two of them strings, and moves them through a binary stream.
 * Apart from level, which has a setter, values reach an instance only through readFrom. So writeTo
 * re-emits what was read, plus any bits added with addFlags. Those added bits emit the current
 * field values, which default to 0, false, or "" in place of a null string.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Record with optional fields: a 4-byte mask, then each field whose bit is set, in the order
 * below.
 */
public class PayStatus implements Payload {
    private boolean done;
    private byte level;
    private byte tier;
    private int serial;
    private String title;
    private String note;
    private boolean locked;
    private int score;
    // Each set bit marks a field that is present in the serialized form
    private int flags;

    public boolean isDone() { return done; }
    public byte getLevel() { return level; }
    public byte getTier() { return tier; }
    public int getSerial() { return serial; }
    public String getTitle() { return title; }
    public String getNote() { return note; }
    public boolean isLocked() { return locked; }
    public int getScore() { return score; }
    public void setLevel(byte level) { this.level = level; }
    /**
     * ORs into the mask. A later readFrom overwrites it entirely.
     */
    public void addFlags(int flags) { this.flags |= flags; }

    /**
     * Stream order follows the bits: serial, level, tier, locked, score, title, note, done.
     * readFrom and writeTo must keep the same sequence.
     */
    public boolean hasSerial() { return (flags & (1 << 0)) != 0; }
    public boolean hasLevel() { return (flags & (1 << 1)) != 0; }
    public boolean hasTier() { return (flags & (1 << 2)) != 0; }
    public boolean hasLocked() { return (flags & (1 << 3)) != 0; }
    public boolean hasScore() { return (flags & (1 << 4)) != 0; }
    public boolean hasTitle() { return (flags & (1 << 5)) != 0; }
    public boolean hasNote() { return (flags & (1 << 6)) != 0; }
    public boolean hasDone() { return (flags & (1 << 7)) != 0; }


    private void readFlags(DataInputStream dis) throws IOException {
        this.flags = dis.readInt();
    }

    private void writeFlags(DataOutputStream dos) throws IOException {
        dos.writeInt(this.flags);
    }

    @Override
    public void readFrom(DataInputStream dis) throws IOException {
        // Fields whose bits are clear keep their current values, so an instance that is read twice
        // can hold values from both reads.
        readFlags(dis);
        if (hasSerial()) {
            this.serial = dis.readInt();
        }
        if (hasLevel()) {
            this.level = dis.readByte();
        }
        if (hasTier()) {
            this.tier = dis.readByte();
        }
        if (hasLocked()) {
            this.locked = dis.readBoolean();
        }
        if (hasScore()) {
            this.score = dis.readInt();
        }
        if (hasTitle()) {
            this.title = dis.readUTF();
        }
        if (hasNote()) {
            this.note = dis.readUTF();
        }
        if (hasDone()) {
            this.done = dis.readBoolean();
        }
    }

    @Override
    public void writeTo(DataOutputStream dos) throws IOException {
        writeFlags(dos);
        if (hasSerial()) {
            dos.writeInt(this.serial);
        }
        if (hasLevel()) {
            // Example: with serial 9 and level 2 present, the mask is 3, followed by 4 bytes of
            // serial and 1 byte of level, 9 bytes in total.
            dos.writeByte(this.level);
        }
        if (hasTier()) {
            dos.writeByte(this.tier);
        }
        if (hasLocked()) {
            dos.writeBoolean(this.locked);
        }
        if (hasScore()) {
            dos.writeInt(this.score);
        }
        if (hasTitle()) {
            // writeUTF cannot take null, so a null title or note is written as "" and read back as
            // "".
            dos.writeUTF(this.title != null ? this.title : "");
        }
        if (hasNote()) {
            dos.writeUTF(this.note != null ? this.note : "");
        }
        if (hasDone()) {
            dos.writeBoolean(this.done);
        }
    }
}
