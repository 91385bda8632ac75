/*
 * Holds one skill's id, name, description, level, icon, required level, required spend and type.
 * It serializes them behind a 32-bit presence mask and renders the present fields as indented
 * text. Setters change only values, while addFlags and clearFlags change which fields writeTo,
 * toRows and toString treat as present, and readFrom overwrites the mask from the stream. toRows
 * builds a flat list that toString then walks in pairs.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SkillInfo implements Payload {
	private int flags;
	private short icon;
	private short needLevel;
	private int needSpend;
	private String skillDesc;
	private String skillName;
	private byte skillId;
	private short level;
	private byte type;

	private void readFlags(DataInputStream in) throws IOException {
		this.flags = in.readInt();
	}

	private void writeFlags(DataOutputStream out) throws IOException {
		out.writeInt(this.flags);
	}

	public String getSkillDesc() {
		return this.skillDesc;
	}

	/**
	 * Like every setter here, this leaves the mask alone, so bit 32 must be added with addFlags
	 * for the value to be written or listed.
	 */
	public void setNeedLevel(short needLevel) {
		this.needLevel = needLevel;
	}

	public void setNeedSpend(int needSpend) {
		this.needSpend = needSpend;
	}
	
	public final void addFlags(int mask) {
		this.flags |= mask;
	}

	public short getIcon() {
		return this.icon;
	}

	public short getNeedLevel() {
		return this.needLevel;
	}

	public String getSkillName() {
		return this.skillName;
	}

	public byte getType() {
		return this.type;
	}

	public byte getSkillId() {
		return this.skillId;
	}
	
	public int getNeedSpend() {
		return this.needSpend;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public void setSkillId(byte skillId) { this.skillId = skillId; }

	public void setSkillName(String skillName) { this.skillName = skillName; }

	public void setSkillDesc(String skillDesc) { this.skillDesc = skillDesc; }

	public void setIcon(short icon) { this.icon = icon; }

	public void setType(byte type) { this.type = type; }

	public short getLevel() {
		return this.level;
	}
	
	/**
	 * Mask bits: 1 skillId, 2 skillName, 4 skillDesc, 8 level, 16 icon, 32 needLevel, 64
	 * needSpend, 128 type. Wire order and text order both follow the bit order.
	 */
	public boolean hasIcon() {
		return (this.flags & 16) != 0;
	}

	public boolean hasLevel() {
		return (this.flags & 8) != 0;
	}

	public boolean hasNeedLevel() {
		return (this.flags & 32) != 0;
	}

	public boolean hasType() {
		return (this.flags & 128) != 0;
	}

	public boolean hasNeedSpend() {
		return (this.flags & 64) != 0;
	}

	public boolean hasSkillId() {
		return (this.flags & 1) != 0;
	}

	public boolean hasSkillName() {
		return (this.flags & 2) != 0;
	}

	public boolean hasSkillDesc() {
		return (this.flags & 4) != 0;
	}

	// Returns alternating entries: indent depth (Integer), then "name=value" text (String).
	public ArrayList toRows(int depth) {
		// A raw list is used, so callers cast each element. Its length is always even, two entries
		// per present field. With only bits 1 and 8 set, depth 2, skillId 5 and level 3, it holds
		// [2, "skillID=5", 2, "level=3"].
		ArrayList rows = new ArrayList();
		if (this.hasSkillId()) {
			rows.add(Integer.valueOf(depth));
			rows.add("skillID=" + this.skillId);
		}
		if (this.hasSkillName()) {
			rows.add(Integer.valueOf(depth));
			rows.add("skillName=" + this.skillName);
		}
		if (this.hasSkillDesc()) {
			rows.add(Integer.valueOf(depth));
			rows.add("SkillDesc=" + this.skillDesc);
		}
		if (this.hasLevel()) {
			rows.add(Integer.valueOf(depth));
			rows.add("level=" + this.level);
		}
		if (this.hasIcon()) {
			rows.add(Integer.valueOf(depth));
			rows.add("icon=" + this.icon);
		}
		if (this.hasNeedLevel()) {
			rows.add(Integer.valueOf(depth));
			rows.add("needLevel=" + this.needLevel);
		}
		if (this.hasNeedSpend()) {
			rows.add(Integer.valueOf(depth));
			rows.add("needSpend=" + this.needSpend);
		}
		if (this.hasType()) {
			rows.add(Integer.valueOf(depth));
			rows.add("type=" + this.type);
		}
		return rows;
	}

	/**
	 * Reads in the same field order writeTo writes. Fields whose bit is clear keep their earlier
	 * values.
	 */
	@Override
	public void readFrom(DataInputStream in) throws IOException {
		this.readFlags(in);
		if (this.hasSkillId()) {
			this.skillId = in.readByte();
		}
		if (this.hasSkillName()) {
			this.skillName = in.readUTF();
		}
		if (this.hasSkillDesc()) {
			this.skillDesc = in.readUTF();
		}
		if (this.hasLevel()) {
			this.level = in.readShort();
		}
		if (this.hasIcon()) {
			this.icon = in.readShort();
		}
		if (this.hasNeedLevel()) {
			this.needLevel = in.readShort();
		}
		if (this.hasNeedSpend()) {
			this.needSpend = in.readInt();
		}
		if (this.hasType()) {
			this.type = in.readByte();
		}
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		this.writeFlags(out);
		if (this.hasSkillId()) {
			out.writeByte(this.skillId);
		}
		if (this.hasSkillName()) {
			// writeUTF rejects null, so null strings are sent as empty.
			out.writeUTF(this.skillName == null ? "" : this.skillName);
		}
		if (this.hasSkillDesc()) {
			out.writeUTF(this.skillDesc == null ? "" : this.skillDesc);
		}
		if (this.hasLevel()) {
			out.writeShort(this.level);
		}
		if (this.hasIcon()) {
			out.writeShort(this.icon);
		}
		if (this.hasNeedLevel()) {
			out.writeShort(this.needLevel);
		}
		if (this.hasNeedSpend()) {
			out.writeInt(this.needSpend);
		}
		if (this.hasType()) {
			out.writeByte(this.type);
		}
	}

	/**
	 * Hides all fields from writeTo, toRows and toString without clearing their values. addFlags
	 * can bring them back.
	 */
	public final void clearFlags() {
		this.flags = 0;
	}

	@Override
	public String toString() {
		// Each pair from toRows becomes one line, indented two spaces per depth level. At depth 0
		// no indent is added, so skillId 5 alone gives "Skill:\nskillID=5\n".
		StringBuilder builder = new StringBuilder("Skill:\n");
		ArrayList rows = this.toRows(0);
		int index = 0;
		int count = rows.size();
		while (index < count) {
			// The loop steps two entries per pass and relies on toRows always putting a depth
			// before its text.
			int next = index + 1;
			int depth = ((Integer) rows.get(index));
			String text = (String) rows.get(next);
			index = next + 1;
			StringBuilder indent = new StringBuilder("");
			int i;
			for (i = 0; i < depth; ++i) {
				indent.append("  ");
			}
			builder.append(indent.toString() + text + "\n");
		}
		return builder.toString();
	}
}
