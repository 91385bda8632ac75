/*
 * A record with three optional fields and getters only. writeTo sends exactly the fields whose
 * bits came from readFrom or addFlags.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A move to finish once the map with targetId is loaded (GameScene.handlePendingMove). Bits: 1
 * targetId short, 2 count int, 4 armyId short.
 */
public class PendingMove extends RecordBase {
	private short targetId;
	/**
	 * count is a full int on the wire (four bytes), unlike the two short fields.
	 */
	private int count;
	private short armyId;

	/**
	 * Fields that were not read keep their defaults, so a missing targetId or armyId reads as 0.
	 */
	public short getTargetId() { return targetId; }

	public int getCount() { return count; }

	public short getArmyId() { return armyId; }

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		super.readFrom(in);
		if (has(1))
			targetId = in.readShort();
		if (has(2))
			count = in.readInt();
		if (has(4))
			armyId = in.readShort();
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		super.writeTo(out);
		if (has(1))
			out.writeShort(targetId);
		if (has(2))
			out.writeInt(count);
		if (has(4))
			out.writeShort(armyId);
	}
}
