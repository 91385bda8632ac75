/*
 * Combines an optional enabled flag, an optional label and an optional array of PayItem records,
 * and converts them to and from a binary stream. The 4-byte mask comes first, then enabled (bit
 * 0), label (bit 1) and the item array (bit 2), in that order. The array is a signed 16-bit count
 * followed by each PayItem wrapped as an unsigned 16-bit byte length and its bytes, so the nested
 * reader for one item never runs into the next.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PayItemGroup implements Payload {
    private boolean enabled;
    private String label;
    private PayItem[] items;
    // Each set bit marks a field that is present in the serialized form
    private int flags;

    public boolean isEnabled() { return enabled; }
    public String getLabel() { return label; }
    public PayItem[] getItems() { return items; }

    public boolean hasEnabled() { return (flags & (1 << 0)) != 0; }
    public boolean hasLabel() { return (flags & (1 << 1)) != 0; }
    /**
     * When set, readFrom replaces items. When clear, the old array is kept and writeTo emits no
     * count.
     */
    public boolean hasItems() { return (flags & (1 << 2)) != 0; }


    private void readFlags(DataInputStream dis) throws IOException {
        this.flags = dis.readInt();
    }

    private void writeFlags(DataOutputStream dos) throws IOException {
        dos.writeInt(this.flags);
    }

    @Override
    public void readFrom(DataInputStream dis) throws IOException {
        readFlags(dis);
        if (hasEnabled()) {
            this.enabled = dis.readBoolean();
        }
        if (hasLabel()) {
            this.label = dis.readUTF();
        }
        if (hasItems()) {
            // Reset first so that a count of 0, or any count that reads as negative, leaves items
            // null instead of an earlier array.
            this.items = null;
            int len = dis.readShort();
            if (len > 0) {
                this.items = new PayItem[len];
                int i = 0;
                while (i < len) {
                    // Each item is length-prefixed; a zero length leaves the slot empty
                    int n = dis.readUnsignedShort();
                    // Zero marks a null slot. A real PayItem always takes at least its 4 mask
                    // bytes, so n is 4 or more for it.
                    if (n > 0) {
                        byte[] buf = new byte[n];
                        dis.readFully(buf);
                        // Reading from a separate buffer caps the item at n bytes. Any unread
                        // trailing bytes are skipped, because readFully already took them from
                        // dis.
                        ByteArrayInputStream bis = new ByteArrayInputStream(buf);
                        DataInputStream ds = new DataInputStream(bis);
                        this.items[i] = null;
                        this.items[i] = new PayItem();
                        this.items[i].readFrom(ds);
                        ds.close();
                        bis.close();
                    }
                    i++;
                }
            }
        }
    }

    @Override
    public void writeTo(DataOutputStream dos) throws IOException {
        writeFlags(dos);
        if (hasEnabled()) {
            dos.writeBoolean(this.enabled);
        }
        if (hasLabel()) {
            dos.writeUTF(this.label != null ? this.label : "");
        }
        if (hasItems()) {
            // A null array and an empty array both go out as count 0, and both read back as null.
            int len = (this.items == null ? 0 : this.items.length);
            dos.writeShort(len);
            int i = 0;
            while (i < len) {
                if (this.items[i] == null) {
                    dos.writeShort(0);
                } else {
                    // Buffering the item first gives its exact length. For example, a PayItem with
                    // only bit 3 (priority) set encodes to 4 + 2 = 6 bytes, written as prefix 6
                    // followed by those 6 bytes.
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    DataOutputStream ds = new DataOutputStream(bos);
                    this.items[i].writeTo(ds);
                    byte[] data = bos.toByteArray();
                    ds.close();
                    bos.close();
                    dos.writeShort(data.length);
                    dos.write(data);
                }
                i++;
            }
        }
    }

    /**
     * These setters leave the mask unchanged. A value set here is written only if its bit was
     * already set by readFrom or addFlags.
     */
    public void setLabel(String label) { this.label = label; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setItems(PayItem[] items) { this.items = items; }
    public void addFlags(int flags) { this.flags |= flags; }
}
