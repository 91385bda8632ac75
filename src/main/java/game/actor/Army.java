/*
 * Decodes and encodes an army as a presence mask followed by only the fields whose bits are set,
 * always in ascending bit order. Both directions must keep that order or every later field shifts.
 * Held instances are updated in place by pushes, and writeTo sends back every field whose bit has
 * been set so far.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An army: the player's own, a city on the map or a team member. Bits: 0x1 id int, 0x2 actors
 * GameActor[] (the first is the leader), 0x4 skills SkillInfo[], 0x8 money int, 0x10 experience
 * int, 0x20 points int, 0x40 power int, 0x80 capacity int, 0x100 maxLevel short, 0x200 maxMembers
 * short, 0x400 mapEntries IdListRecord[], 0x800 items ItemGrid[], 0x1000 slotStates short[][],
 * 0x2000 guildId int, 0x4000 guildName UTF, 0x8000 titleIndex byte, 0x10000 label UTF, 0x20000
 * grade byte, 0x1000000 name UTF. readFrom adds the bits it reads to those held, so a push read
 * into the held Army replaces only its own fields.
 */
public class Army extends RecordBase {
	private int id;
	private GameActor[] actors;
	private SkillInfo[] skills;
	private int money;
	private int experience;
	private int points;
	private int power;
	private int capacity;
	private short maxLevel;
	private short maxMembers;
	private IdListRecord[] mapEntries;
	private ItemGrid[] items;
	private short[][] slotStates;
	private int guildId;
	private String guildName;
	private byte titleIndex;
	private String label;
	private byte grade;
	private String name;

	public int getId() { return id; }

	public void setId(int id) { this.id = id; }

	public GameActor[] getActors() { return actors; }

	/**
	 * The same array as getActors, leader included.
	 */
	public GameActor[] getMembers() { return actors; }

	/**
	 * A null actor array counts as zero members.
	 */
	public int getMemberCount() { return actors == null ? 0 : actors.length; }

	public SkillInfo[] getSkills() { return skills; }

	public int getMoney() { return money; }

	public int getExperience() { return experience; }

	public int getPoints() { return points; }

	public int getPower() { return power; }

	public int getCapacity() { return capacity; }

	public short getMaxLevel() { return maxLevel; }

	public short getMaxMembers() { return maxMembers; }

	public IdListRecord[] getMapEntries() { return mapEntries; }

	public ItemGrid[] getItems() { return items; }

	public short[][] getSlotStates() { return slotStates; }

	public int getGuildId() { return guildId; }

	public String getGuildName() { return guildName; }

	public byte getTitleIndex() { return titleIndex; }

	public String getLabel() { return label; }

	public byte getGrade() { return grade; }

	public String getName() { return name; }

	public void setName(String name) { this.name = name; }

	public void setActors(GameActor[] actors) { this.actors = actors; }

	public void setMoney(int money) { this.money = money; }

	public void setExperience(int experience) { this.experience = experience; }

	public void setPoints(int points) { this.points = points; }

	public void setPower(int power) { this.power = power; }

	public void setCapacity(int capacity) { this.capacity = capacity; }

	public void setMaxLevel(short maxLevel) { this.maxLevel = maxLevel; }

	public void setMaxMembers(short maxMembers) { this.maxMembers = maxMembers; }

	public void setSkills(SkillInfo[] skills) { this.skills = skills; }

	public void setMapEntries(IdListRecord[] mapEntries) { this.mapEntries = mapEntries; }

	public void setItems(ItemGrid[] items) { this.items = items; }

	public void setSlotStates(short[][] slotStates) { this.slotStates = slotStates; }


	@Override
	public void readFrom(DataInputStream in) throws IOException {
		// The mask is read here instead of through the base reader, and ORed into flags. Fields
		// missing from this push keep their old values. Example: the held flags are 0x9 (id,
		// money) and a push carries 0x8, so flags stay 0x9 and only money is replaced.
		int bits = in.readInt();
		flags |= bits;
		if ((bits & 0x1) != 0)
			id = in.readInt();
		if ((bits & 0x2) != 0)
			actors = readRecords(in, GameActor::new, GameActor[]::new);
		if ((bits & 0x4) != 0)
			skills = readRecords(in, SkillInfo::new, SkillInfo[]::new);
		if ((bits & 0x8) != 0)
			money = in.readInt();
		if ((bits & 0x10) != 0)
			experience = in.readInt();
		if ((bits & 0x20) != 0)
			points = in.readInt();
		if ((bits & 0x40) != 0)
			power = in.readInt();
		if ((bits & 0x80) != 0)
			capacity = in.readInt();
		if ((bits & 0x100) != 0)
			maxLevel = in.readShort();
		if ((bits & 0x200) != 0)
			maxMembers = in.readShort();
		if ((bits & 0x400) != 0)
			mapEntries = readRecords(in, IdListRecord::new, IdListRecord[]::new);
		if ((bits & 0x800) != 0)
			items = readRecords(in, ItemGrid::new, ItemGrid[]::new);
		if ((bits & 0x1000) != 0) {
			// A count of zero or less leaves slotStates null and reads nothing more.
			short count = in.readShort();
			slotStates = count > 0 ? new short[count][] : null;
			for (int i = 0; i < count; i++)
				slotStates[i] = readShorts(in);
		}
		if ((bits & 0x2000) != 0)
			guildId = in.readInt();
		if ((bits & 0x4000) != 0)
			guildName = in.readUTF();
		if ((bits & 0x8000) != 0)
			titleIndex = in.readByte();
		if ((bits & 0x10000) != 0)
			label = in.readUTF();
		if ((bits & 0x20000) != 0)
			grade = in.readByte();
		// Bits 0x40000 through 0x800000 have no field, so they enter flags without consuming any
		// bytes.
		if ((bits & 0x1000000) != 0)
			name = in.readUTF();
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		// The base record is written first; the fields then follow in the order readFrom expects.
		super.writeTo(out);
		if (has(0x1))
			out.writeInt(id);
		if (has(0x2))
			writeRecords(out, actors);
		if (has(0x4))
			writeRecords(out, skills);
		if (has(0x8))
			out.writeInt(money);
		if (has(0x10))
			out.writeInt(experience);
		if (has(0x20))
			out.writeInt(points);
		if (has(0x40))
			out.writeInt(power);
		if (has(0x80))
			out.writeInt(capacity);
		if (has(0x100))
			out.writeShort(maxLevel);
		if (has(0x200))
			out.writeShort(maxMembers);
		if (has(0x400))
			writeRecords(out, mapEntries);
		if (has(0x800))
			writeRecords(out, items);
		if (has(0x1000)) {
			// A null array is written as count 0, which readFrom turns back into null.
			out.writeShort(slotStates == null ? 0 : slotStates.length);
			for (int i = 0; slotStates != null && i < slotStates.length; i++)
				writeShorts(out, slotStates[i]);
		}
		if (has(0x2000))
			out.writeInt(guildId);
		if (has(0x4000))
			writeUTF(out, guildName);
		if (has(0x8000))
			out.writeByte(titleIndex);
		if (has(0x10000))
			writeUTF(out, label);
		if (has(0x20000))
			out.writeByte(grade);
		if (has(0x1000000))
			writeUTF(out, name);
	}
}
