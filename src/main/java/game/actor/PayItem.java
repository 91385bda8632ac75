/*
 * Holds display data for one item (three strings, a short priority and two booleans). It moves
 * that data through a binary stream as a 4-byte presence mask followed by only the fields whose
 * bits are set. Stream order is ascending bit order: title, description, token, priority, visible,
 * active. PayItemList and PayItemGroup embed instances as length-prefixed records. Because the
 * mask alone takes 4 bytes, a non-null PayItem never encodes to zero length, which keeps it
 * distinct from their empty-slot marker.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PayItem implements Payload {
    private boolean visible;
    private boolean active;
    private String title;
    private String description;
    private String token;
    private short priority;
    // Each set bit marks a field that is present in the serialized form
    private int flags;

    public boolean isVisible() { return visible; }
    public boolean isActive() { return active; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getToken() { return token; }
    public short getPriority() { return priority; }

    /**
     * Bits 0 to 5 map to title, description, token, priority, visible and active in that order.
     * readFrom and writeTo test them in the same order, so changing one mapping means changing
     * both.
     */
    public boolean hasTitle() { return (flags & (1 << 0)) != 0; }
    public boolean hasDescription() { return (flags & (1 << 1)) != 0; }
    public boolean hasToken() { return (flags & (1 << 2)) != 0; }
    public boolean hasPriority() { return (flags & (1 << 3)) != 0; }
    public boolean hasVisible() { return (flags & (1 << 4)) != 0; }
    public boolean hasActive() { return (flags & (1 << 5)) != 0; }

    /**
     * None of these setters touch the mask. A value set without its bit, for instance setPriority
     * without addFlags(1 << 3), is left out of writeTo.
     */
    public void setTitle(String title) { this.title = title; }
    public void setDescription(String description) { this.description = description; }
    public void setPriority(short priority) { this.priority = priority; }
    public void setActive(boolean active) { this.active = active; }

    /**
     * ORs bits in. No method clears a bit; only readFrom replaces the whole mask.
     */
    public void addFlags(int flags) { this.flags |= flags; }
    public void setVisible(boolean visible) { this.visible = visible; }

    private void readFlags(DataInputStream dis) throws IOException {
        this.flags = dis.readInt();
    }

    private void writeFlags(DataOutputStream dos) throws IOException {
        dos.writeInt(this.flags);
    }

    @Override
    public void readFrom(DataInputStream dis) throws IOException {
        // A field whose bit is clear keeps whatever value the object already held.
        readFlags(dis);
        if (hasTitle()) {
            this.title = dis.readUTF();
        }
        if (hasDescription()) {
            this.description = dis.readUTF();
        }
        if (hasToken()) {
            this.token = dis.readUTF();
        }
        if (hasPriority()) {
            this.priority = dis.readShort();
        }
        if (hasVisible()) {
            this.visible = dis.readBoolean();
        }
        if (hasActive()) {
            this.active = dis.readBoolean();
        }
    }

    @Override
    public void writeTo(DataOutputStream dos) throws IOException {
        writeFlags(dos);
        if (hasTitle()) {
            // Null strings go out as "", so a round trip turns null into an empty string.
            dos.writeUTF(this.title != null ? this.title : "");
        }
        if (hasDescription()) {
            dos.writeUTF(this.description != null ? this.description : "");
        }
        if (hasToken()) {
            dos.writeUTF(this.token != null ? this.token : "");
        }
        if (hasPriority()) {
            dos.writeShort(this.priority);
        }
        if (hasVisible()) {
            dos.writeBoolean(this.visible);
        }
        if (hasActive()) {
            dos.writeBoolean(this.active);
        }
    }
}
