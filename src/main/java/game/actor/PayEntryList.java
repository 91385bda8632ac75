/*
 * Holds an optional array of MenuEntry objects and converts it to and from a binary stream. A
 * 4-byte mask is written first. When bit 0 is set, a signed 16-bit count follows, then each entry
 * as an unsigned 16-bit byte length plus the bytes that entry's own writeTo produces. The mask
 * changes only in readFrom, so an instance writes entries only after it has read a mask with bit 0
 * set.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PayEntryList implements Payload {
    private MenuEntry[] entries;
    // Each set bit marks a field that is present in the serialized form
    private int flags;

    public MenuEntry[] getEntries() { return entries; }

    /**
     * Bit 0 of the mask. When it is clear, readFrom leaves entries as they were and writeTo writes
     * nothing after the mask.
     */
    public boolean hasEntries() { return (flags & (1 << 0)) != 0; }


    private void readFlags(DataInputStream dis) throws IOException {
        this.flags = dis.readInt();
    }

    private void writeFlags(DataOutputStream dos) throws IOException {
        dos.writeInt(this.flags);
    }

    @Override
    public void readFrom(DataInputStream dis) throws IOException {
        readFlags(dis);
        if (hasEntries()) {
            // Cleared before the count is read, so a count of zero, or a count that reads as
            // negative, leaves entries null rather than holding an earlier array.
            this.entries = null;
            int len = dis.readShort();
            if (len > 0) {
                this.entries = new MenuEntry[len];
                int i = 0;
                while (i < len) {
                    // Each entry is length-prefixed; a zero length leaves the slot empty
                    int n = dis.readUnsignedShort();
                    if (n > 0) {
                        byte[] buf = new byte[n];
                        dis.readFully(buf);
                        // The entry is parsed from its own copy of the n bytes. Whatever the
                        // entry's reader leaves unread is already consumed from dis, so the next
                        // length prefix is read at the right offset.
                        ByteArrayInputStream bis = new ByteArrayInputStream(buf);
                        DataInputStream ds = new DataInputStream(bis);
                        this.entries[i] = null;
                        this.entries[i] = new MenuEntry();
                        this.entries[i].readFrom(ds);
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
        if (hasEntries()) {
            // A null array is written as count 0, which readFrom turns back into a null array.
            int len = (this.entries == null ? 0 : this.entries.length);
            dos.writeShort(len);
            int i = 0;
            while (i < len) {
                if (this.entries[i] == null) {
                    // A null slot becomes a zero length, which readFrom reads back as a null slot.
                    dos.writeShort(0);
                } else {
                    // The entry is serialized into a buffer first because its byte length must be
                    // written ahead of its bytes.
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    DataOutputStream ds = new DataOutputStream(bos);
                    this.entries[i].writeTo(ds);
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
}
