/*
 * Holds an optional kind byte and an optional int value, each present on the wire only when its
 * bit in a leading int flags word is set. readFrom and writeTo walk the fields in the same order,
 * so a stream written by one is read back by the other.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ColorEffect implements Payload
{
	public static final int[] COLORS = new int[]
	{
	  0xffffff00, 0xffffff00, 0xffffffff, 0xffffffff, 0xff0000ff, 0xff0000ff, 0xffffffff, 0xffffffff, 0xffffffff
	};
	public static final String[] COLOR_CODES = new String[]
	{
	  "FFFFFF00", "FFFFFF00", "FFFFFFFF", "FFFFFFFF", "FF0000FF", "FF0000FF", "FFFFFFFF", "FFFFFFFF", "FFFFFFFF"
	};

	/**
	 * Bit 1 gates kind and bit 2 gates value; only readFrom assigns flags, so setKind and setValue
	 * alone never make a field get written.
	 */
	private int flags;
	private byte kind;
	private int value;

	private void readFlags(DataInputStream idin) throws IOException
	{
		flags = idin.readInt();
	}

	private void writeFlags(DataOutputStream idout) throws IOException
	{
		idout.writeInt(flags);
	}

	public byte getKind()
	{
		return kind;
	}

	public void setKind(byte kind)
	{
		this.kind = kind;
	}

	public void setValue(int value)
	{
		this.value = value;
	}

	@Override
	public void readFrom(DataInputStream idin) throws IOException
	{
		readFlags(idin);

		if (hasKind()) kind = idin.readByte();
		if (hasValue()) value = idin.readInt();
	}

	@Override
	public void writeTo(DataOutputStream idout) throws IOException
	{
		writeFlags(idout);

		if (hasKind()) idout.writeByte(kind);
		if (hasValue()) idout.writeInt(value);
	}

	public int getValue()
	{
		return value;
	}

	public boolean hasValue()
	{
		return (flags & 2) != 0;
	}

	public boolean hasKind()
	{
		return (flags & 1) != 0;
	}

}
