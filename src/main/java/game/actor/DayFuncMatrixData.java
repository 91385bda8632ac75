/*
 * Decodes and encodes an optional jagged array of shorts, present when bit 1 of the leading int
 * flags word is set. The layout is a short row count, then for each row a short length followed by
 * its values. EveryDayFuncManager.applyStates reads these rows as (id, state) pairs.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DayFuncMatrixData implements Payload {
    private short[][] entries;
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
        if (this.hasEntries()) {
            this.entries = null;
            // A row count of zero or below leaves entries null.
            short count = input.readShort();
            if (count > 0) {
                this.entries = new short[count][];

                for (int index = 0; index < count; ++index) {
                    short subCount = input.readShort();
                    // A row whose length is zero or below stays null in the array.
                    if (subCount > 0) {
                        this.entries[index] = new short[subCount];

                        for (int subIndex = 0; subIndex < subCount; ++subIndex) {
                            this.entries[index][subIndex] = input.readShort();
                        }
                    }
                }
            }
        }

    }

    @Override
    public void writeTo(DataOutputStream output) throws IOException {
        this.writeFlags(output);
        if (this.hasEntries()) {
            int count = this.entries == null ? 0 : this.entries.length;
            output.writeShort(count);

            for (int index = 0; index < count; ++index) {
                // A null row is written with length 0; for example, rows {{3,1},{5,0}} encode as
                // 2, 2,3,1, 2,5,0 after the flags.
                int subCount = this.entries[index] == null ? 0 : this.entries[index].length;
                output.writeShort(subCount);

                for (int subIndex = 0; subIndex < subCount; ++subIndex) {
                    output.writeShort(this.entries[index][subIndex]);
                }
            }
        }

    }

    public short[][] getEntries() {
        return this.entries;
    }

    public boolean hasEntries() {
        return (this.flags & 1) != 0;
    }
}
