/*
 * Presence-flag record for a battle report entry, read and written field by field in bit order
 * after the base data. Only setId and setType mark their bits. setClaimed and setMember do not, so
 * those fields are sent only if their bits were already set.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A battle report entry (ListResponse) and the request for one (17698). Bits: 1 id int, 2 type
 * byte, 4 claimed boolean, 8 member (a nested GameActor). setId and setType set their bits, as the
 * caller sends the entry right after.
 */
public class ListEntry extends RecordBase {
	private int id;
	private byte type;
	private boolean claimed;
	private GameActor member;

	public int getId() { return id; }

	public void setId(int id) {
		this.id = id;
		flags |= 1;
	}

	public void setType(int type) {
		// The type is narrowed to a byte, so 300 is stored as 44.
		this.type = (byte) type;
		flags |= 2;
	}

	public boolean isClaimed() { return claimed; }

	public void setClaimed(boolean claimed) { this.claimed = claimed; }

	public GameActor getMember() { return member; }

	public void setMember(GameActor member) { this.member = member; }

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		super.readFrom(in);
		if (has(1))
			id = in.readInt();
		if (has(2))
			type = in.readByte();
		if (has(4))
			claimed = in.readBoolean();
		if (has(8))
			member = readRecord(in, GameActor::new);
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		super.writeTo(out);
		if (has(1))
			out.writeInt(id);
		if (has(2))
			out.writeByte(type);
		if (has(4))
			out.writeBoolean(claimed);
		if (has(8))
			writeRecord(out, member);
	}
}
