/*
 * Holds a character's numeric stats, an optional array of nested EntryRecord payloads and one
 * nested DetailRecord, and converts them to and from a binary stream. A 32-bit presence mask comes
 * first, and each hasX method tests one bit of it. readFrom and writeTo visit the fields in the
 * same fixed order and touch a field only when its bit is set. Each nested record is framed by an
 * unsigned 16-bit byte length so it can be decoded from its own buffer. Only readFrom assigns the
 * mask here, so a fresh instance writes nothing but the mask.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CharacterInfo implements Payload {
	private EntryRecord[] entries;
	private short rank;
	private boolean locked;
	private int exp;
	private int gold;
	private byte tier;
	private short maxLevel;
	private int flags;
	private DetailRecord detail;
	private short minLevel;

	/**
	 * Every value starts at zero or null, and flags keeps the int default 0, so every hasX returns
	 * false until readFrom runs.
	 */
	public CharacterInfo() {
		this.entries = null;
		this.rank = 0;
		this.locked = false;
		this.exp = 0;
		this.gold = 0;
		this.tier = 0;
		this.maxLevel = 0;
		this.detail = null;
		this.minLevel = 0;
	}

	private void readFlags(DataInputStream in) throws IOException {
		this.flags = in.readInt();
	}

	private void writeFlags(DataOutputStream out) throws IOException {
		out.writeInt(this.flags);
	}

	public short getRank() {
		return this.rank;
	}

	/**
	 * The stream carries no field tags, only the mask, so the field order here must match writeTo
	 * exactly. Fields whose bit is clear keep their previous values.
	 */
	@Override
	public void readFrom(DataInputStream in) throws IOException {
		this.readFlags(in);
		if (this.hasMinLevel()) {
			this.minLevel = in.readShort();
		}
		if (this.hasMaxLevel()) {
			this.maxLevel = in.readShort();
		}
		if (this.hasExp()) {
			this.exp = in.readInt();
		}
		if (this.hasRank()) {
			this.rank = in.readShort();
		}
		if (this.hasGold()) {
			this.gold = in.readInt();
		}
		if (this.hasLocked()) {
			this.locked = in.readBoolean();
		}
		if (this.hasTier()) {
			this.tier = in.readByte();
		}
		// A count of zero or less leaves entries null. Each element has its own length prefix, and
		// a length of 0 leaves that index null. For example, count 2 with lengths 0 and 12 gives
		// [null, a record decoded from 12 bytes].
		if (this.hasEntries()) {
			this.entries = null;
			short count = in.readShort();
			if (count > 0) {
				this.entries = new EntryRecord[count];
				int i;
				for (i = 0; i < count; ++i) {
					int length = in.readUnsignedShort();
					if (length > 0) {
						byte[] bytes = new byte[length];
						in.readFully(bytes);
						// The element is decoded from a copy of exactly length bytes, so an
						// EntryRecord that reads less than its frame cannot shift the outer
						// stream.
						ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
						DataInputStream dataStream = new DataInputStream(byteStream);
						this.entries[i] = null;
						this.entries[i] = new EntryRecord();
						this.entries[i].readFrom(dataStream);
						dataStream.close();
						byteStream.close();
					}
				}
			}
		}
		if (this.hasDetail()) {
			// A length of 0 leaves detail at whatever value it already held instead of resetting
			// it to null.
			int length = in.readUnsignedShort();
			if (length > 0) {
				byte[] bytes = new byte[length];
				in.readFully(bytes);
				ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
				DataInputStream dataStream = new DataInputStream(byteStream);
				this.detail = null;
				this.detail = new DetailRecord();
				this.detail.readFrom(dataStream);
				dataStream.close();
				byteStream.close();
			}
		}
	}

	/**
	 * Mirrors readFrom: it writes the mask, then each field whose bit is set, in the same order.
	 */
	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		this.writeFlags(out);
		if (this.hasMinLevel()) {
			out.writeShort(this.minLevel);
		}
		if (this.hasMaxLevel()) {
			out.writeShort(this.maxLevel);
		}
		if (this.hasExp()) {
			out.writeInt(this.exp);
		}
		if (this.hasRank()) {
			out.writeShort(this.rank);
		}
		if (this.hasGold()) {
			out.writeInt(this.gold);
		}
		if (this.hasLocked()) {
			out.writeBoolean(this.locked);
		}
		if (this.hasTier()) {
			out.writeByte(this.tier);
		}
		if (this.hasEntries()) {
			int count;
			// A null array is sent as count 0, which readFrom turns back into null.
			if (this.entries == null) {
				count = 0;
			} else {
				count = this.entries.length;
			}
			out.writeShort(count);
			int i;
			for (i = 0; i < count; ++i) {
				// A null element is sent as length 0, so readFrom leaves the same index null.
				if (this.entries[i] == null) {
					out.writeShort(0);
				} else {
					byte[] bytes;
					// The element is serialized into a buffer first because its byte length must
					// be written before its bytes.
					ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
					DataOutputStream dataStream = new DataOutputStream(byteStream);
					this.entries[i].writeTo(dataStream);
					bytes = byteStream.toByteArray();
					dataStream.close();
					byteStream.close();
					// readFrom reads this prefix as unsigned, so frames of up to 65535 bytes
					// round-trip.
					out.writeShort(bytes.length);
					out.write(bytes);
				}
			}
		}
		if (this.hasDetail()) {
			byte[] bytes;
			if (this.detail == null) {
				out.writeShort(0);
			} else {
				ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
				DataOutputStream dataStream = new DataOutputStream(byteStream);
				this.detail.writeTo(dataStream);
				bytes = byteStream.toByteArray();
				dataStream.close();
				byteStream.close();
				out.writeShort(bytes.length);
				out.write(bytes);
				return;
			}
		}
	}

	public int getExp() {
		return this.exp;
	}

	public byte getTier() {
		return this.tier;
	}

	public int getGold() {
		return this.gold;
	}

	public EntryRecord[] getEntries() {
		return this.entries;
	}

	public short getMinLevel() {
		return this.minLevel;
	}

	public short getMaxLevel() {
		return this.maxLevel;
	}

	/**
	 * Mask bits by field: 1 minLevel, 2 maxLevel, 4 exp, 8 rank, 16 gold, 32 locked, 64 tier, 128
	 * entries, 256 detail.
	 */
	public boolean hasGold() {
		return (this.flags & 16) != 0;
	}

	public boolean hasRank() {
		return (this.flags & 8) != 0;
	}

	public boolean hasLocked() {
		return (this.flags & 32) != 0;
	}

	public boolean hasEntries() {
		return (this.flags & 128) != 0;
	}

	public boolean hasTier() {
		return (this.flags & 64) != 0;
	}

	public boolean hasMinLevel() {
		return (this.flags & 1) != 0;
	}

	public boolean hasDetail() {
		return (this.flags & 256) != 0;
	}

	public boolean hasExp() {
		return (this.flags & 4) != 0;
	}

	public boolean hasMaxLevel() {
		return (this.flags & 2) != 0;
	}
}
