/*
 * Carries kind, level, a locked flag and rank. Each is sent only when its bit in a leading int of
 * flags is set: 0x1 kind, 0x2 level, 0x4 locked, 0x8 rank, in that stream order. clearFlags resets
 * every bit, so a reused object can be sent with a different set of fields.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemStatus implements Payload {
    private int kind;
    private int level;
    private boolean locked;
    private int rank;
    private int flags;

    private void readFlags(DataInputStream stream) throws IOException {
        this.flags = stream.readInt();
    }

    private void writeFlags(DataOutputStream stream) throws IOException {
        stream.writeInt(this.flags);
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void readFrom(DataInputStream stream) throws IOException {
        // The flags int must come first, since its bits pick which of the four fields the rest of
        // the stream holds. Example: flags 0x6 means an int level and then a boolean locked
        // follow, 5 bytes after the flags.
        readFlags(stream);
        if (hasKind()) this.kind = stream.readInt();
        if (hasLevel()) this.level = stream.readInt();
        if (hasLocked()) this.locked = stream.readBoolean();
        if (hasRank()) this.rank = stream.readInt();
    }

    @Override
    public void writeTo(DataOutputStream stream) throws IOException {
        writeFlags(stream);
        if (hasKind()) stream.writeInt(this.kind);
        if (hasLevel()) stream.writeInt(this.level);
        if (hasLocked()) stream.writeBoolean(this.locked);
        if (hasRank()) stream.writeInt(this.rank);
    }

    public void setLocked(boolean aBoolean) {
        this.locked = aBoolean;
    }

    public void addFlags(int flag) {
        this.flags |= flag;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public int getKind() {
        return this.kind;
    }

    public boolean hasKind() {
        return (this.flags & 0x1) != 0;
    }

    public boolean hasLevel() {
        return (this.flags & 0x2) != 0;
    }

    public boolean hasRank() {
        return (this.flags & 0x8) != 0;
    }

    public boolean hasLocked() {
        return (this.flags & 0x4) != 0;
    }

    public void clearFlags() {
        this.flags = 0;
    }
}
