/*
 * Carries an optional array of PayItem records through a binary stream. After the 4-byte mask, bit
 * 0 controls whether a signed 16-bit count and the items follow. Each item is written as an
 * unsigned 16-bit length plus the bytes of PayItem.writeTo, and a length of zero stands for a null
 * slot. Both setItems and addFlags(1) must be called before writeTo for the array to be emitted.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PayItemList implements Payload {
    private PayItem[] items;
    // Each set bit marks a field that is present in the serialized form
    private int flags;

    public PayItem[] getItems() { return items; }

    public boolean hasItems() { return (flags & (1 << 0)) != 0; }


    private void readFlags(DataInputStream dis) throws IOException {
        this.flags = dis.readInt();
    }

    private void writeFlags(DataOutputStream dos) throws IOException {
        dos.writeInt(this.flags);
    }

    @Override
    public void readFrom(DataInputStream dis) throws IOException {
        readFlags(dis);
        // When the bit is clear, items is left untouched: it is neither read nor reset.
        if (hasItems()) {
            this.items = null;
            int len = dis.readShort();
            // Only a positive count allocates an array. For count 3 with prefixes 6, 0 and 4, the
            // result holds a PayItem, a null and another PayItem.
            if (len > 0) {
                this.items = new PayItem[len];
                int i = 0;
                while (i < len) {
                    // Each item is length-prefixed; a zero length leaves the slot empty
                    int n = dis.readUnsignedShort();
                    if (n > 0) {
                        byte[] buf = new byte[n];
                        dis.readFully(buf);
                        // A dedicated stream per item bounds the PayItem reader to exactly n
                        // bytes.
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
        if (hasItems()) {
            // The count is taken from the array length, and writeShort keeps only its low 16 bits.
            int len = (this.items == null ? 0 : this.items.length);
            dos.writeShort(len);
            int i = 0;
            while (i < len) {
                // A null slot is encoded as length 0 and comes back as null.
                if (this.items[i] == null) {
                    dos.writeShort(0);
                } else {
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

    public void setItems(PayItem[] items) { this.items = items; }
    public void addFlags(int flags) { this.flags |= flags; }
}
