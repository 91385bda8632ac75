/*
 * Carries nine optional values of mixed types (bytes, ints, a short, booleans and strings) through
 * a binary stream. readFrom and writeTo mirror each other, testing the same bits in the same
 * sequence. A new field must therefore be added to both at the same position.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Record with optional fields. A 4-byte presence mask comes first, then only the fields whose bits
 * are set. The setters change a value but never the mask, so a field is written only if its bit is
 * already set (by readFrom or addFlags).
 */
public class PayRecord implements Payload {
    private byte subKind;
    private int count;
    private String context;
    private int amount;
    private short rank;
    private boolean enabled;
    private String name;
    private byte kind;
    private boolean valid;
    // Each set bit marks a field that is present in the serialized form
    private int flags;

    public byte getSubKind() { return subKind; }
    public int getCount() { return count; }
    public String getContext() { return context; }
    public int getAmount() { return amount; }
    public boolean isEnabled() { return enabled; }

    /**
     * The has methods are not declared in bit order, but readFrom and writeTo go by ascending bit:
     * rank, amount, kind, subKind, valid, count, name, context, enabled. Name is bit 6, so it sits
     * between count and context in the stream.
     */
    public boolean hasRank() { return (flags & (1 << 0)) != 0; }
    public boolean hasAmount() { return (flags & (1 << 1)) != 0; }
    public boolean hasKind() { return (flags & (1 << 2)) != 0; }
    public boolean hasSubKind() { return (flags & (1 << 3)) != 0; }
    public boolean hasName() { return (flags & (1 << 6)) != 0; }
    public boolean hasValid() { return (flags & (1 << 4)) != 0; }
    public boolean hasCount() { return (flags & (1 << 5)) != 0; }
    public boolean hasContext() { return (flags & (1 << 7)) != 0; }
    public boolean hasEnabled() { return (flags & (1 << 8)) != 0; }

    public byte getKind() { return kind; }
    public String getName() { return name; }
    public boolean isValid() { return valid; }
    public void setContext(String context) { this.context = context; }
    public void setRank(short rank) { this.rank = rank; }
    public void setCount(int count) { this.count = count; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setKind(byte kind) { this.kind = kind; }
    public void setSubKind(byte subKind) { this.subKind = subKind; }
    public void setAmount(int amount) { this.amount = amount; }
    public void setName(String name) { this.name = name; }
    public void setValid(boolean valid) { this.valid = valid; }
    /**
     * Example: addFlags((1 << 1) | (1 << 6)) followed by setAmount(500) and setName("a") makes
     * writeTo emit the 4-byte mask, 4 bytes of amount, then a 2-byte length and 1 byte of name, 11
     * bytes in total.
     */
    public void addFlags(int flags) { this.flags |= flags; }

    private void readFlags(DataInputStream dis) throws IOException {
        this.flags = dis.readInt();
    }

    private void writeFlags(DataOutputStream dos) throws IOException {
        dos.writeInt(this.flags);
    }

    @Override
    public void readFrom(DataInputStream dis) throws IOException {
        // Fields whose bits are clear are not touched and keep their previous values.
        readFlags(dis);
        if (hasRank()) {
            this.rank = dis.readShort();
        }
        if (hasAmount()) {
            this.amount = dis.readInt();
        }
        if (hasKind()) {
            this.kind = dis.readByte();
        }
        if (hasSubKind()) {
            this.subKind = dis.readByte();
        }
        if (hasValid()) {
            this.valid = dis.readBoolean();
        }
        if (hasCount()) {
            this.count = dis.readInt();
        }
        if (hasName()) {
            this.name = dis.readUTF();
        }
        if (hasContext()) {
            this.context = dis.readUTF();
        }
        // Bit 8 lies outside the mask's low byte; it still fits in the 4-byte int that readFlags
        // reads.
        if (hasEnabled()) {
            this.enabled = dis.readBoolean();
        }
    }

    @Override
    public void writeTo(DataOutputStream dos) throws IOException {
        writeFlags(dos);
        if (hasRank()) {
            dos.writeShort(this.rank);
        }
        if (hasAmount()) {
            dos.writeInt(this.amount);
        }
        if (hasKind()) {
            dos.writeByte(this.kind);
        }
        if (hasSubKind()) {
            dos.writeByte(this.subKind);
        }
        if (hasValid()) {
            dos.writeBoolean(this.valid);
        }
        if (hasCount()) {
            dos.writeInt(this.count);
        }
        if (hasName()) {
            // A null name or context with its bit set is written as "", so it reads back as an
            // empty string.
            dos.writeUTF(this.name != null ? this.name : "");
        }
        if (hasContext()) {
            dos.writeUTF(this.context != null ? this.context : "");
        }
        if (hasEnabled()) {
            dos.writeBoolean(this.enabled);
        }
    }
}
