/*
 * Carries a base id and two optional arrays of 16-bit ids, serialized behind a 32-bit presence
 * mask. Each setter stores its value and sets that field's bit (1 base id, 2 primary, 4
 * secondary), so writeTo emits exactly the fields that were set. readFrom replaces the mask from
 * the stream, then reads the same fields in the same order. Array elements are plain shorts after
 * a short count, with no per-element length prefix.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class IdListRecord implements Payload {
	private short[] primaryIds;
	private short baseId;
	private int flags;
	private short[] secondaryIds;

	private void readFlags(DataInputStream in) throws IOException {
		this.flags = in.readInt();
	}

	private void writeFlags(DataOutputStream out) throws IOException {
		out.writeInt(this.flags);
	}

	public void setBaseId(short baseId) { this.baseId = baseId; this.flags |= 1; }

	public void setPrimaryIds(short[] primaryIds) { this.primaryIds = primaryIds; this.flags |= 2; }

	public void setSecondaryIds(short[] secondaryIds) { this.secondaryIds = secondaryIds; this.flags |= 4; }

	public short getBaseId() {
		return this.baseId;
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		this.readFlags(in);
		if (this.hasBaseId()) {
			this.baseId = in.readShort();
		}
		if (this.hasPrimaryIds()) {
			// The array is reset first, so a count of 0 or less yields null rather than a leftover
			// array.
			this.primaryIds = null;
			short primaryCount = in.readShort();
			if (primaryCount > 0) {
				this.primaryIds = new short[primaryCount];
				int i;
				for (i = 0; i < primaryCount; ++i) {
					this.primaryIds[i] = in.readShort();
				}
			}
		}
		if (this.hasSecondaryIds()) {
			this.secondaryIds = null;
			short secondaryCount = in.readShort();
			if (secondaryCount > 0) {
				this.secondaryIds = new short[secondaryCount];
				int j;
				for (j = 0; j < secondaryCount; ++j) {
					this.secondaryIds[j] = in.readShort();
				}
			}
		}
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		this.writeFlags(out);
		if (this.hasBaseId()) {
			out.writeShort(this.baseId);
		}
		if (this.hasPrimaryIds()) {
			int primaryCount;
			// A null array is sent as count 0, and readFrom turns count 0 into null, so an empty
			// array also reads back as null.
			if (this.primaryIds == null) {
				primaryCount = 0;
			} else {
				primaryCount = this.primaryIds.length;
			}
			out.writeShort(primaryCount);
			int i;
			for (i = 0; i < primaryCount; ++i) {
				out.writeShort(this.primaryIds[i]);
			}
		}
		if (this.hasSecondaryIds()) {
			int secondaryCount;
			if (this.secondaryIds == null) {
				secondaryCount = 0;
			} else {
				secondaryCount = this.secondaryIds.length;
			}
			out.writeShort(secondaryCount);
			int j;
			for (j = 0; j < secondaryCount; ++j) {
				out.writeShort(this.secondaryIds[j]);
			}
		}
	}

	public short[] getSecondaryIds() {
		return this.secondaryIds;
	}

	public short[] getPrimaryIds() {
		return this.primaryIds;
	}

	public boolean hasBaseId() {
		return (this.flags & 1) != 0;
	}

	public boolean hasPrimaryIds() {
		return (this.flags & 2) != 0;
	}

	public boolean hasSecondaryIds() {
		return (this.flags & 4) != 0;
	}
}
