/*
 * Encodes an optional int value and an optional short array and decodes them back. They are
 * flagged by bits 0x1 and 0x2 of a leading int and written in that order. setValue alone does not
 * make the value go out; the caller must also call addFlags(0x1).
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ValueSet implements Payload {
    private int value;
    private short[] values;
    private int flags;

    private void readFlags(DataInputStream stream) throws IOException {
        this.flags = stream.readInt();
    }

    private void writeFlags(DataOutputStream stream) throws IOException {
        stream.writeInt(this.flags);
    }

    public void setValue(int aValue) {
        this.value = aValue;
    }

    public void addFlags(int flag) {
        this.flags |= flag;
    }

    public short[] getValues() {
        return this.values;
    }

    public boolean hasValues() {
        return (this.flags & 0x2) != 0;
    }

    public boolean hasValue() {
        return (this.flags & 0x1) != 0;
    }

    @Override
    public void readFrom(DataInputStream stream) throws IOException {
        readFlags(stream);
        if (hasValue()) this.value = stream.readInt();
        if (hasValues()) {
            // Reset first so a count of zero or less leaves values null, the form writeTo sends
            // for a null array.
            this.values = ((short[])null);
            short size = stream.readShort();
            if (size > 0) {
                this.values = new short[size];
                for (int i = 0; i < size; i++)
                    this.values[i] = stream.readShort();
            }
        }
    }

    @Override
    public void writeTo(DataOutputStream stream) throws IOException {
        writeFlags(stream);
        if (hasValue()) stream.writeInt(this.value);
        if (hasValues()) {
            int size = 0;
            // Null counts as size zero. Example: values {3, 4} with flags 0x2 give the int 2, the
            // short 2, then the shorts 3 and 4.
            if (this.values != null) size = this.values.length;
            stream.writeShort(size);
            for (int i = 0; i < size; i++)
                stream.writeShort(this.values[i]);
        }
    }
}
