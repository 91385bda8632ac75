/*
 * Carries a flag-gated message about battle groups and serializes it to and from a binary data
 * stream. The int flag mask is written first. Each later field is present only when its bit is
 * set, in the fixed order status, cdTime, playerId, groupRank, recommendGroup, myGroup, members,
 * totalPage, and readFrom and writeTo must both keep that order. Nested objects travel as
 * length-prefixed byte blocks parsed from their own buffers. describe flattens the present fields
 * into indent/text pairs that toString renders.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GroupActiveInfo implements Payload {
	// Bit mask telling which fields are present on the wire
	private int flags;
	private byte status;
	/**
	 * Sent with writeUTF, so a null cdTime goes out as an empty string and reads back as "" rather
	 * than null.
	 */
	private String cdTime;
	private int playerId;
	private BattleGroup[] groupRank;
	private BattleGroup[] recommendGroup;
	private BattleGroup myGroup;
	private Army[] members;
	private int totalPage;

	private void readFlags(final DataInputStream in) throws IOException {
		this.flags = in.readInt();
	}

	private void writeFlags(final DataOutputStream out) throws IOException {
		out.writeInt(this.flags);
	}

	public int getPlayerId() {
		return this.playerId;
	}

	/**
	 * Returns a flat list of alternating Integer indent and String text entries, one pair per
	 * output line. toString reads it two items at a time, so every add must come in that order.
	 * Array fields print a header with the element count, then each non-null element, whose own
	 * lines collectLines appends one level deeper.
	 */
	public ArrayList describe(final int indent) {
		final ArrayList<Object> lines = new ArrayList<Object>();

		if (this.hasStatus()) {
			lines.add(indent);
			lines.add("status=" + this.status);
		}

		if (this.hasCdTime()) {
			lines.add(indent);
			lines.add("cdTime=" + this.cdTime);
		}

		if (this.hasPlayerId()) {
			lines.add(indent);
			lines.add("playerId=" + this.playerId);
		}

		if (this.hasGroupRank()) {
			// A flagged but null array is shown as BattleGroup[0]. Null elements are skipped, so
			// printed indices can have gaps, e.g. groupRank[0] then groupRank[2].
			final int count = (this.groupRank == null) ? 0 : this.groupRank.length;
			lines.add(indent + 1);
			lines.add("groupRank: BattleGroup[" + count + "]");

			for (int i = 0; i < count; ++i) {
				if (this.groupRank[i] != null) {
					lines.add(indent + 1);
					lines.add("groupRank[" + i + "]");
					lines.addAll(this.groupRank[i].collectLines(indent + 1));
				}
			}
		}

		if (this.hasRecommendGroup()) {
			final int count = (this.recommendGroup == null) ? 0 : this.recommendGroup.length;
			lines.add(indent + 1);
			lines.add("recommendGroup: BattleGroup[" + count + "]");

			for (int i = 0; i < count; ++i) {
				if (this.recommendGroup[i] != null) {
					lines.add(indent + 1);
					lines.add("recommendGroup[" + i + "]");
					lines.addAll(this.recommendGroup[i].collectLines(indent + 1));
				}
			}
		}

		if (this.hasMyGroup()) {
			// A flagged but null myGroup prints nothing at all, while a flagged null array still
			// prints its header.
			if (this.myGroup != null) {
				lines.add(indent);
				lines.add("myGroup:");
				lines.addAll(this.myGroup.collectLines(indent + 1));
			}
		}

		if (this.hasTotalPage()) {
			lines.add(indent);
			lines.add("totalPage=" + this.totalPage);
		}

		return lines;
	}

	public void setStatus(final byte status) {
		this.status = status;
	}

	/**
	 * Must read exactly the fields and order that writeTo wrote: the flag mask, then each flagged
	 * field. Example: flags 0x05 means a byte status then an int playerId, nine bytes in all with
	 * the mask.
	 */
	@Override
	public void readFrom(final DataInputStream in) throws IOException {
		this.readFlags(in);
		if (this.hasStatus()) {
			this.status = in.readByte();
		}

		if (this.hasCdTime()) {
			this.cdTime = in.readUTF();
		}

		if (this.hasPlayerId()) {
			this.playerId = in.readInt();
		}

		if (this.hasGroupRank()) {
			// Reset first so a count of zero or less leaves the field null instead of keeping an
			// array from an earlier read.
			this.groupRank = null;
			// The count is a signed short, so only 1 to 32767 allocates an array. An empty array
			// written by writeTo comes back as null.
			final short count = in.readShort();
			if (count > 0) {
				this.groupRank = new BattleGroup[count];

				for (int i = 0; i < count; ++i) {
					// Each element is prefixed by its byte length, 0 to 65535. A length of 0 marks
					// a null element and leaves that slot null.
					final int valueLen = in.readUnsignedShort();
					if (valueLen > 0) {
						final byte[] data = new byte[valueLen];
						in.readFully(data);
						// Parsing from a private buffer bounds the element to its declared length.
						// Bytes it leaves unread are dropped, and it cannot consume bytes
						// belonging to the next element or field.
						final ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
						final DataInputStream dataIn = new DataInputStream(byteIn);
						this.groupRank[i] = null;
						this.groupRank[i] = new BattleGroup();
						this.groupRank[i].readFrom(dataIn);
						dataIn.close();
						byteIn.close();
					}
				}
			}
		}

		if (this.hasRecommendGroup()) {
			this.recommendGroup = null;
			final short count = in.readShort();
			if (count > 0) {
				this.recommendGroup = new BattleGroup[count];

				for (int i = 0; i < count; ++i) {
					final int valueLen = in.readUnsignedShort();
					if (valueLen > 0) {
						final byte[] data = new byte[valueLen];
						in.readFully(data);
						final ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
						final DataInputStream dataIn = new DataInputStream(byteIn);
						this.recommendGroup[i] = null;
						this.recommendGroup[i] = new BattleGroup();
						this.recommendGroup[i].readFrom(dataIn);
						dataIn.close();
						byteIn.close();
					}
				}
			}
		}

		if (this.hasMyGroup()) {
			// A single nested value uses the same length-prefixed block as an array element,
			// without a count.
			final int valueLen = in.readUnsignedShort();
			if (valueLen > 0) {
				final byte[] data = new byte[valueLen];
				in.readFully(data);
				final ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
				final DataInputStream dataIn = new DataInputStream(byteIn);
				this.myGroup = null;
				this.myGroup = new BattleGroup();
				this.myGroup.readFrom(dataIn);
				dataIn.close();
				byteIn.close();
			}
		}

		if (this.hasMembers()) {
			this.members = null;
			final short count = in.readShort();
			if (count > 0) {
				this.members = new Army[count];

				for (int i = 0; i < count; ++i) {
					final int valueLen = in.readUnsignedShort();
					if (valueLen > 0) {
						final byte[] data = new byte[valueLen];
						in.readFully(data);
						final ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
						final DataInputStream dataIn = new DataInputStream(byteIn);
						this.members[i] = null;
						this.members[i] = new Army();
						this.members[i].readFrom(dataIn);
						dataIn.close();
						byteIn.close();
					}
				}
			}
		}

		if (this.hasTotalPage()) {
			this.totalPage = in.readInt();
		}
	}

	/**
	 * Mirrors readFrom. The mask is written even when no bit is set, so an empty object is just
	 * the four-byte int 0. Setters do not touch flags, so a value is sent only after addFlags has
	 * set its bit, e.g. setTotalPage(3) plus addFlags(0x80).
	 */
	@Override
	public void writeTo(final DataOutputStream out) throws IOException {
		this.writeFlags(out);
		if (this.hasStatus()) {
			out.writeByte(this.status);
		}

		if (this.hasCdTime()) {
			out.writeUTF((this.cdTime == null) ? "" : this.cdTime);
		}

		if (this.hasPlayerId()) {
			out.writeInt(this.playerId);
		}

		if (this.hasGroupRank()) {
			// A null array is sent as count 0. Example: {a, null} writes short 2, then a's length
			// and bytes, then short 0 for the null slot.
			final int count = (this.groupRank == null) ? 0 : this.groupRank.length;
			out.writeShort(count);

			for (int i = 0; i < count; ++i) {
				if (this.groupRank[i] == null) {
					out.writeShort(0);
				} else {
					// Each element is serialized into a scratch buffer first because its length
					// must be written before its bytes.
					final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
					final DataOutputStream dataOut = new DataOutputStream(byteOut);
					this.groupRank[i].writeTo(dataOut);
					final byte[] data = byteOut.toByteArray();
					dataOut.close();
					byteOut.close();
					out.writeShort(data.length);
					out.write(data);
				}
			}
		}

		if (this.hasRecommendGroup()) {
			final int count = (this.recommendGroup == null) ? 0 : this.recommendGroup.length;
			out.writeShort(count);

			for (int i = 0; i < count; ++i) {
				if (this.recommendGroup[i] == null) {
					out.writeShort(0);
				} else {
					final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
					final DataOutputStream dataOut = new DataOutputStream(byteOut);
					this.recommendGroup[i].writeTo(dataOut);
					final byte[] data = byteOut.toByteArray();
					dataOut.close();
					byteOut.close();
					out.writeShort(data.length);
					out.write(data);
				}
			}
		}

		if (this.hasMyGroup()) {
			if (this.myGroup == null) {
				out.writeShort(0);
			} else {
				final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
				final DataOutputStream dataOut = new DataOutputStream(byteOut);
				this.myGroup.writeTo(dataOut);
				final byte[] data = byteOut.toByteArray();
				dataOut.close();
				byteOut.close();
				out.writeShort(data.length);
				out.write(data);
			}
		}

		if (this.hasMembers()) {
			final int count = (this.members == null) ? 0 : this.members.length;
			out.writeShort(count);

			for (int i = 0; i < count; ++i) {
				if (this.members[i] == null) {
					out.writeShort(0);
				} else {
					final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
					final DataOutputStream dataOut = new DataOutputStream(byteOut);
					this.members[i].writeTo(dataOut);
					final byte[] data = byteOut.toByteArray();
					dataOut.close();
					byteOut.close();
					out.writeShort(data.length);
					out.write(data);
				}
			}
		}

		if (this.hasTotalPage()) {
			out.writeInt(this.totalPage);
		}
	}

	public void setCdTime(final String cdTime) {
		this.cdTime = cdTime;
	}

	public void setMyGroup(final BattleGroup my) {
		this.myGroup = my;
	}

	public void setMembers(final Army[] members) {
		this.members = members;
	}

	public void setRecommendGroup(final BattleGroup[] recommends) {
		this.recommendGroup = recommends;
	}

	public void setTotalPage(final int totalPage) {
		this.totalPage = totalPage;
	}

	public void setGroupRank(final BattleGroup[] groupRanks) {
		this.groupRank = groupRanks;
	}

	public Army[] getMembers() {
		return this.members;
	}

	public void setPlayerId(final int id) {
		this.playerId = id;
	}

	public BattleGroup[] getGroupRank() {
		return this.groupRank;
	}

	/**
	 * Bits are OR-ed in, so several can be set in one call, e.g. addFlags(0x1 | 0x4) for status
	 * and playerId.
	 */
	public final void addFlags(final int flag) {
		this.flags |= flag;
	}

	public BattleGroup[] getRecommendGroup() {
		return this.recommendGroup;
	}

	public BattleGroup getMyGroup() {
		return this.myGroup;
	}

	public String getCdTime() {
		return this.cdTime;
	}

	public int getTotalPage() {
		return this.totalPage;
	}

	public byte getStatus() {
		return this.status;
	}

	public boolean hasRecommendGroup() {
		// Bit values rise in wire order, from 0x1 for status to 0x80 for totalPage; 16 here is
		// 0x10.
		return (this.flags & 16) != 0x0;
	}

	public boolean hasGroupRank() {
		return (this.flags & 0x8) != 0x0;
	}

	public boolean hasMyGroup() {
		return (this.flags & 0x20) != 0x0;
	}

	public boolean hasTotalPage() {
		return (this.flags & 0x80) != 0x0;
	}

	public boolean hasMembers() {
		return (this.flags & 0x40) != 0x0;
	}

	public boolean hasStatus() {
		return (this.flags & 0x1) != 0x0;
	}

	public boolean hasCdTime() {
		return (this.flags & 0x2) != 0x0;
	}

	public boolean hasPlayerId() {
		return (this.flags & 0x4) != 0x0;
	}

	/**
	 * Renders describe(0) as one line per pair, with two spaces per indent level (indent 2 gives
	 * four spaces). Relies on the whole list, including lines added by nested objects, alternating
	 * Integer then String.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("GroupActiveInfo:\n");
		final ArrayList<Object> lines = this.describe(0);
		int idx = 0;
		while (idx < lines.size()) {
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
