/*
 * Presence-flag record for one item slot. readFrom and writeTo handle the same fields in the same
 * order, each only when its bit is set, after the base record's own data.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One bag, warehouse or trade slot. Bits: 1 status byte (0 = open), 2 key int, 4 type byte, 8 item
 * (a nested SquadMember; none in an empty slot).
 */
public class ItemGrid extends RecordBase {
	private byte status;
	private int key;
	private byte type;
	private SquadMember item;

	public byte getStatus() { return status; }

	public int getKey() { return key; }

	public byte getType() { return type; }

	public SquadMember getMember() { return item; }

	public void setStatus(byte status) { this.status = status; }

	public void setKey(int key) { this.key = key; }

	public void setType(byte type) { this.type = type; }

	public void setMember(SquadMember item) { this.item = item; }

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		super.readFrom(in);
		if (has(1))
			status = in.readByte();
		if (has(2))
			key = in.readInt();
		if (has(4))
			type = in.readByte();
		if (has(8))
			item = readRecord(in, SquadMember::new);
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		super.writeTo(out);
		// The setters leave the bits untouched, so a changed field is written only if its bit was
		// already set.
		if (has(1))
			out.writeByte(status);
		if (has(2))
			out.writeInt(key);
		if (has(4))
			out.writeByte(type);
		if (has(8))
			writeRecord(out, item);
	}
}
