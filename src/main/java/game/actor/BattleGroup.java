/*
 * Holds a group record whose fields are each optional, with an int bit mask deciding which ones
 * are carried over a binary DataInputStream/DataOutputStream. writeTo writes the mask first and
 * then each flagged field in ascending bit order, from id (bit 1) up to rank (bit 2048). readFrom
 * consumes the same layout in the same order, so the two methods must change together. The actors
 * array is nested: each GroupActor is encoded into its own byte buffer and written after a
 * two-byte length. collectLines and toString build an indented text dump of the flagged fields
 * only, and setters never touch the mask.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BattleGroup implements Payload {

    private int id;
    private String name;
    private int score;
    private int levelLimit;
    private int powLimit;
    private boolean registered;
    private GroupActor[] actors;
    private int leaderId;
    private short serverId;
    private boolean apply;
    private int power;
    private int rank;
    /**
     * Presence mask. The bits are 1 id, 2 name, 4 score, 8 levelLimit, 16 powLimit, 32 actors, 64
     * leaderId, 128 registered, 256 serverId, 512 apply, 1024 power and 2048 rank. For example, 33
     * (1 + 32) means only id and the actors block are on the stream.
     */
    private int flags;

    /**
     * Reads the mask as a four-byte int. It has to be the first read because every has-check that
     * follows depends on it.
     */
    private void readFlags(DataInputStream input) throws IOException {
        this.flags = input.readInt();
    }

    private void writeFlags(DataOutputStream output) throws IOException {
        output.writeInt(this.flags);
    }

    // Returns alternating entries: indent level (Integer) followed by the line text (String).
    public ArrayList collectLines(int prefixLength) {
        // Each line added below costs two entries, so a group with only id and name flagged yields
        // four entries: 0, "id=…", 0, "name=…".
        ArrayList lines = new ArrayList();
        if (hasId()) {
            lines.add(Integer.valueOf(prefixLength));
            lines.add("id=" + this.id);
        }
        if (hasName()) {
            lines.add(Integer.valueOf(prefixLength));
            lines.add("name=" + this.name);
        }
        if (hasScore()) {
            lines.add(Integer.valueOf(prefixLength));
            lines.add("score=" + this.score);
        }
        if (hasLevelLimit()) {
            lines.add(Integer.valueOf(prefixLength));
            lines.add("levelLimit=" + this.levelLimit);
        }
        if (hasPowLimit()) {
            lines.add(Integer.valueOf(prefixLength));
            lines.add("powLimit=" + this.powLimit);
        }
        // Actor lines sit one level deeper than the plain fields, and each nested describe call
        // gets the same deeper level. Null slots are skipped but still counted in the header
        // length, so "GroupActor[3]" may be followed by fewer index lines.
        if (hasActors()) {
            int actorsLength = this.actors == null ? 0 : this.actors.length;
            lines.add(Integer.valueOf(prefixLength + 1));
            lines.add("actors: GroupActor[" + actorsLength + "]");
            for (int i = 0; i < actorsLength; i++) {
                if (this.actors[i] != null) {
                    lines.add(Integer.valueOf(prefixLength + 1));
                    lines.add("actors[" + i + "]");
                    // toString casts these entries alternately to Integer and String, so describe
                    // has to return the same indent/text pairs or the casts fail.
                    lines.addAll(this.actors[i].describe(prefixLength + 1));
                }
            }
        }
        if (hasLeaderId()) {
            lines.add(Integer.valueOf(prefixLength));
            lines.add("leaderId=" + this.leaderId);
        }
        if (hasRegistered()) {
            lines.add(Integer.valueOf(prefixLength));
            lines.add("regist=" + this.registered);
        }
        if (hasServerId()) {
            lines.add(Integer.valueOf(prefixLength));
            lines.add("sId=" + this.serverId);
        }
        if (hasApply()) {
            lines.add(Integer.valueOf(prefixLength));
            lines.add("isApply=" + this.apply);
        }
        if (hasPower()) {
            lines.add(Integer.valueOf(prefixLength));
            lines.add("power=" + this.power);
        }
        if (hasRank()) {
            lines.add(Integer.valueOf(prefixLength));
            lines.add("rank=" + this.rank);
        }
        return lines;
    }

    @Override
    public void readFrom(DataInputStream input) throws IOException {
        // Fields whose bit is clear are not read and keep whatever value this instance already
        // held, so reusing an object can mix old and new data.
        readFlags(input);
        if (hasId()) {
            this.id = input.readInt();
        }
        if (hasName()) {
            this.name = input.readUTF();
        }
        if (hasScore()) {
            this.score = input.readInt();
        }
        if (hasLevelLimit()) {
            this.levelLimit = input.readInt();
        }
        if (hasPowLimit()) {
            this.powLimit = input.readInt();
        }
        if (hasActors()) {
            // Cleared first so that a count of zero or below leaves actors null rather than
            // keeping the previous array. A null array written by writeTo as count 0 therefore
            // comes back as null.
            this.actors = null;
            // The count is read as a signed short to match writeShort. The array is built only
            // when the count is positive.
            int actorsLength = input.readShort();
            if (actorsLength > 0) {
                this.actors = new GroupActor[actorsLength];
                for (int i = 0; i < actorsLength; i++) {
                    // A zero length is how writeTo marks a null slot, so that slot stays null. A
                    // positive length bounds the nested read: the GroupActor parses only its own
                    // buffer. readFully throws EOFException if the outer stream ends first.
                    int byteLength = input.readUnsignedShort();
                    if (byteLength > 0) {
                        byte[] buffer = new byte[byteLength];
                        input.readFully(buffer);
                        ByteArrayInputStream byteInput = new ByteArrayInputStream(buffer);
                        DataInputStream dataInput = new DataInputStream(byteInput);
                        this.actors[i] = null;
                        this.actors[i] = new GroupActor();
                        this.actors[i].readFrom(dataInput);
                        dataInput.close();
                        byteInput.close();
                    }
                }
            }
        }
        if (hasLeaderId()) {
            this.leaderId = input.readInt();
        }
        if (hasRegistered()) {
            this.registered = input.readBoolean();
        }
        if (hasServerId()) {
            this.serverId = input.readShort();
        }
        if (hasApply()) {
            this.apply = input.readBoolean();
        }
        if (hasPower()) {
            this.power = input.readInt();
        }
        if (hasRank()) {
            this.rank = input.readInt();
        }
    }

    @Override
    public void writeTo(DataOutputStream output) throws IOException {
        // The mask goes out before any field so that a reader knows which fields follow.
        writeFlags(output);
        if (hasId()) {
            output.writeInt(this.id);
        }
        if (hasName()) {
            // A null name is written as an empty string, so after a round trip it reads back as ""
            // rather than null. writeUTF throws UTFDataFormatException if the encoded text exceeds
            // 65535 bytes.
            output.writeUTF(this.name != null ? this.name : "");
        }
        if (hasScore()) {
            output.writeInt(this.score);
        }
        if (hasLevelLimit()) {
            output.writeInt(this.levelLimit);
        }
        if (hasPowLimit()) {
            output.writeInt(this.powLimit);
        }
        if (hasActors()) {
            // A flagged but null array is written as count 0, which readFrom turns back into null.
            int actorsLength = this.actors != null ? this.actors.length : 0;
            output.writeShort(actorsLength);
            for (int i = 0; i < actorsLength; i++) {
                if (this.actors[i] != null) {
                    // Each actor is encoded into a separate buffer so its byte length is known
                    // before anything reaches the outer stream. For example, a 14-byte actor
                    // encoding goes out as the short 14 followed by those 14 bytes. readFrom uses
                    // that length to read exactly one actor.
                    ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
                    DataOutputStream dataOutput = new DataOutputStream(byteOutput);
                    this.actors[i].writeTo(dataOutput);
                    byte[] buffer = byteOutput.toByteArray();
                    dataOutput.close();
                    byteOutput.close();
                    output.writeShort(buffer.length);
                    output.write(buffer);
                } else {
                    // A null slot is written as a zero length with no bytes after it.
                    output.writeShort(0);
                }
            }
        }
        if (hasLeaderId()) {
            output.writeInt(this.leaderId);
        }
        if (hasRegistered()) {
            output.writeBoolean(this.registered);
        }
        if (hasServerId()) {
            output.writeShort(this.serverId);
        }
        if (hasApply()) {
            output.writeBoolean(this.apply);
        }
        if (hasPower()) {
            output.writeInt(this.power);
        }
        if (hasRank()) {
            output.writeInt(this.rank);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScore(int score) { this.score = score; }

    public void setRegistered(boolean registered) { this.registered = registered; }

    public void setRank(int rank) { this.rank = rank; }

    public void setApply(boolean apply) {
        this.apply = apply;
    }

    public void setActors(GroupActor[] actors) {
        this.actors = actors;
    }

    public boolean isApply() {
        return this.apply;
    }

    public int getLevelLimit() {
        return this.levelLimit;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevelLimit(int levelLimit) {
        this.levelLimit = levelLimit;
    }

    public boolean isRegistered() {
        return this.registered;
    }

    public int getPowLimit() {
        return this.powLimit;
    }

    public void setLeaderId(int leaderId) {
        this.leaderId = leaderId;
    }

    public int getLeaderId() {
        return this.leaderId;
    }

    public void setPowLimit(int powLimit) {
        this.powLimit = powLimit;
    }

    public GroupActor[] getActors() {
        return this.actors;
    }

    /**
     * Only adds bits and never clears them. For example, addFlag(1) then addFlag(2) gives 3, so
     * both id and name are written and dumped.
     */
    public final void addFlag(int flag) {
        this.flags = (flag | this.flags);
    }

    public int getScore() {
        return this.score;
    }

    public int getId() {
        return this.id;
    }

    public int getRank() {
        return this.rank;
    }

    public String getName() {
        return this.name;
    }

    public int getPower() {
        return this.power;
    }

    public boolean hasRegistered() {
        // Each has-check tests one bit of flags. Its value must match the position of that field
        // in the read and write order above.
        return (this.flags & 128) != 0;
    }

    public boolean hasLeaderId() {
        return (this.flags & 64) != 0;
    }

    public boolean hasActors() {
        return (this.flags & 32) != 0;
    }

    public boolean hasServerId() {
        return (this.flags & 256) != 0;
    }

    public boolean hasRank() {
        return (this.flags & 2048) != 0;
    }

    public boolean hasPower() {
        return (this.flags & 1024) != 0;
    }

    public boolean hasApply() {
        return (this.flags & 512) != 0;
    }

    public boolean hasName() {
        return (this.flags & 2) != 0;
    }

    public boolean hasId() {
        return (this.flags & 1) != 0;
    }

    public boolean hasScore() {
        return (this.flags & 4) != 0;
    }

    public boolean hasPowLimit() {
        return (this.flags & 16) != 0;
    }

    public boolean hasLevelLimit() {
        return (this.flags & 8) != 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("BattleGroup:\n");
        // Starts at indent level 0, so plain fields get no prefix and actor lines get one level.
        ArrayList lines = collectLines(0);
        for (int i = 0; i < lines.size(); i++) {
            // The index is advanced here and again by the loop header, so each pass consumes one
            // indent/text pair.
            int indent = ((Integer) lines.get(i++)).intValue();
            String text = (String) lines.get(i);
            StringBuilder prefix = new StringBuilder("");
            // Each indent level becomes two spaces, so an entry at level 1 is prefixed with "  ".
            for (int k = 0; k < indent; k++) {
                prefix.append("  ");
            }
            builder.append(prefix.toString() + text + "\n");
        }
        return builder.toString();
    }
}
