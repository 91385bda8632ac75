/*
 * A flagged request record with three fields; each setter both stores a value and sets its bit, so
 * only the fields that were set get written. Reading and writing walk bits 1, 2 and 4 in the same
 * order, which keeps the stream aligned.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Request 12291, enter the city the player stands on. Bits: 1 fromId short (the map), 2 targetId
 * short (the city), 4 mode byte. Each setter sets its bit, as the caller sends the request right
 * after.
 */
public class TradeRequest extends RecordBase {
	private short fromId;
	private short targetId;
	private byte mode;

	public short getTargetId() { return targetId; }

	public void setFromId(short fromId) {
		this.fromId = fromId;
		flags |= 1;
	}

	public void setTargetId(short targetId) {
		this.targetId = targetId;
		flags |= 2;
	}

	public void setMode(int mode) {
		this.mode = (byte) mode;
		flags |= 4;
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		super.readFrom(in);
		if (has(1))
			fromId = in.readShort();
		if (has(2))
			targetId = in.readShort();
		if (has(4))
			mode = in.readByte();
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		super.writeTo(out);
		if (has(1))
			out.writeShort(fromId);
		if (has(2))
			out.writeShort(targetId);
		// Mode goes out as one byte, so setMode keeps only the low 8 bits of its argument: 300 is
		// sent as 44.
		if (has(4))
			out.writeByte(mode);
	}
}
