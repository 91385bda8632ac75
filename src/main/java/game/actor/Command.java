/*
 * Reads and writes a command as the base presence bits followed by only the flagged fields in
 * ascending bit order. writeTo mirrors readFrom exactly, so a record read and written back comes
 * out the same. The setters do not touch flags, so has() and the hasX methods report only bits
 * that are already held.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A command of a map object. Bits: 1 id short, 2 subtype byte, 4 value int, 8 count int, 0x10 kind
 * byte.
 */
public class Command extends RecordBase {
	private short id;
	private byte subtype;
	private int value;
	private int count;
	private byte kind;

	public short getId() { return id; }

	public void setId(short id) { this.id = id; }

	public byte getSubtype() { return subtype; }

	public void setSubtype(byte subtype) { this.subtype = subtype; }

	/**
	 * The getters return 0 for an absent field, so these checks tell a missing field from a real
	 * zero.
	 */
	public boolean hasSubtype() { return has(2); }

	public int getValue() { return value; }

	public void setValue(int value) { this.value = value; }

	public boolean hasValue() { return has(4); }

	public int getCount() { return count; }

	public void setCount(int count) { this.count = count; }

	public boolean hasCount() { return has(8); }

	/**
	 * The byte is widened to int with its sign, so a stored 0xFF comes back as -1.
	 */
	public int getKind() { return kind; }

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		super.readFrom(in);
		if (has(1))
			id = in.readShort();
		if (has(2))
			subtype = in.readByte();
		if (has(4))
			value = in.readInt();
		if (has(8))
			count = in.readInt();
		if (has(0x10))
			kind = in.readByte();
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		super.writeTo(out);
		if (has(1))
			out.writeShort(id);
		if (has(2))
			out.writeByte(subtype);
		if (has(4))
			out.writeInt(value);
		if (has(8))
			out.writeInt(count);
		if (has(0x10))
			out.writeByte(kind);
	}
}
