/*
 * Serializes a record of up to four optional parts, a byte array, a string, an array of Block and
 * an array of SquadMember, each gated by one bit of a leading int flags word. On the wire the
 * order is data, text, blocks, entries, which differs from the bit order (entries is 8, blocks 4),
 * so readFrom and writeTo must keep this sequence in step. Array parts carry a signed 16-bit
 * count, and each Block or SquadMember element is then wrapped in its own unsigned 16-bit length
 * prefix.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ExtendedRecord extends RecordBase implements Payload
{
	/**
	 * Bits: 1 data, 2 text, 4 blocks, 8 entries.
	 */
	private int flags;
	private byte data[];
	private String text;
	private SquadMember[] entries;
	private Block[] blocks;

	private void readFlags(DataInputStream idin) throws IOException
	{
		flags = idin.readInt();
	}

	private void writeFlags(DataOutputStream idout) throws IOException
	{
		idout.writeInt(flags);
	}

	@Override
	public void readFrom(DataInputStream idin) throws IOException
	{
		int i = 0, m = 0, cnt = 0;

		readFlags(idin);

		if (hasData())
		{
			data = null;
			// readShort is signed, so a count of 0, or one written above 32767, leaves data null;
			// an empty array therefore round-trips as null.
			cnt = idin.readShort();
			if (cnt > 0)
			{
				data = new byte[cnt];
				for (i = 0; i < cnt; i ++) data[i] = idin.readByte();
			}
		}
		if (hasText()) text = idin.readUTF();
		if (hasBlocks())
		{
			blocks = null;
			cnt = idin.readShort();
			if (cnt > 0)
			{
				blocks = new Block[cnt];
				for (i = 0; i < cnt; i ++)
				{
					m = idin.readUnsignedShort();
					// A zero-length element was null on the writing side and stays null in the new
					// array.
					if (m > 0)
					{
						byte data[] = new byte[m];
						idin.readFully(data);
						ByteArrayInputStream bais = new ByteArrayInputStream(data);
						DataInputStream dis = new DataInputStream(bais);

						blocks[i] = null;
						blocks[i] = new Block();
						blocks[i].readFrom(dis);

						dis.close();
						bais.close();
					}
				}
			}
		}
		if (hasEntries())
		{
			entries = null;
			cnt = idin.readShort();
			if (cnt > 0)
			{
				entries = new SquadMember[cnt];
				for (i = 0; i < cnt; i ++)
				{
					m = idin.readUnsignedShort();
					if (m > 0)
					{
						byte data[] = new byte[m];
						idin.readFully(data);
						ByteArrayInputStream bais = new ByteArrayInputStream(data);
						DataInputStream dis = new DataInputStream(bais);

						entries[i] = null;
						entries[i] = new SquadMember();
						entries[i].readFrom(dis);

						dis.close();
						bais.close();
					}
				}
			}
		}
	}

	@Override
	public void writeTo(DataOutputStream idout) throws IOException
	{
		int i = 0, cnt = 0;

		writeFlags(idout);

		if (hasData())
		{
			cnt = data == null ? 0 : data.length;
			idout.writeShort(cnt);
			for (i = 0; i < cnt; i ++) idout.writeByte(data[i]);
		}
		// A null text is sent as an empty string, so it reads back as "" rather than null.
		if (hasText()) idout.writeUTF(text == null ? "" : text);
		if (hasBlocks())
		{
			cnt = blocks == null ? 0 : blocks.length;
			idout.writeShort(cnt);
			for (i = 0; i < cnt; i ++)
			{
				// Null elements are kept in place as a zero length so element indexes survive the
				// round trip.
				if (blocks[i] == null)
				{
					idout.writeShort(0);
				}
				else
				{
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(baos);
					blocks[i].writeTo(dos);
					byte data[] = baos.toByteArray();
					dos.close();
					baos.close();
					idout.writeShort(data.length);
					idout.write(data);
				}
			}
		}
		if (hasEntries())
		{
			cnt = entries == null ? 0 : entries.length;
			idout.writeShort(cnt);
			for (i = 0; i < cnt; i ++)
			{
				if (entries[i] == null)
				{
					idout.writeShort(0);
				}
				else
				{
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(baos);
					entries[i].writeTo(dos);
					byte data[] = baos.toByteArray();
					dos.close();
					baos.close();
					idout.writeShort(data.length);
					idout.write(data);
				}
			}
		}
	}

	public byte[] getData()
	{
		return data;
	}

	public String getText()
	{
		return text;
	}

	public SquadMember[] getEntries()
	{
		return entries;
	}

	public Block[] getBlocks()
	{
		return blocks;
	}

	public boolean hasData()
	{
		return (flags & 1) != 0;
	}

	public boolean hasEntries()
	{
		return (flags & 8) != 0;
	}

	public boolean hasBlocks()
	{
		return (flags & 4) != 0;
	}

	public boolean hasText()
	{
		return (flags & 2) != 0;
	}

}
