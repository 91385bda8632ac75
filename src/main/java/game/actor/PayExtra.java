/*
 * Holds up to four optional values (a byte mode, an int amount and two strings) and moves them
 * through a binary stream behind a 4-byte presence mask. The setters change values only, so a
 * value is written only when its bit was set by readFrom or addFlags. Fields are written and read
 * in ascending bit order: mode, amount, label, detail.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PayExtra implements Payload {
    private String label;
    private int amount;
    private String detail;
    private byte mode;
    // Each set bit marks a field that is present in the serialized form
    private int flags;

    public String getLabel() { return label; }
    public int getAmount() { return amount; }
    public String getDetail() { return detail; }

    public boolean hasMode() { return (flags & (1 << 0)) != 0; }
    public boolean hasAmount() { return (flags & (1 << 1)) != 0; }
    public boolean hasLabel() { return (flags & (1 << 2)) != 0; }
    public boolean hasDetail() { return (flags & (1 << 3)) != 0; }

    public void setLabel(String label) { this.label = label; }
    public void setAmount(int amount) { this.amount = amount; }

    /**
     * ORs bits into the mask, so bits can be added but not cleared. For example, addFlags((1 << 1)
     * | (1 << 2)) makes writeTo emit amount and then label.
     */
    public void addFlags(int flags) { this.flags |= flags; }
    public void setMode(byte mode) { this.mode = mode; }

    private void readFlags(DataInputStream dis) throws IOException {
        // Replaces the whole mask, so bits added earlier with addFlags are lost.
        this.flags = dis.readInt();
    }

    private void writeFlags(DataOutputStream dos) throws IOException {
        dos.writeInt(this.flags);
    }

    @Override
    public void readFrom(DataInputStream dis) throws IOException {
        // A field whose bit is clear is not read and keeps the value the object already held.
        readFlags(dis);
        if (hasMode()) {
            this.mode = dis.readByte();
        }
        if (hasAmount()) {
            this.amount = dis.readInt();
        }
        if (hasLabel()) {
            this.label = dis.readUTF();
        }
        if (hasDetail()) {
            this.detail = dis.readUTF();
        }
    }

    @Override
    public void writeTo(DataOutputStream dos) throws IOException {
        writeFlags(dos);
        if (hasMode()) {
            dos.writeByte(this.mode);
        }
        if (hasAmount()) {
            dos.writeInt(this.amount);
        }
        if (hasLabel()) {
            // A null string with its bit set is written as an empty string, so it reads back as ""
            // rather than null. writeUTF prefixes the modified UTF-8 bytes with a 2-byte length.
            dos.writeUTF(this.label != null ? this.label : "");
        }
        if (hasDetail()) {
            dos.writeUTF(this.detail != null ? this.detail : "");
        }
    }
}
