/*
 * Reads and writes a slot holding up to two nested payloads, a SquadMember and a ColorEffect,
 * gated by flags bits 1 and 2. Each nested payload is serialized into its own byte buffer and sent
 * as an unsigned 16-bit length followed by those bytes, so the outer reader always consumes
 * exactly the prefixed count whatever the inner parser reads.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EquipSlot implements Payload
{
	private int flags;
	private SquadMember subEntry;
	private ColorEffect effect;

	private void readFlags(DataInputStream idin) throws IOException
	{
		flags = idin.readInt();
	}

	private void writeFlags(DataOutputStream idout) throws IOException
	{
		idout.writeInt(flags);
	}

	public SquadMember getSubEntry()
	{
		return subEntry;
	}

	@Override
	public void readFrom(DataInputStream idin) throws IOException
	{
		readFlags(idin);

		if (hasSubEntry())
		{
			int m = idin.readUnsignedShort();
			// A zero length means the writer had null; here the field is not reassigned, so it
			// keeps any earlier value.
			if (m > 0)
			{
				byte data[] = new byte[m];
				idin.readFully(data);
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);

				subEntry = null;
				subEntry = new SquadMember();
				subEntry.readFrom(dis);

				dis.close();
				bais.close();
			}
		}
		if (hasEffect())
		{
			int m = idin.readUnsignedShort();
			if (m > 0)
			{
				byte data[] = new byte[m];
				idin.readFully(data);
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);

				effect = null;
				effect = new ColorEffect();
				effect.readFrom(dis);

				dis.close();
				bais.close();
			}
		}
	}

	@Override
	public void writeTo(DataOutputStream idout) throws IOException
	{
		writeFlags(idout);

		if (hasSubEntry())
		{
			if (subEntry == null)
			{
				// A zero length prefix stands for null, and readFrom then skips building a
				// SquadMember.
				idout.writeShort(0);
			}
			else
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				subEntry.writeTo(dos);
				byte data[] = baos.toByteArray();
				dos.close();
				baos.close();
				// The prefix is read back unsigned, so it carries lengths from 0 to 65535.
				idout.writeShort(data.length);
				idout.write(data);
			}
		}
		if (hasEffect())
		{
			if (effect == null)
			{
				idout.writeShort(0);
			}
			else
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				effect.writeTo(dos);
				byte data[] = baos.toByteArray();
				dos.close();
				baos.close();
				idout.writeShort(data.length);
				idout.write(data);
			}
		}
	}

	public ColorEffect getEffect()
	{
		return effect;
	}

	public boolean hasSubEntry()
	{
		return (flags & 1) != 0;
	}

	public boolean hasEffect()
	{
		return (flags & 2) != 0;
	}

}
