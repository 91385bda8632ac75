/*
 * Serializes an equipment item with twelve optional fields, each gated by one bit of a leading int
 * flags word, and renders them as indented text. readFrom and writeTo walk the fields in bit
 * order, from pos (1) through desc (2048): scalars at their fixed widths, arrays as a signed
 * 16-bit count followed by the elements, desc as modified UTF-8. describeFields turns the present
 * fields into indent-level and text pairs, and toString lays those pairs out one per line.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class EquipItem extends RecordBase implements Payload
{
	public static final String[] PRESET_NAMES = new String[]
	{
	  "凡铁", "精铁", "寒铁", "柔铁", "镔铁", "陨铁", "利刃", "神兵", "百辟"
	};

	/**
	 * Each array is null when its bit is clear or when it was read with a count of 0; any array
	 * written must fit the 16-bit count.
	 */
	private int flags, baseAttributeValues[], expandAttributeValues[], expandAttributeMaxValues[];
	private byte pos, dressProf;
	private short dressLevel, strengthenLevel;
	private byte stars, baseAttributes[], expandAttributes[];
	private int composeModuleId;
	private String desc;

	private void readFlags(DataInputStream idin) throws IOException
	{
		flags = idin.readInt();
	}

	private void writeFlags(DataOutputStream idout) throws IOException
	{
		idout.writeInt(flags);
	}

	/**
	 * Returns a flat list alternating an Integer indent level and a String line, in wire order:
	 * one pair per present scalar and, for each present array, a header pair plus one pair per
	 * element. Scalars sit at lvl and every array line, header included, at lvl + 1. For example,
	 * lvl 0, pos 3 and baseAttributes {5, 7} give 0, "pos=3", 1, "base_attributes: byte[2]", 1,
	 * "base_attributes[0]=5", 1, "base_attributes[1]=7". A set bit with a null array yields only a
	 * header of size 0.
	 */
	public ArrayList describeFields(int lvl)
	{
		int i = 0, cnt = 0;
		ArrayList res = new ArrayList();

		if (hasPos())
		{
			res.add(Integer.valueOf(lvl));
			res.add("pos=" + pos);
		}
		if (hasDressLevel())
		{
			res.add(Integer.valueOf(lvl));
			res.add("dressLevel=" + dressLevel);
		}
		if (hasDressProf())
		{
			res.add(Integer.valueOf(lvl));
			res.add("dressProf=" + dressProf);
		}
		if (hasStrengthenLevel())
		{
			res.add(Integer.valueOf(lvl));
			res.add("strengthenLevel=" + strengthenLevel);
		}
		if (hasBaseAttributes())
		{
			// cnt is shared by every array block, so it is taken afresh from the current array
			// before its loop.
			cnt = baseAttributes == null ? 0 : baseAttributes.length;
			res.add(Integer.valueOf(lvl + 1));
			res.add("base_attributes: byte[" + cnt + "]");
			for (i = 0; i < cnt; i ++)
			{
				res.add(Integer.valueOf(lvl + 1));
				res.add("base_attributes[" + i + "]=" + baseAttributes[i]);
			}
		}
		if (hasBaseAttributeValues())
		{
			cnt = baseAttributeValues == null ? 0 : baseAttributeValues.length;
			res.add(Integer.valueOf(lvl + 1));
			res.add("base_attribute_values: int[" + cnt + "]");
			for (i = 0; i < cnt; i ++)
			{
				res.add(Integer.valueOf(lvl + 1));
				res.add("base_attribute_values[" + i + "]=" + baseAttributeValues[i]);
			}
		}
		if (hasExpandAttributes())
		{
			cnt = expandAttributes == null ? 0 : expandAttributes.length;
			res.add(Integer.valueOf(lvl + 1));
			res.add("expand_attributes: byte[" + cnt + "]");
			for (i = 0; i < cnt; i ++)
			{
				res.add(Integer.valueOf(lvl + 1));
				res.add("expand_attributes[" + i + "]=" + expandAttributes[i]);
			}
		}
		if (hasExpandAttributeValues())
		{
			cnt = expandAttributeValues == null ? 0 : expandAttributeValues.length;
			res.add(Integer.valueOf(lvl + 1));
			res.add("expand_attribute_values: int[" + cnt + "]");
			for (i = 0; i < cnt; i ++)
			{
				res.add(Integer.valueOf(lvl + 1));
				res.add("expand_attribute_values[" + i + "]=" + expandAttributeValues[i]);
			}
		}
		if (hasStars())
		{
			res.add(Integer.valueOf(lvl));
			res.add("stars=" + stars);
		}
		if (hasExpandAttributeMaxValues())
		{
			cnt = expandAttributeMaxValues == null ? 0 : expandAttributeMaxValues.length;
			res.add(Integer.valueOf(lvl + 1));
			res.add("expand_arrtibute_max_values: int[" + cnt + "]");
			for (i = 0; i < cnt; i ++)
			{
				res.add(Integer.valueOf(lvl + 1));
				res.add("expand_arrtibute_max_values[" + i + "]=" + expandAttributeMaxValues[i]);
			}
		}
		if (hasComposeModuleId())
		{
			res.add(Integer.valueOf(lvl));
			res.add("composeMoudelID=" + composeModuleId);
		}
		if (hasDesc())
		{
			res.add(Integer.valueOf(lvl));
			res.add("desc=" + desc);
		}

		return res;
	}

	@Override
	public void readFrom(DataInputStream idin) throws IOException
	{
		int i = 0, cnt = 0;

		readFlags(idin);

		if (hasPos()) pos = idin.readByte();
		if (hasDressLevel()) dressLevel = idin.readShort();
		if (hasDressProf()) dressProf = idin.readByte();
		if (hasStrengthenLevel()) strengthenLevel = idin.readShort();
		if (hasBaseAttributes())
		{
			// Cleared first so an earlier array does not survive when the new count is not
			// positive.
			baseAttributes = null;
			// The count is signed 16-bit: 0, or a value written above 32767 and read back
			// negative, leaves the array null, so an empty array written by writeTo comes back as
			// null.
			cnt = idin.readShort();
			if (cnt > 0)
			{
				baseAttributes = new byte[cnt];
				for (i = 0; i < cnt; i ++) baseAttributes[i] = idin.readByte();
			}
		}
		if (hasBaseAttributeValues())
		{
			baseAttributeValues = null;
			cnt = idin.readShort();
			if (cnt > 0)
			{
				baseAttributeValues = new int[cnt];
				for (i = 0; i < cnt; i ++) baseAttributeValues[i] = idin.readInt();
			}
		}
		if (hasExpandAttributes())
		{
			expandAttributes = null;
			cnt = idin.readShort();
			if (cnt > 0)
			{
				expandAttributes = new byte[cnt];
				for (i = 0; i < cnt; i ++) expandAttributes[i] = idin.readByte();
			}
		}
		if (hasExpandAttributeValues())
		{
			expandAttributeValues = null;
			cnt = idin.readShort();
			if (cnt > 0)
			{
				expandAttributeValues = new int[cnt];
				for (i = 0; i < cnt; i ++) expandAttributeValues[i] = idin.readInt();
			}
		}
		// stars (bit 256) sits between the expand value arrays and the max value array on the
		// wire; moving it would shift every later field.
		if (hasStars()) stars = idin.readByte();
		if (hasExpandAttributeMaxValues())
		{
			expandAttributeMaxValues = null;
			cnt = idin.readShort();
			if (cnt > 0)
			{
				expandAttributeMaxValues = new int[cnt];
				for (i = 0; i < cnt; i ++) expandAttributeMaxValues[i] = idin.readInt();
			}
		}
		if (hasComposeModuleId()) composeModuleId = idin.readInt();
		// desc carries its own 2-byte length and is read last because bit 2048 is the highest
		// used.
		if (hasDesc()) desc = idin.readUTF();
	}

	@Override
	public void writeTo(DataOutputStream idout) throws IOException
	{
		int i = 0, cnt = 0;

		writeFlags(idout);

		if (hasPos()) idout.writeByte(pos);
		if (hasDressLevel()) idout.writeShort(dressLevel);
		if (hasDressProf()) idout.writeByte(dressProf);
		if (hasStrengthenLevel()) idout.writeShort(strengthenLevel);
		if (hasBaseAttributes())
		{
			// A null array is sent as count 0, the same bytes as an empty one.
			cnt = baseAttributes == null ? 0 : baseAttributes.length;
			idout.writeShort(cnt);
			for (i = 0; i < cnt; i ++) idout.writeByte(baseAttributes[i]);
		}
		if (hasBaseAttributeValues())
		{
			cnt = baseAttributeValues == null ? 0 : baseAttributeValues.length;
			idout.writeShort(cnt);
			for (i = 0; i < cnt; i ++) idout.writeInt(baseAttributeValues[i]);
		}
		if (hasExpandAttributes())
		{
			cnt = expandAttributes == null ? 0 : expandAttributes.length;
			idout.writeShort(cnt);
			for (i = 0; i < cnt; i ++) idout.writeByte(expandAttributes[i]);
		}
		if (hasExpandAttributeValues())
		{
			cnt = expandAttributeValues == null ? 0 : expandAttributeValues.length;
			idout.writeShort(cnt);
			for (i = 0; i < cnt; i ++) idout.writeInt(expandAttributeValues[i]);
		}
		if (hasStars()) idout.writeByte(stars);
		if (hasExpandAttributeMaxValues())
		{
			cnt = expandAttributeMaxValues == null ? 0 : expandAttributeMaxValues.length;
			idout.writeShort(cnt);
			for (i = 0; i < cnt; i ++) idout.writeInt(expandAttributeMaxValues[i]);
		}
		if (hasComposeModuleId()) idout.writeInt(composeModuleId);
		// A null desc is sent as "", so it reads back as an empty string rather than null.
		if (hasDesc()) idout.writeUTF(desc == null ? "" : desc);
	}

	/**
	 * Getters return the stored arrays themselves, so a caller changing their elements changes
	 * what writeTo sends.
	 */
	public int[] getExpandAttributeMaxValues()
	{
		return expandAttributeMaxValues;
	}

	public short getStrengthenLevel()
	{
		return strengthenLevel;
	}

	public int[] getExpandAttributeValues()
	{
		return expandAttributeValues;
	}

	public byte[] getBaseAttributes()
	{
		return baseAttributes;
	}

	public byte[] getExpandAttributes()
	{
		return expandAttributes;
	}

	public int[] getBaseAttributeValues()
	{
		return baseAttributeValues;
	}

	public byte getDressProf()
	{
		return dressProf;
	}

	public byte getPos()
	{
		return pos;
	}

	public String getDesc()
	{
		return desc;
	}

	public short getDressLevel()
	{
		return dressLevel;
	}

	public int getComposeModuleId()
	{
		return composeModuleId;
	}

	/**
	 * Bit 128 gates expandAttributeValues; these checks are listed out of bit order, so the wire
	 * order comes only from readFrom and writeTo.
	 */
	public boolean hasExpandAttributeValues()
	{
		return (flags & 128) != 0;
	}

	public boolean hasExpandAttributes()
	{
		return (flags & 64) != 0;
	}

	public boolean hasBaseAttributeValues()
	{
		return (flags & 32) != 0;
	}

	public boolean hasStars()
	{
		return (flags & 256) != 0;
	}

	public boolean hasDesc()
	{
		return (flags & 2048) != 0;
	}

	public boolean hasComposeModuleId()
	{
		return (flags & 1024) != 0;
	}

	public boolean hasExpandAttributeMaxValues()
	{
		return (flags & 512) != 0;
	}

	public boolean hasDressLevel()
	{
		return (flags & 2) != 0;
	}

	public boolean hasPos()
	{
		return (flags & 1) != 0;
	}

	@Override
	public String toString()
	{
		ArrayList fields;
		int i, j, lvl;
		String text;
		StringBuilder tab;
		StringBuilder sb = new StringBuilder("EquipItem:\n");
		// fields holds (indent level, line) pairs
		for (fields = describeFields(0), i = 0; i < fields.size(); )
		{
			// i advances twice per pass; a level of 1 adds two spaces, giving "  base_attributes:
			// byte[2]".
			lvl = ((Integer)fields.get(i ++)).intValue();
			text = (String)fields.get(i ++);
			tab = new StringBuilder("");
			for (j = 0; j < lvl; j ++) tab.append("  ");
			sb.append(tab.toString() + text + "\n");
		}
		return sb.toString();
	}

	public boolean hasDressProf()
	{
		return (flags & 4) != 0;
	}

	public boolean hasBaseAttributes()
	{
		return (flags & 16) != 0;
	}

	public boolean hasStrengthenLevel()
	{
		return (flags & 8) != 0;
	}

}
