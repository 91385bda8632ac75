/*
 * Serializes an item record whose six optional fields are gated by bits of a leading int flags
 * word: title 1, label 2, tag 4, names 8, parts 16, note 32. readFrom and writeTo visit them in
 * this bit order, strings as modified UTF-8 and names as a signed 16-bit count of strings; each
 * Part is written to its own buffer and prefixed by an unsigned 16-bit length, with 0 marking a
 * null element.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemRecord implements Payload
{
	private int flags;
	private String title = null, label = null, tag = null, note = null;
	private String[] names = null;
	private Part[] parts = null;

	private void readFlags(DataInputStream idin) throws IOException
	{
		flags = idin.readInt();
	}

	private void writeFlags(DataOutputStream idout) throws IOException
	{
		idout.writeInt(flags);
	}

	/**
	 * ORs in the given bits without clearing others; setLabel alone does not set bit 2, so a
	 * caller adds it here, otherwise writeTo omits the label.
	 */
	public void addFlags(int flags)
	{
		this.flags |= flags;
	}

	@Override
	public void readFrom(DataInputStream idin) throws IOException
	{
		int i = 0, cnt = 0;

		readFlags(idin);

		if (hasTitle()) title = idin.readUTF();
		if (hasLabel()) label = idin.readUTF();
		if (hasTag()) tag = idin.readUTF();
		if (hasNames())
		{
			names = null;
			// A count of 0, or a negative one from readShort, leaves names null even when bit 8 is
			// set.
			cnt = idin.readShort();
			if (cnt > 0)
			{
				names = new String[cnt];
				for (i = 0; i < cnt; i ++) names[i] = idin.readUTF();
			}
		}
		if (hasParts())
		{
			parts = null;
			cnt = idin.readShort();
			if (cnt > 0)
			{
				parts = new Part[cnt];
				for (i = 0; i < cnt; i ++)
				{
					int m = idin.readUnsignedShort();
					if (m > 0)
					{
						byte data[] = new byte[m];
						idin.readFully(data);
						ByteArrayInputStream bais = new ByteArrayInputStream(data);
						DataInputStream dis = new DataInputStream(bais);

						parts[i] = null;
						parts[i] = new Part();
						parts[i].readFrom(dis);

						dis.close();
						bais.close();
					}
				}
			}
		}
		if (hasNote()) note = idin.readUTF();
	}

	@Override
	public void writeTo(DataOutputStream idout) throws IOException
	{
		int i = 0, cnt = 0;

		writeFlags(idout);

		// Null strings go out as "", so after a round trip they read back as empty strings, not
		// null.
		if (hasTitle()) idout.writeUTF(title == null ? "" : title);
		if (hasLabel()) idout.writeUTF(label == null ? "" : label);
		if (hasTag()) idout.writeUTF(tag == null ? "" : tag);
		if (hasNames())
		{
			cnt = names == null ? 0 : names.length;
			idout.writeShort(cnt);
			// writeUTF throws UTFDataFormatException when a string encodes to more than 65535
			// bytes.
			for (i = 0; i < cnt; i ++) idout.writeUTF(names[i] == null ? "" : names[i]);
		}
		if (hasParts())
		{
			cnt = parts == null ? 0 : parts.length;
			idout.writeShort(cnt);
			for (i = 0; i < cnt; i ++)
			{
				if (parts[i] == null)
				{
					idout.writeShort(0);
				}
				else
				{
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(baos);
					parts[i].writeTo(dos);
					byte data[] = baos.toByteArray();
					dos.close();
					baos.close();

					idout.writeShort(data.length);
					idout.write(data);
				}
			}
		}
		if (hasNote()) idout.writeUTF(note == null ? "" : note);
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String[] getNames()
	{
		return names;
	}

	public String getLabel()
	{
		return label;
	}

	public Part[] getParts()
	{
		return parts;
	}

	public String getNote()
	{
		return note;
	}

	public String getTitle()
	{
		return title;
	}

	public boolean hasTag()
	{
		return (flags & 4) != 0;
	}

	public boolean hasParts()
	{
		return (flags & 16) != 0;
	}

	public boolean hasNames()
	{
		return (flags & 8) != 0;
	}

	public boolean hasLabel()
	{
		return (flags & 2) != 0;
	}

	public boolean hasNote()
	{
		return (flags & 32) != 0;
	}

	public boolean hasTitle()
	{
		return (flags & 1) != 0;
	}

}
