/*
 * Carries two Squad arrays plus an optional label and slot number, encoded on a binary stream
 * behind an int presence mask. writeTo writes the mask, then squads (bit 1), reserves (bit 2),
 * label (bit 4) and slot (bit 8) in that order, and readFrom reads them back in the same order.
 * Both arrays share one layout: a short count, then for each element an unsigned-short byte length
 * followed by that Squad's own encoding. A length of 0 stands for a null element.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Formation implements Payload {

    private Squad[] squads;
    private Squad[] reserves;
    /**
     * Defaults that stay in place after readFrom when the label or slot bit is clear.
     */
    private String label = null;
    private int slot = 0;
    /**
     * Presence mask: 1 squads, 2 reserves, 4 label, 8 slot. For example, 5 means only squads and
     * label are on the stream.
     */
    private int flags;

    private void readFlags(DataInputStream input) throws IOException {
        this.flags = input.readInt();
    }

    private void writeFlags(DataOutputStream output) throws IOException {
        output.writeInt(this.flags);
    }

    public String getLabel() {
        return label;
    }

    @Override
    public void readFrom(DataInputStream input) throws IOException {
        // Must come first, since each block below is read only if its bit is set. Unflagged fields
        // keep their current values.
        readFlags(input);
        if (hasSquads()) {
            // Reset so that a count of zero or below leaves squads null instead of keeping an
            // older array.
            this.squads = null;
            int squadsLength = input.readShort();
            if (squadsLength > 0) {
                this.squads = new Squad[squadsLength];
                for (int i = 0; i < squadsLength; i++) {
                    // A zero length marks a null element written by writeTo, and that slot stays
                    // null. Otherwise exactly byteLength bytes are taken, and the Squad parses
                    // only that buffer, so it cannot read into the next element.
                    int byteLength = input.readUnsignedShort();
                    if (byteLength > 0) {
                        byte[] buffer = new byte[byteLength];
                        input.readFully(buffer);
                        ByteArrayInputStream byteInput = new ByteArrayInputStream(buffer);
                        DataInputStream dataInput = new DataInputStream(byteInput);
                        this.squads[i] = null;
                        this.squads[i] = new Squad();
                        this.squads[i].readFrom(dataInput);
                        dataInput.close();
                        byteInput.close();
                    }
                }
            }
        }
        if (hasReserves()) {
            // Reserves use the same count, length and buffer layout as squads. The local name
            // squadsLength here holds the reserves count.
            this.reserves = null;
            int squadsLength = input.readShort();
            if (squadsLength > 0) {
                this.reserves = new Squad[squadsLength];
                for (int i = 0; i < squadsLength; i++) {
                    int byteLength = input.readUnsignedShort();
                    if (byteLength > 0) {
                        byte[] buffer = new byte[byteLength];
                        input.readFully(buffer);
                        ByteArrayInputStream byteInput = new ByteArrayInputStream(buffer);
                        DataInputStream dataInput = new DataInputStream(byteInput);
                        this.reserves[i] = null;
                        this.reserves[i] = new Squad();
                        this.reserves[i].readFrom(dataInput);
                        dataInput.close();
                        byteInput.close();
                    }
                }
            }
        }
        if (hasLabel()) {
            this.label = input.readUTF();
        }
        if (hasSlot()) {
            this.slot = input.readInt();
        }
    }

    @Override
    public void writeTo(DataOutputStream output) throws IOException {
        // Written before any block so that readFrom knows which blocks follow.
        writeFlags(output);
        if (hasSquads()) {
            // A flagged null array is written as count 0, which readFrom turns back into null.
            int squadsLength = this.squads != null ? this.squads.length : 0;
            output.writeShort(squadsLength);
            for (int i = 0; i < squadsLength; i++) {
                if (this.squads[i] != null) {
                    // The Squad is encoded into its own buffer first so that its byte length can
                    // be written ahead of it. A 20-byte encoding becomes the short 20 followed by
                    // 20 bytes.
                    ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
                    DataOutputStream dataOutput = new DataOutputStream(byteOutput);
                    this.squads[i].writeTo(dataOutput);
                    byte[] buffer = byteOutput.toByteArray();
                    dataOutput.close();
                    byteOutput.close();
                    output.writeShort(buffer.length);
                    output.write(buffer);
                } else {
                    // Null elements take two zero bytes and nothing else.
                    output.writeShort(0);
                }
            }
        }
        if (hasReserves()) {
            int reservesLength = this.reserves != null ? this.reserves.length : 0;
            output.writeShort(reservesLength);
            for (int i = 0; i < reservesLength; i++) {
                if (this.reserves[i] != null) {
                    ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
                    DataOutputStream dataOutput = new DataOutputStream(byteOutput);
                    this.reserves[i].writeTo(dataOutput);
                    byte[] buffer = byteOutput.toByteArray();
                    dataOutput.close();
                    byteOutput.close();
                    output.writeShort(buffer.length);
                    output.write(buffer);
                } else {
                    output.writeShort(0);
                }
            }
        }
        if (hasLabel()) {
            // A null label is written as "", so it reads back as an empty string, not null.
            output.writeUTF(this.label != null ? this.label : "");
        }
        if (hasSlot()) {
            output.writeInt(this.slot);
        }
    }

    public Squad[] getSquads() {
        return this.squads;
    }

    public int getSlot() {
        return this.slot;
    }

    public boolean hasSquads() {
        return (this.flags & 1) != 0;
    }

    public boolean hasReserves() {
        return (this.flags & 2) != 0;
    }

    public boolean hasSlot() {
        return (this.flags & 8) != 0;
    }

    public boolean hasLabel() {
        return (this.flags & 4) != 0;
    }
}
