/*
 * Serializes one actor entry of a group as a flag-gated record. An int mask comes first, then
 * actorId, shortId, leader, formation, hidden and fullFormation, each only when its bit (0x1
 * through 0x20, in that order) is set. formation and fullFormation are nested objects written as
 * length-prefixed byte blocks, where a zero length stands for null. describe and toString produce
 * an indented text dump of the present fields.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GroupActor implements Payload {
	// Bit mask telling which fields are present on the wire
	private int flags;
	private int actorId;
	private short shortId;
	private boolean leader;
	private Army formation;
	private boolean hidden;
	private BattleSnapshot fullFormation;

	private void readFlags(final DataInputStream in) throws IOException {
		this.flags = in.readInt();
	}

	private void writeFlags(final DataOutputStream out) throws IOException {
		out.writeInt(this.flags);
	}

	/**
	 * Emits alternating Integer indent and String text entries. fullFormation appears only when it
	 * is both flagged and non-null, with its lines one level deeper.
	 */
	public ArrayList describe(final int indent) {
		final ArrayList<Object> lines = new ArrayList<Object>();

		if (this.hasActorId()) {
			lines.add(indent);
			lines.add("id=" + this.actorId);
		}

		if (this.hasShortId()) {
			lines.add(indent);
			lines.add("sId=" + this.shortId);
		}

		if (this.hasLeader()) {
			lines.add(indent);
			lines.add("leader=" + this.leader);
		}

		this.hasFormation();

		if (this.hasHidden()) {
			lines.add(indent);
			lines.add("hidden=" + this.hidden);
		}

		if (this.hasFullFormation()) {
			if (this.fullFormation != null) {
				lines.add(indent);
				lines.add("fullFormation:");
				lines.addAll(this.fullFormation.buildLines(indent + 1));
			}
		}

		return lines;
	}

	/**
	 * Reads in the same order writeTo writes. Example: flags 0x07 means an int id, a short sId and
	 * a boolean leader, eleven bytes including the mask.
	 */
	@Override
	public void readFrom(final DataInputStream in) throws IOException {
		this.readFlags(in);
		if (this.hasActorId()) {
			this.actorId = in.readInt();
		}

		if (this.hasShortId()) {
			this.shortId = in.readShort();
		}

		if (this.hasLeader()) {
			this.leader = in.readBoolean();
		}

		if (this.hasFormation()) {
			// The length is unsigned, 0 to 65535. A length of 0 means writeTo had a null
			// formation, and no bytes follow.
			final int valueLen = in.readUnsignedShort();
			if (valueLen > 0) {
				final byte[] data = new byte[valueLen];
				in.readFully(data);
				// The block is parsed from its own buffer so the nested reader cannot run into the
				// hidden flag that follows.
				final ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
				final DataInputStream dataIn = new DataInputStream(byteIn);
				this.formation = null;
				this.formation = new Army();
				this.formation.readFrom(dataIn);
				dataIn.close();
				byteIn.close();
			}
		}

		if (this.hasHidden()) {
			this.hidden = in.readBoolean();
		}

		if (this.hasFullFormation()) {
			final int valueLen = in.readUnsignedShort();
			if (valueLen > 0) {
				final byte[] data = new byte[valueLen];
				in.readFully(data);
				final ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
				final DataInputStream dataIn = new DataInputStream(byteIn);
				this.fullFormation = null;
				this.fullFormation = new BattleSnapshot();
				this.fullFormation.readFrom(dataIn);
				dataIn.close();
				byteIn.close();
			}
		}
	}

	/**
	 * Each boolean field takes one byte. Nested values are buffered first so that their length can
	 * be written ahead of them.
	 */
	@Override
	public void writeTo(final DataOutputStream out) throws IOException {
		this.writeFlags(out);
		if (this.hasActorId()) {
			out.writeInt(this.actorId);
		}

		if (this.hasShortId()) {
			out.writeShort(this.shortId);
		}

		if (this.hasLeader()) {
			out.writeBoolean(this.leader);
		}

		if (this.hasFormation()) {
			if (this.formation == null) {
				out.writeShort(0);
			} else {
				final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
				final DataOutputStream dataOut = new DataOutputStream(byteOut);
				this.formation.writeTo(dataOut);
				final byte[] data = byteOut.toByteArray();
				dataOut.close();
				byteOut.close();
				out.writeShort(data.length);
				out.write(data);
			}
		}

		if (this.hasHidden()) {
			out.writeBoolean(this.hidden);
		}

		if (this.hasFullFormation()) {
			// A null value is sent as length 0 so the reader still finds the field, just empty.
			if (this.fullFormation == null) {
				out.writeShort(0);
			} else {
				final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
				final DataOutputStream dataOut = new DataOutputStream(byteOut);
				this.fullFormation.writeTo(dataOut);
				final byte[] data = byteOut.toByteArray();
				dataOut.close();
				byteOut.close();
				out.writeShort(data.length);
				out.write(data);
			}
		}
	}

	public void setShortId(final short id) {
		this.shortId = id;
	}

	public void setLeader(final boolean leader) { this.leader = leader; }

	public void setFormation(final Army formation) { this.formation = formation; }

	public void setHidden(final boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isLeader() {
		return this.leader;
	}

	public short getShortId() {
		return this.shortId;
	}

	public void setActorId(final int actorId) {
		this.actorId = actorId;
	}

	public Army getFormation() {
		return this.formation;
	}

	public final void addFlags(final int flag) {
		this.flags |= flag;
	}

	public boolean isHidden() {
		return this.hidden;
	}

	public int getActorId() {
		return this.actorId;
	}

	public boolean hasLeader() {
		return (this.flags & 0x4) != 0x0;
	}

	public boolean hasFormation() {
		return (this.flags & 0x8) != 0x0;
	}

	public boolean hasHidden() {
		return (this.flags & 0x10) != 0x0;
	}

	public boolean hasFullFormation() {
		return (this.flags & 0x20) != 0x0;
	}

	public boolean hasActorId() {
		return (this.flags & 0x1) != 0x0;
	}

	public boolean hasShortId() {
		return (this.flags & 0x2) != 0x0;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("GroupActor:\n");
		final ArrayList<Object> lines = this.describe(0);
		int idx = 0;
		while (idx < lines.size()) {
			// Entries come in pairs, an Integer indent then the String text. Each indent level
			// adds two spaces.
			final int indent = (int) lines.get(idx++);
			final String text = (String) lines.get(idx++);

			final StringBuilder indentStr = new StringBuilder("");
			for (int j = 0; j < indent; ++j) {
				indentStr.append("  ");
			}

			sb.append(indentStr.toString() + text + "\n");
		}

		return sb.toString();
	}
}
