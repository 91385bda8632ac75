/*
 * Encodes an amount, a list of short values and a list of nested progress records, and decodes
 * them back. Each field is optional and selected by a leading int of flag bits: 0x1 amount, 0x2
 * values, 0x4 records, written and read in that order. Each list carries a short count first. Each
 * record is encoded into its own buffer and sent behind a length prefix, so the reader can decode
 * it in isolation. A field is written only when its setter value is paired with addFlags for its
 * bit.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemRecords implements Payload {
    private short amount;
    private short[] values;
    private ProgressRecord[] records;
    private int flags;

    private void readFlags(DataInputStream stream) throws IOException {
        this.flags = stream.readInt();
    }

    private void writeFlags(DataOutputStream stream) throws IOException {
        stream.writeInt(this.flags);
    }

    /**
     * ORs bits in; nothing in this class removes a bit again.
     */
    public void addFlags(int bits) { this.flags |= bits; }

    public void setAmount(short amount) { this.amount = amount; }

    public void setRecords(ProgressRecord[] records) { this.records = records; }

    public short getAmount() {
        return this.amount;
    }

    public boolean hasAmount() {
        return (this.flags & 0x1) != 0;
    }

    @Override
    public void readFrom(DataInputStream stream) throws IOException {
        readFlags(stream);
        if (hasAmount()) this.amount = stream.readShort();
        if (hasValues()) {
            // Reset first so a count of zero or less yields null, the same encoding writeTo uses
            // for a null array.
            this.values = ((short[])null);
            short size = stream.readShort();
            if (size > 0) {
                this.values = new short[size];
                for (int i = 0; i < size; i++) {
                    this.values[i] = stream.readShort();
                }
            }
        }
        if (hasRecords()) {
            // Reset and reallocated so entries from an earlier read do not linger; any element
            // sent with length zero stays null.
            this.records = ((ProgressRecord[])null);
            short size = stream.readShort();
            if (size > 0) {
                this.records = new ProgressRecord[size];
                for (int i = 0; i < size; i++) {
                    // Each nested record is prefixed with its byte length.
                    int length = stream.readUnsignedShort();
                    if (length > 0) {
                        byte[] data = new byte[length];
                        stream.readFully(data);
                        ByteArrayInputStream bais = new ByteArrayInputStream(data);
                        DataInputStream dis = new DataInputStream(bais);
                        // Each element is decoded from a private buffer holding exactly its length
                        // bytes, so the outer stream stays aligned whatever the record's reader
                        // consumes.
                        this.records[i] = null;
                        this.records[i] = new ProgressRecord();
                        this.records[i].readFrom(dis);
                        dis.close();
                        bais.close();
                    }
                }
            }
        }
    }

    public boolean hasValues() {
        return (this.flags & 0x2) != 0;
    }

    @Override
    public void writeTo(DataOutputStream stream) throws IOException {
        writeFlags(stream);
        if (hasAmount()) stream.writeShort(this.amount);
        if (hasValues()) {
            int size = 0;
            if (this.values != null) size = this.values.length;
            stream.writeShort(size);
            for (int i = 0; i < size; i++) {
                stream.writeShort(this.values[i]);
            }
        }
        if (hasRecords()) {
            int size = 0;
            if (this.records != null) size = this.records.length;
            stream.writeShort(size);
            for (int i = 0; i < size; i++) {
                // A null element is written as length zero, which readFrom maps back to a null
                // slot, so element count and positions survive. Example: records {r, null} writes
                // count 2, then r's length and bytes, then 0.
                if (this.records[i] == null) {
                    stream.writeShort(0);
                } else {
                    // Encoding to memory first yields the byte length for the prefix, which must
                    // fit the unsigned 16-bit range the reader uses.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    this.records[i].writeTo(dos);
                    byte[] data = baos.toByteArray();
                    dos.close();
                    baos.close();
                    stream.writeShort(data.length);
                    stream.write(data);
                }
            }
        }
    }

    public boolean hasRecords() {
        return (this.flags & 0x4) != 0;
    }

    public ProgressRecord[] getRecords() {
        return this.records;
    }

    public short[] getValues() {
        return this.values;
    }
}
