/*
 * A two-field request whose setters store a value and raise its presence bit, so writeTo sends
 * only what was set. readFrom restores the bits through RecordBase first, then reads the fields in
 * ascending bit order.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Request 12289, travel to another map. Bits: 1 mapId short, 2 mode byte. Each setter sets its
 * bit, as the caller sends the request right after.
 */
public class MapChangeRequest extends RecordBase {
	private short mapId;
	private byte mode;

	public short getMapId() { return mapId; }

	public void setMapId(short mapId) {
		this.mapId = mapId;
		flags |= 1;
	}

	public void setMode(int mode) {
		// Only the low 8 bits of mode survive the cast, e.g. 258 is stored as 2.
		this.mode = (byte) mode;
		flags |= 2;
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		super.readFrom(in);
		if (has(1))
			mapId = in.readShort();
		if (has(2))
			mode = in.readByte();
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		super.writeTo(out);
		if (has(1))
			out.writeShort(mapId);
		if (has(2))
			out.writeByte(mode);
	}
}
