/*
 * Reads and writes seven optional numeric fields, each gated by one bit of a leading int flags
 * word and kept in bit order on the wire: kind 1, amount 2, rate 4, limit 8, interval 16, level
 * 32, duration 64. It also publishes a static table of increasing thresholds.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LevelInfo extends RecordBase implements Payload
{
	/**
	 * Index 0 stays at the default 0 and indexes 1 to 9 rise strictly: 30, 60, 120, then 60 * 12 =
	 * 720, 60 * 36 = 2160, 60 * 108 = 6480, 19360, 40960, 80490.
	 */
	public static final int[] THRESHOLDS = new int[10];
	static
	{
		THRESHOLDS[1] = 30;
		THRESHOLDS[2] = 60;
		THRESHOLDS[3] = 120;
		THRESHOLDS[4] = 60 * 12;
		THRESHOLDS[5] = 60 * 36;
		THRESHOLDS[6] = 60 * 108;
		THRESHOLDS[7] = 19360;
		THRESHOLDS[8] = 40960;
		THRESHOLDS[9] = 80490;
	}

	private int flags, duration, amount, limit, interval;
	/**
	 * level starts at 0 and keeps it when bit 32 is clear, so getLevel returns 0 for a record read
	 * without that field.
	 */
	private byte rate, kind, level = 0;

	private void readFlags(DataInputStream idin) throws IOException
	{
		flags = idin.readInt();
	}

	private void writeFlags(DataOutputStream idout) throws IOException
	{
		idout.writeInt(flags);
	}

	public byte getLevel()
	{
		return level;
	}

	@Override
	public void readFrom(DataInputStream idin) throws IOException
	{
		readFlags(idin);

		if (hasKind()) kind = idin.readByte();
		if (hasAmount()) amount = idin.readInt();
		if (hasRate()) rate = idin.readByte();
		if (hasLimit()) limit = idin.readInt();
		if (hasInterval()) interval = idin.readInt();
		if (hasLevel()) level = idin.readByte();
		if (hasDuration()) duration = idin.readInt();
	}

	@Override
	public void writeTo(DataOutputStream idout) throws IOException
	{
		writeFlags(idout);

		if (hasKind()) idout.writeByte(kind);
		if (hasAmount()) idout.writeInt(amount);
		if (hasRate()) idout.writeByte(rate);
		if (hasLimit()) idout.writeInt(limit);
		if (hasInterval()) idout.writeInt(interval);
		if (hasLevel()) idout.writeByte(level);
		if (hasDuration()) idout.writeInt(duration);
	}

	public int getAmount()
	{
		return amount;
	}

	public int getLimit()
	{
		return limit;
	}

	public byte getRate()
	{
		return rate;
	}

	public int getInterval()
	{
		return interval;
	}

	public byte getKind()
	{
		return kind;
	}

	public int getDuration()
	{
		return duration;
	}

	public boolean hasRate()
	{
		return (flags & 4) != 0;
	}

	public boolean hasLimit()
	{
		return (flags & 8) != 0;
	}

	public boolean hasInterval()
	{
		return (flags & 16) != 0;
	}

	public boolean hasAmount()
	{
		return (flags & 2) != 0;
	}

	public boolean hasDuration()
	{
		return (flags & 64) != 0;
	}

	public boolean hasLevel()
	{
		return (flags & 32) != 0;
	}

	public boolean hasKind()
	{
		return (flags & 1) != 0;
	}

}
