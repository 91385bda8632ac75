/*
 * Serializes a member record of plain scalar and string fields behind an int flag mask. The fields
 * are kind, enabled, rank, slot, tier, title, description and count, using bits 0x1 through 0x80
 * in that order. readFrom and writeTo must keep the same order, because nothing on the wire marks
 * a field except its position and type.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GroupMemberInfo implements Payload {
	private byte kind;
	private boolean enabled;
	private byte rank;
	private byte slot;
	private byte tier;
	private String title;
	private String description;
	private short count;
	// Bit mask telling which fields are present on the wire
	private int flags;

	private void readFlags(final DataInputStream in) throws IOException {
		this.flags = in.readInt();
	}

	private void writeFlags(final DataOutputStream out) throws IOException {
		out.writeInt(this.flags);
	}

	public byte getKind() {
		return this.kind;
	}

	public void setTier(final byte tier) {
		this.tier = tier;
	}

	/**
	 * Example: flags 0x81 means one kind byte then a short count, seven bytes including the mask.
	 */
	@Override
	public void readFrom(final DataInputStream in) throws IOException {
		this.readFlags(in);
		if (this.hasKind()) {
			this.kind = in.readByte();
		}

		if (this.hasEnabled()) {
			this.enabled = in.readBoolean();
		}

		if (this.hasRank()) {
			this.rank = in.readByte();
		}

		if (this.hasSlot()) {
			this.slot = in.readByte();
		}

		if (this.hasTier()) {
			this.tier = in.readByte();
		}

		if (this.hasTitle()) {
			// readUTF expects a two-byte length before modified UTF-8 bytes, which is the form
			// writeUTF produces.
			this.title = in.readUTF();
		}

		if (this.hasDescription()) {
			this.description = in.readUTF();
		}

		if (this.hasCount()) {
			this.count = in.readShort();
		}
	}

	@Override
	public void writeTo(final DataOutputStream out) throws IOException {
		this.writeFlags(out);
		if (this.hasKind()) {
			out.writeByte(this.kind);
		}

		if (this.hasEnabled()) {
			out.writeBoolean(this.enabled);
		}

		if (this.hasRank()) {
			out.writeByte(this.rank);
		}

		if (this.hasSlot()) {
			out.writeByte(this.slot);
		}

		if (this.hasTier()) {
			out.writeByte(this.tier);
		}

		if (this.hasTitle()) {
			// A null title or description goes out as an empty string, so it reads back as ""
			// rather than null.
			out.writeUTF((this.title == null) ? "" : this.title);
		}

		if (this.hasDescription()) {
			out.writeUTF((this.description == null) ? "" : this.description);
		}

		if (this.hasCount()) {
			out.writeShort(this.count);
		}
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public void setCount(final short count) {
		this.count = count;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	public void setRank(final byte rank) {
		this.rank = rank;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setKind(final byte kind) {
		this.kind = kind;
	}

	public boolean hasSlot() {
		return (this.flags & 0x8) != 0x0;
	}

	public void setSlot(final byte slot) {
		this.slot = slot;
	}

	public boolean hasTier() {
		return (this.flags & 0x10) != 0x0;
	}

	public boolean hasDescription() {
		return (this.flags & 0x40) != 0x0;
	}

	public boolean hasTitle() {
		return (this.flags & 0x20) != 0x0;
	}

	public boolean hasRank() {
		return (this.flags & 0x4) != 0x0;
	}

	public boolean hasCount() {
		return (this.flags & 0x80) != 0x0;
	}

	public boolean hasKind() {
		return (this.flags & 0x1) != 0x0;
	}

	public boolean hasEnabled() {
		return (this.flags & 0x2) != 0x0;
	}
}
