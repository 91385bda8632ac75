/*
 * A map record with up to eight optional fields. readFrom replaces the presence bits and reads
 * each flagged field in ascending bit order, and writeTo writes back exactly the flagged ones in
 * that same order. Arrays use RecordBase's short count, so an empty or missing array reads back as
 * null. Army and ItemDetails elements each come length-prefixed.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A map (GameScene.mapInfo, pushed as MainListener.MAP) and its cities (12296). Bits: 1 mapId
 * short, 2 type byte, 4 cityIds short[] (indexed by city tile), 8 armies Army[] (the cities), 0x10
 * columns short and 0x20 tiles short[] (the terrain row by row, see Terrain), 0x40 positions
 * short[] (x, y pairs), 0x80 details ItemDetails[] (the armies on the map, ArmyObject).
 */
public class MapData extends RecordBase {
	private short mapId;
	private byte type;
	private short[] cityIds;
	private Army[] armies;
	private short columns;
	private short[] tiles;
	private short[] positions;
	private ItemDetails[] details;

	public short getMapId() { return mapId; }

	public byte getType() { return type; }

	public short[] getCityIds() { return cityIds; }

	public Army[] getArmies() { return armies; }

	public short getColumns() { return columns; }

	public short[] getTiles() { return tiles; }

	public short[] getPositions() { return positions; }

	public ItemDetails[] getDetails() { return details; }

	/**
	 * Unlike MapChangeRequest, these setters raise no bit, so a value set here is written only if
	 * addFlags or an earlier readFrom set its bit.
	 */
	public void setMapId(short mapId) { this.mapId = mapId; }

	public void setCityIds(short[] cityIds) { this.cityIds = cityIds; }

	public void setArmies(Army[] armies) { this.armies = armies; }

	/**
	 * columns, tiles and positions are set together here but go on the wire under three separate
	 * bits (0x10, 0x20, 0x40), and each needs its own bit to be written.
	 */
	public void setTerrain(short columns, short[] tiles, short[] positions) {
		this.columns = columns;
		this.tiles = tiles;
		this.positions = positions;
	}

	public void setDetails(ItemDetails[] details) { this.details = details; }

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
		if (has(0x10))
			columns = in.readShort();
		if (has(0x20))
			tiles = readShorts(in);
		if (has(0x40))
			positions = readShorts(in);
		if (has(0x80))
			details = readRecords(in, ItemDetails::new, ItemDetails[]::new);
	}

	/**
	 * The write order must mirror readFrom exactly, because the reader has only the bits and no
	 * field tags.
	 */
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
		if (has(0x10))
			out.writeShort(columns);
		if (has(0x20))
			writeShorts(out, tiles);
		if (has(0x40))
			writeShorts(out, positions);
		if (has(0x80))
			writeRecords(out, details);
	}
}
