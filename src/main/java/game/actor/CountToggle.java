/*
 * Holds an optional int count and an optional boolean and moves them through a data stream. A
 * leading int of flags says which of the two follow: bit 0x1 for the count, bit 0x2 for the
 * boolean. readFrom and writeTo visit them in the same order, so each decodes what the other
 * wrote.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CountToggle implements Payload {
    private int count;
    private boolean enabled;
    private int flags;

    private void readFlags(DataInputStream stream) throws IOException {
        this.flags = stream.readInt();
    }

    private void writeFlags(DataOutputStream stream) throws IOException {
        stream.writeInt(this.flags);
    }

    public int getCount() {
        return this.count;
    }

    @Override
    public void readFrom(DataInputStream stream) throws IOException {
        // Flags must be read first, because the has checks below test them to decide which bytes
        // come next. Example: flags 0x3 means an int count and then a boolean follow.
        readFlags(stream);
        if (hasCount()) this.count = stream.readInt();
        if (hasEnabled()) this.enabled = stream.readBoolean();
    }

    @Override
    public void writeTo(DataOutputStream stream) throws IOException {
        writeFlags(stream);
        if (hasCount()) stream.writeInt(this.count);
        if (hasEnabled()) stream.writeBoolean(this.enabled);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean hasEnabled() {
        return (this.flags & 0x2) != 0;
    }

    public boolean hasCount() {
        return (this.flags & 0x1) != 0;
    }
}
