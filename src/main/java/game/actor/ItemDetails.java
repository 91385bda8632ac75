/*
 * Encodes an item description whose fields are each optional and decodes it back. A leading int of
 * flag bits says which fields are present. Reader and writer visit them in one fixed order:
 * typeId, name, level, values, description, amount, quality, record, extra, matching bits 0x1 up
 * to 0x100. Setters only store values, so a caller must also call addFlags with the matching bit
 * before writeTo, or the field is left out. The record is a nested payload passed through its own
 * byte buffer behind a length prefix.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemDetails implements Payload {
    private short typeId;
    private String name;
    private short level;
    private short[] values;
    private String description;
    private short amount;
    private short quality;
    private MedicineRecord record;
    private short extra;
    /**
     * Bit set sent as the first int of each encoded item; each has method tests one bit of it.
     */
    private int flags;

    private void readFlags(DataInputStream stream) throws IOException {
        this.flags = stream.readInt();
    }

    private void writeFlags(DataOutputStream stream) throws IOException {
        stream.writeInt(this.flags);
    }

    /**
     * Only ORs bits in, so a field once flagged stays flagged for this object. Example:
     * addFlags(0x2 | 0x10) makes writeTo emit the name and the description.
     */
    public void addFlags(int bits) { this.flags |= bits; }

    public void setTypeId(short typeId) { this.typeId = typeId; }

    public void setName(String name) { this.name = name; }

    public void setLevel(short level) { this.level = level; }

    public void setAmount(short amount) { this.amount = amount; }

    public void setQuality(short quality) { this.quality = quality; }

    public void setDescription(String description) { this.description = description; }

    public void setValues(short[] values) {
        this.values = values;
    }

    public short[] getValues() {
        return this.values;
    }

    public short getLevel() {
        return this.level;
    }

    public short getQuality() {
        return this.quality;
    }

    public short getAmount() {
        return this.amount;
    }

    public String getDescription() {
        return this.description;
    }

    public MedicineRecord getRecord() {
        return this.record;
    }

    public short getTypeId() {
        return this.typeId;
    }

    public String getName() {
        return this.name;
    }

    public short getExtra() {
        return this.extra;
    }

    public boolean hasDescription() {
        return (this.flags & 0x10) != 0;
    }

    @Override
    public void readFrom(DataInputStream stream) throws IOException {
        readFlags(stream);
        // Each read is guarded by the same bit the writer tests, so a field absent from the stream
        // keeps the value it had before.
        if (hasTypeId()) this.typeId = stream.readShort();
        if (hasName()) this.name = stream.readUTF();
        if (hasLevel()) this.level = stream.readShort();
        if (hasValues()) {
            // Cleared first so that a count of zero or less leaves values null, matching what
            // writeTo emits for a null array.
            this.values = ((short[])null);
            // The count is a signed short, as written by writeTo.
            short size = stream.readShort();
            if (size > 0) {
                this.values = new short[size];
                for (int i = 0; i < size; i++) {
                    this.values[i] = stream.readShort();
                }
            }
        }
        if (hasDescription()) this.description = stream.readUTF();
        if (hasAmount()) this.amount = stream.readShort();
        if (hasQuality()) this.quality = stream.readShort();
        if (hasRecord()) {
            // The nested record is prefixed with its byte length.
            int length = stream.readUnsignedShort();
            if (length > 0) {
                // readFully waits for all length bytes or throws EOFException, so the outer stream
                // ends up right after the record.
                byte[] data = new byte[length];
                stream.readFully(data);
                // Decoding from a separate buffer confines the record to its own bytes, so the
                // outer stream stays aligned on the next field however much the record reads. With
                // a zero length nothing is read and the record already held is kept.
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bais);
                this.record = null;
                this.record = new MedicineRecord();
                this.record.readFrom(dis);
                dis.close();
                bais.close();
            }
        }
        if (hasExtra()) this.extra = stream.readShort();
    }

    @Override
    public void writeTo(DataOutputStream stream) throws IOException {
        writeFlags(stream);
        if (hasTypeId()) stream.writeShort(this.typeId);
        // A null name goes out as an empty string, so it reads back as "" rather than null.
        if (hasName()) stream.writeUTF(this.name == null ? "" : this.name);
        if (hasLevel()) stream.writeShort(this.level);
        if (hasValues()) {
            int size = 0;
            // A null array is written as count zero, which readFrom turns back into null.
            if (this.values != null) size = this.values.length;
            stream.writeShort(size);
            for (int i = 0; i < size; i++) {
                stream.writeShort(this.values[i]);
            }
        }
        if (hasDescription()) stream.writeUTF(this.description == null ? "" : this.description);
        if (hasAmount()) stream.writeShort(this.amount);
        if (hasQuality()) stream.writeShort(this.quality);
        if (hasRecord()) {
            if (this.record == null) {
                // Zero length marks an absent record; the reader then reads no record bytes.
                stream.writeShort(0);
            } else {
                // The record is encoded into memory first so its byte length is known before it is
                // written as the prefix. The reader takes that prefix as unsigned, so the encoded
                // record has to stay under 65536 bytes.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                this.record.writeTo(dos);
                byte[] data = baos.toByteArray();
                dos.close();
                baos.close();
                stream.writeShort(data.length);
                stream.write(data);
            }
        }
        if (hasExtra()) stream.writeShort(this.extra);
    }

    public boolean hasValues() {
        return (this.flags & 0x8) != 0;
    }

    public boolean hasAmount() {
        return (this.flags & 0x20) != 0;
    }

    public boolean hasRecord() {
        return (this.flags & 0x80) != 0;
    }

    public boolean hasQuality() {
        return (this.flags & 0x40) != 0;
    }

    public boolean hasTypeId() {
        return (this.flags & 0x1) != 0;
    }

    public boolean hasExtra() {
        return (this.flags & 0x100) != 0;
    }

    public boolean hasLevel() {
        return (this.flags & 0x4) != 0;
    }

    public boolean hasName() {
        return (this.flags & 0x2) != 0;
    }
}
