/*
 * Wraps an optional kind byte and an optional GameActor in a binary record that starts with a
 * 32-bit presence mask. Bit 0 adds the kind byte, and bit 1 adds the actor as an unsigned 16-bit
 * length followed by that many bytes. readFrom and writeTo handle the bits in the same order. The
 * nested actor is encoded into a separate buffer first, so its length can be written ahead of it.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ActorRecord implements Payload {
    private byte kind;
    private GameActor actor;
    /**
     * Presence mask copied to and from the stream as it is; in this class only readFrom assigns
     * it.
     */
    private int flags;
    private void readFlags(DataInputStream input) throws IOException {
        this.flags = input.readInt();
    }

    private void writeFlags(DataOutputStream output) throws IOException {
        output.writeInt(this.flags);
    }

    public byte getKind() {
        return kind;
    }

    @Override
    public void readFrom(DataInputStream ois) throws IOException {
        int c;
        this.readFlags(ois);
        if (this.hasKind()) {
            this.kind = ois.readByte();
        }
        if (this.hasActor()) {
            c = ois.readUnsignedShort();
            // A length of 0 leaves the current actor untouched rather than clearing it, while a
            // nonzero length replaces it with a freshly decoded GameActor read from its own
            // bounded stream.
            if (c > 0) {
                byte buf[] = new byte[c];
                ois.readFully(buf);
                ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                DataInputStream dis = new DataInputStream(bais);
                this.actor = null;
                this.actor = new GameActor();
                this.actor.readFrom(dis);
                dis.close();
                bais.close();
            }
        }
    }

    @Override
    public void writeTo(DataOutputStream oos) throws IOException {
        this.writeFlags(oos);
        if (this.hasKind()) {
            oos.writeByte(this.kind);
        }
        if (this.hasActor()) {
            // A flagged but null actor is sent as length 0, which readFrom treats as no actor.
            if (this.actor == null) {
                oos.writeShort(0);
            } else {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                this.actor.writeTo(dos);
                byte buf[] = baos.toByteArray();
                dos.close();
                baos.close();
                oos.writeShort(buf.length);
                oos.write(buf);
            }
        }
    }

    public GameActor getActor() {
        return actor;
    }

    public boolean hasActor() {
        return (flags & (1 << 1)) != 0;
    }

    public boolean hasKind() {
        return (flags & (1 << 0)) != 0;
    }
}
