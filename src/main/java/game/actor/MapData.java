package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A map (GameScene.mapInfo) and its cities (12296). Bits: 1 mapId short, 2 type byte, 4 cityIds
 * short[] (indexed by city tile), 8 armies Army[] (the cities).
 */
public class MapData extends RecordBase {
	private short mapId;
	private byte type;
	private short[] cityIds;
	private Army[] armies;

	public short getMapId() { return mapId; }

	public byte getType() { return type; }

	public short[] getCityIds() { return cityIds; }

	public Army[] getArmies() { return armies; }

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		super.readFrom(in);
		if (has(1))
			mapId = in.readShort();
		if (has(2))
			type = in.readByte();
		if (has(4))
			cityIds = readShorts(in);
		if (has(8))
			armies = readRecords(in, Army::new, Army[]::new);
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		super.writeTo(out);
		if (has(1))
			out.writeShort(mapId);
		if (has(2))
			out.writeByte(type);
		if (has(4))
			writeShorts(out, cityIds);
		if (has(8))
			writeRecords(out, armies);
	}
}
