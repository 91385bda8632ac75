/*
 * Decodes and encodes an optional array of DayFuncItemData records, present only when bit 1 of the
 * leading int flags word is set. After the flags comes a signed short count, then each element as
 * an unsigned short byte length followed by that many bytes. Those bytes are decoded through their
 * own DataInputStream. The length prefix lets an element be empty (length 0, left null) and keeps
 * the outer stream aligned whatever number of bytes the element decoder consumes.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DayFuncItemArrayData implements Payload {
    private DayFuncItemData[] items;
    private int flags;

    private void readFlags(DataInputStream input) throws IOException {
        this.flags = input.readInt();
    }

    private void writeFlags(DataOutputStream output) throws IOException {
        output.writeInt(this.flags);
    }

    @Override
    public void readFrom(DataInputStream input) throws IOException {
        this.readFlags(input);
        if (this.hasItems()) {
            this.items = null;
            // A count of zero or below leaves items null rather than an empty array; if the flag
            // bit is clear, items keeps whatever it held before.
            short count = input.readShort();
            if (count > 0) {
                this.items = new DayFuncItemData[count];

                for (int index = 0; index < count; ++index) {
                    // Each item is prefixed with its encoded length; zero means no item
                    int length = input.readUnsignedShort();
                    if (length > 0) {
                        byte[] data = new byte[length];
                        input.readFully(data);
                        // Decoding from a private buffer bounds the element to exactly length
                        // bytes, so an element that reads fewer bytes cannot shift the items after
                        // it.
                        ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
                        DataInputStream dataIn = new DataInputStream(byteIn);
                        this.items[index] = null;
                        this.items[index] = new DayFuncItemData();
                        this.items[index].readFrom(dataIn);
                        dataIn.close();
                        byteIn.close();
                    }
                }
            }
        }

    }

    @Override
    public void writeTo(DataOutputStream output) throws IOException {
        this.writeFlags(output);
        if (this.hasItems()) {
            int count = this.items == null ? 0 : this.items.length;
            output.writeShort(count);

            for (int index = 0; index < count; ++index) {
                // A null slot is written as length 0, which the reader turns back into a null
                // slot; for example, items {a, null} become count 2, then len(a), the bytes of a,
                // and then 0.
                if (this.items[index] == null) {
                    output.writeShort(0);
                } else {
                    // The element is serialized into a buffer first so that its byte length is
                    // known before the prefix is written.
                    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                    DataOutputStream dataOut = new DataOutputStream(byteOut);
                    this.items[index].writeTo(dataOut);
                    byte[] data = byteOut.toByteArray();
                    dataOut.close();
                    byteOut.close();
                    output.writeShort(data.length);
                    output.write(data);
                }
            }
        }

    }

    public DayFuncItemData[] getItems() {
        return this.items;
    }

    public boolean hasItems() {
        return (this.flags & 1) != 0;
    }
}
