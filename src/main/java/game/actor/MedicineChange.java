/*
 * Carries three optional patch arrays: medicine bytes, prop shorts and progress bytes. They are
 * flagged by bits 0x1, 0x2 and 0x4 of a leading int and encoded in that order, each as a short
 * count followed by its elements. Medicine.applyChange reads them as a group, slot and value
 * triple and as two index and value pairs. No setter or addFlags exists here, so an instance gets
 * its content only through readFrom.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MedicineChange implements Payload {
    private byte[] medicineData;
    private short[] propData;
    private byte[] progressData;
    private int flags;

    private void readFlags(DataInputStream stream) throws IOException {
        this.flags = stream.readInt();
    }

    private void writeFlags(DataOutputStream stream) throws IOException {
        stream.writeInt(this.flags);
    }

    @Override
    public void readFrom(DataInputStream stream) throws IOException {
        // The flags come first and decide which of the three arrays follow.
        readFlags(stream);
        if (hasMedicineData()) {
            // Reset so a count of zero or less leaves the array null, which applyChange treats as
            // no change to apply.
            this.medicineData = ((byte[])null);
            short size = stream.readShort();
            if (size > 0) {
                this.medicineData = new byte[size];
                for (int i = 0; i < size; i++) {
                    this.medicineData[i] = stream.readByte();
                }
            }
        }
        if (hasPropData()) {
            this.propData = ((short[])null);
            short size = stream.readShort();
            if (size > 0) {
                this.propData = new short[size];
                for (int i = 0; i < size; i++) {
                    this.propData[i] = stream.readShort();
                }
            }
        }
        if (hasProgressData()) {
            this.progressData = ((byte[])null);
            short size = stream.readShort();
            if (size > 0) {
                this.progressData = new byte[size];
                for (int i = 0; i < size; i++)
                    this.progressData[i] = stream.readByte();
            }
        }
    }

    @Override
    public void writeTo(DataOutputStream stream) throws IOException {
        // Bits are written exactly as read, so a decoded change re-encodes with the same arrays
        // present.
        writeFlags(stream);
        if (hasMedicineData()) {
            int size = 0;
            // A null array goes out as count zero and reads back as null.
            if (this.medicineData != null) size = this.medicineData.length;
            stream.writeShort(size);
            for (int i = 0; i < size; i++) {
                stream.writeByte(this.medicineData[i]);
            }
        }
        if (hasPropData()) {
            int size = 0;
            if (this.propData != null) size = this.propData.length;
            stream.writeShort(size);
            for (int i = 0; i < size; i++) {
                stream.writeShort(this.propData[i]);
            }
        }
        if (hasProgressData()) {
            int size = 0;
            if (this.progressData != null) size = this.progressData.length;
            stream.writeShort(size);
            for (int i = 0; i < size; i++)
                stream.writeByte(this.progressData[i]);
        }
    }

    public byte[] getMedicineData() {
        return this.medicineData;
    }

    public byte[] getProgressData() {
        return this.progressData;
    }

    public short[] getPropData() {
        return this.propData;
    }

    public boolean hasMedicineData() {
        return (this.flags & 0x1) != 0;
    }

    public boolean hasPropData() {
        return (this.flags & 0x2) != 0;
    }

    public boolean hasProgressData() {
        return (this.flags & 0x4) != 0;
    }
}
