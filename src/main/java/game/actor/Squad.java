/*
 * Holds one squad record, including a nested array of SquadMember, and encodes it on a binary
 * stream behind an int presence mask. writeTo writes the mask, then id (1), name (2), title (4),
 * members (8), rank (16) and power (32) in that order, and readFrom reads the same sequence.
 * Members use a short count, then for each member an unsigned-short byte length and that member's
 * own encoding, with length 0 for a null slot. addFlag and clearFlags are the only ways shown to
 * change the mask apart from readFrom.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Squad implements Payload {

    private int id;
    private String name;
    private String title;
    private SquadMember[] members;
    private byte rank;
    private long power;
    /**
     * Presence mask. For example, 11 (1 + 2 + 8) means id, name and the members block are written.
     */
    private int flags;

    private void readFlags(DataInputStream input) throws IOException {
        this.flags = input.readInt();
    }

    private void writeFlags(DataOutputStream output) throws IOException {
        output.writeInt(this.flags);
    }

    @Override
    public void readFrom(DataInputStream input) throws IOException {
        // Read first, since every later field depends on it. Unflagged fields keep their current
        // values.
        readFlags(input);
        if (hasId()) {
            this.id = input.readInt();
        }
        if (hasName()) {
            this.name = input.readUTF();
        }
        if (hasTitle()) {
            this.title = input.readUTF();
        }
        if (hasMembers()) {
            // Reset so that a count of zero or below leaves members null rather than holding a
            // previous array.
            this.members = null;
            int membersLength = input.readShort();
            if (membersLength > 0) {
                this.members = new SquadMember[membersLength];
                for (int i = 0; i < membersLength; i++) {
                    // A zero length is a null member, and its slot stays null. A positive length
                    // confines the SquadMember to its own buffer, so the rank and power reads that
                    // follow start at the right byte.
                    int byteLength = input.readUnsignedShort();
                    if (byteLength > 0) {
                        byte[] buffer = new byte[byteLength];
                        input.readFully(buffer);
                        ByteArrayInputStream byteInput = new ByteArrayInputStream(buffer);
                        DataInputStream dataInput = new DataInputStream(byteInput);
                        this.members[i] = null;
                        this.members[i] = new SquadMember();
                        this.members[i].readFrom(dataInput);
                        dataInput.close();
                        byteInput.close();
                    }
                }
            }
        }
        if (hasRank()) {
            this.rank = input.readByte();
        }
        if (hasPower()) {
            this.power = input.readLong();
        }
    }

    @Override
    public void writeTo(DataOutputStream output) throws IOException {
        // The mask is written ahead of any field so that readFrom knows which fields follow.
        writeFlags(output);
        if (hasId()) {
            output.writeInt(this.id);
        }
        if (hasName()) {
            output.writeUTF(this.name != null ? this.name : "");
        }
        if (hasTitle()) {
            output.writeUTF(this.title != null ? this.title : "");
        }
        if (hasMembers()) {
            // A flagged null array becomes count 0, which readFrom turns back into null.
            int membersLength = this.members != null ? this.members.length : 0;
            output.writeShort(membersLength);
            for (int i = 0; i < membersLength; i++) {
                if (this.members[i] != null) {
                    // Each member is encoded into a separate buffer to learn its byte length,
                    // which is then written before the bytes. A 6-byte member goes out as the
                    // short 6 followed by 6 bytes.
                    ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
                    DataOutputStream dataOutput = new DataOutputStream(byteOutput);
                    this.members[i].writeTo(dataOutput);
                    byte[] buffer = byteOutput.toByteArray();
                    dataOutput.close();
                    byteOutput.close();
                    output.writeShort(buffer.length);
                    output.write(buffer);
                } else {
                    // A null member is written as a bare zero length.
                    output.writeShort(0);
                }
            }
        }
        if (hasRank()) {
            output.writeByte(this.rank);
        }
        if (hasPower()) {
            output.writeLong(this.power);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public SquadMember[] getMembers() {
        return this.members;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Only sets bits. Pairing it with a setter, for example setTitle then addFlag(4), is what
     * makes the title part of the output.
     */
    public void addFlag(int flag) {
        this.flags = (this.flags | flag);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return this.title;
    }

    public byte getRank() {
        return this.rank;
    }

    public long getPower() {
        return this.power;
    }

    public int getId() {
        return this.id;
    }

    public boolean hasTitle() {
        return (this.flags & 4) != 0;
    }

    public boolean hasRank() {
        return (this.flags & 16) != 0;
    }

    public boolean hasMembers() {
        return (this.flags & 8) != 0;
    }

    public boolean hasName() {
        return (this.flags & 2) != 0;
    }

    public boolean hasPower() {
        return (this.flags & 32) != 0;
    }

    public boolean hasId() {
        return (this.flags & 1) != 0;
    }

    /**
     * With the mask at 0, writeTo emits only the four-byte mask and no fields, and a readFrom of
     * that output leaves every field unchanged.
     */
    public void clearFlags() {
        this.flags = 0;
    }

    public void setRank(byte rank) {
        this.rank = rank;
    }

    public void setId(int id) {
        this.id = id;
    }
}
