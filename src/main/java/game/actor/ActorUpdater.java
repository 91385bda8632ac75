/*
 * Reads and writes a partial actor update whose fields are present only when their bit is set in a
 * leading 32-bit mask. readFrom reads the mask first, then each flagged field in ascending bit
 * order, from bit 1 (actorId) up to bit 0x02000000 (zhuan); writeTo emits the same layout from the
 * current fields. Nested ItemGrid and MedicineChange values each travel as an unsigned-short byte
 * length followed by that many bytes, and they are parsed from their own bounded stream. The has*
 * tests all read the one shared flags field, and listChanges turns the flagged fields into
 * indent/text pairs that toString renders.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * readFrom and writeTo implement Payload, and the two must stay byte-for-byte symmetric, because
 * any field added, removed or reordered in one breaks every later field in the other.
 */
public final class ActorUpdater implements Payload {
	/**
	 * Read and written as one signed byte under bit 0x02000000; it is the final field in the
	 * stream.
	 */
	private byte zhuan;

	// Bit mask telling which of the fields below are present in the stream
	private int flags;
	/**
	 * Bit 1, written as a 4-byte int directly after the mask. If the mask is only 1|4, the whole
	 * message is the mask, actorId and curHp: 4 + 4 + 4 = 12 bytes.
	 */
	private int actorId;
	/**
	 * Bit 2, carried as a 2-byte signed short.
	 */
	private short levelChange;
	private int curHp;
	private int maxHp;
	private short vigour;
	/**
	 * Bit 0x20, a 4-byte int placed between vigour and mapX.
	 */
	private int display;
	private short mapX;
	private short mapY;
	private short baseExternal;
	private short addExternal;
	private short baseStunt;
	private short addStunt;
	private short baseInternals;
	private short addInternals;
	private int curExp;
	private int maxExp;
	/**
	 * Null until a read sees bit 0x10000 with a positive count. A slot stays null when its length
	 * prefix is 0.
	 */
	private ItemGrid[] euips;
	private ItemGrid[] fates;
	private ItemGrid[] souls;
	/**
	 * Bit 0x80000. A zero-length prefix on read leaves this field as it was rather than clearing
	 * it.
	 */
	private MedicineChange medicine;
	private boolean canSmritiUpdate;
	private boolean smritiedUpdate;
	/**
	 * Bit 0x400000, stored on the wire with writeUTF/readUTF, which use a 2-byte length and
	 * modified UTF-8.
	 */
	private String stuntName;
	private String stunDesc;
	private int fateValue;

	/**
	 * Leaves the three grids null, which listChanges and writeTo treat as empty arrays and write
	 * or print a count of 0.
	 */
	public ActorUpdater() {
		this.euips = null;
		this.fates = null;
		this.souls = null;
	}

	/**
	 * readFrom must call this before any has* test, because every one of those tests reads the
	 * flags it sets.
	 */
	private void readFlags(DataInputStream dis) throws IOException {
		this.flags = dis.readInt();
	}

	private void writeFlags(DataOutputStream dos) throws IOException {
		dos.writeInt(this.flags);
	}

	/**
	 * Each has* test checks the mask alone, never the field value, so a set bit with a null array
	 * or string still produces output.
	 */
	public boolean hasEuips() {
		return (this.flags & 0x00010000) != 0;
	}

	public boolean hasFates() {
		return (this.flags & 0x00020000) != 0;
	}

	public boolean hasSouls() {
		return (this.flags & 0x00040000) != 0;
	}

	public boolean hasMaxExp() {
		return (this.flags & 0x00008000) != 0;
	}

	public boolean hasAddInternals() {
		return (this.flags & 0x00002000) != 0;
	}

	public boolean hasBaseInternals() {
		return (this.flags & 0x00001000) != 0;
	}

	public boolean hasCurExp() {
		return (this.flags & 0x00004000) != 0;
	}

	public boolean hasStuntDesc() {
		return (this.flags & 0x00800000) != 0;
	}

	public boolean hasFateValue() {
		return (this.flags & 0x01000000) != 0;
	}

	public boolean hasZhuan() {
		return (this.flags & 0x02000000) != 0;
	}

	public boolean hasStuntName() {
		return (this.flags & 0x00400000) != 0;
	}

	public boolean hasMedicine() {
		return (this.flags & 0x00080000) != 0;
	}

	public boolean hasCanSmriti() {
		return (this.flags & 0x00100000) != 0;
	}

	public boolean hasSmritied() {
		return (this.flags & 0x00200000) != 0;
	}

	/**
	 * Bit 8 sits between curHp (4) and vigour (0x10), which fixes maxHp's place in the stream.
	 */
	public boolean hasMaxHp() {
		return (this.flags & 8) != 0;
	}

	public boolean hasVigour() {
		return (this.flags & 0x10) != 0;
	}

	public boolean hasDisplay() {
		return (this.flags & 0x20) != 0;
	}

	public boolean hasActorId() {
		return (this.flags & 1) != 0;
	}

	public boolean hasLevel() {
		return (this.flags & 2) != 0;
	}

	public boolean hasCurHp() {
		return (this.flags & 4) != 0;
	}

	public boolean hasAddExternal() {
		return (this.flags & 0x200) != 0;
	}

	public boolean hasBaseStunt() {
		return (this.flags & 0x400) != 0;
	}

	public boolean hasAddStunt() {
		return (this.flags & 0x800) != 0;
	}

	public boolean hasMapX() {
		return (this.flags & 0x40) != 0;
	}

	public boolean hasMapY() {
		return (this.flags & 0x80) != 0;
	}

	public boolean hasBaseExternal() {
		return (this.flags & 0x100) != 0;
	}

	public int getCurExp() {
		return this.curExp;
	}

	/**
	 * Returns a flat raw list that alternates an Integer indent level and a String description.
	 * Scalar fields use level, while grid headers and their slots use level + 1. Example: mask
	 * 1|0x10000, actorId 7, euips {null, grid} gives [0, "actorID=7", 1, "euipsChange:
	 * ItemGrid[2]", 1, "euipsChange[1]"].
	 */
	public ArrayList listChanges(int level) {
		ArrayList arraylist = new ArrayList();
		// j holds the current grid's length and is reused for all three grids.
		int j;
		if (this.hasActorId()) {
			arraylist.add(level);
			arraylist.add("actorID=" + this.actorId);
		}
		if (this.hasLevel()) {
			arraylist.add(level);
			arraylist.add("levelChange=" + this.levelChange);
		}
		if (this.hasCurHp()) {
			arraylist.add(level);
			arraylist.add("curHPChange=" + this.curHp);
		}
		if (this.hasMaxHp()) {
			arraylist.add(level);
			arraylist.add("maxHPChange=" + this.maxHp);
		}
		if (this.hasVigour()) {
			arraylist.add(level);
			arraylist.add("vigourChange=" + this.vigour);
		}
		if (this.hasDisplay()) {
			arraylist.add(level);
			arraylist.add("displayChange=" + this.display);
		}
		if (this.hasMapX()) {
			arraylist.add(level);
			arraylist.add("mapXChange=" + this.mapX);
		}
		if (this.hasMapY()) {
			arraylist.add(level);
			arraylist.add("mapYChange=" + this.mapY);
		}
		if (this.hasBaseExternal()) {
			arraylist.add(level);
			arraylist.add("base_externalChange=" + this.baseExternal);
		}
		if (this.hasAddExternal()) {
			arraylist.add(level);
			arraylist.add("add_externalChange=" + this.addExternal);
		}
		if (this.hasBaseStunt()) {
			arraylist.add(level);
			arraylist.add("base_stuntChange=" + this.baseStunt);
		}
		if (this.hasAddStunt()) {
			arraylist.add(level);
			arraylist.add("add_stuntChange=" + this.addStunt);
		}
		if (this.hasBaseInternals()) {
			arraylist.add(level);
			arraylist.add("base_internalsChange=" + this.baseInternals);
		}
		if (this.hasAddInternals()) {
			arraylist.add(level);
			arraylist.add("add_internalsChange=" + this.addInternals);
		}
		if (this.hasCurExp()) {
			arraylist.add(level);
			arraylist.add("curEXPChange=" + this.curExp);
		}
		if (this.hasMaxExp()) {
			arraylist.add(level);
			arraylist.add("maxEXPChange=" + this.maxExp);
		}

		int i;
		if (this.hasEuips()) {
			// A null array is shown with a header of size 0 and no slot lines, so the header still
			// appears whenever the bit is set.
			if (this.euips == null) {
				j = 0;
			} else {
				j = this.euips.length;
			}
			arraylist.add(level + 1);
			arraylist.add("euipsChange: ItemGrid[" + j + "]");
			i = 0;
			while (i < j) {
				// Only non-null slots get a line, so gaps in the indexes mark empty slots.
				if (this.euips[i] != null) {
					arraylist.add(level + 1);
					arraylist.add("euipsChange[" + i + "]");
				}
				i++;
			}
		}
		if (this.hasFates()) {
			if (this.fates == null) {
				j = 0;
			} else {
				j = this.fates.length;
			}
			arraylist.add(level + 1);
			arraylist.add("fatesChange: ItemGrid[" + j + "]");
			i = 0;
			while (i < j) {
				if (this.fates[i] != null) {
					arraylist.add(level + 1);
					arraylist.add("fatesChange[" + i + "]");
				}
				i++;
			}
		}
		if (this.hasSouls()) {
			if (this.souls == null) {
				j = 0;
			} else {
				j = this.souls.length;
			}
			arraylist.add(level + 1);
			arraylist.add("soulsChange: ItemGrid[" + j + "]");
			i = 0;
			while (i < j) {
				if (this.souls[i] != null) {
					arraylist.add(level + 1);
					arraylist.add("soulsChange[" + i + "]");
				}
				i++;
			}
		}

		// Unlike the grids, medicine is listed only when it is non-null, and only as a label
		// without its contents.
		if (this.hasMedicine() && this.medicine != null) {
			arraylist.add(level);
			arraylist.add("medicineChange:");
		}
		if (this.hasCanSmriti()) {
			arraylist.add(level);
			arraylist.add("canSmritiUpdate=" + this.canSmritiUpdate);
		}
		if (this.hasSmritied()) {
			arraylist.add(level);
			arraylist.add("smritiedUpdate=" + this.smritiedUpdate);
		}
		if (this.hasStuntName()) {
			arraylist.add(level);
			arraylist.add("stuntNameChange=" + this.stuntName);
		}
		if (this.hasStuntDesc()) {
			arraylist.add(level);
			arraylist.add("stunDescUpdate=" + this.stunDesc);
		}
		if (this.hasFateValue()) {
			arraylist.add(level);
			arraylist.add("fateValueChange=" + this.fateValue);
		}
		if (this.hasZhuan()) {
			arraylist.add(level);
			arraylist.add("zhuanChange=" + this.zhuan);
		}
		return arraylist;
	}

	@Override
	public void readFrom(DataInputStream dis) throws IOException {
		int j;
		this.readFlags(dis);

		if (this.hasActorId()) {
			this.actorId = dis.readInt();
		}
		if (this.hasLevel()) {
			this.levelChange = dis.readShort();
		}
		if (this.hasCurHp()) {
			this.curHp = dis.readInt();
		}
		if (this.hasMaxHp()) {
			this.maxHp = dis.readInt();
		}
		if (this.hasVigour()) {
			this.vigour = dis.readShort();
		}
		if (this.hasDisplay()) {
			this.display = dis.readInt();
		}
		if (this.hasMapX()) {
			this.mapX = dis.readShort();
		}
		if (this.hasMapY()) {
			this.mapY = dis.readShort();
		}
		if (this.hasBaseExternal()) {
			this.baseExternal = dis.readShort();
		}
		if (this.hasAddExternal()) {
			this.addExternal = dis.readShort();
		}
		if (this.hasBaseStunt()) {
			this.baseStunt = dis.readShort();
		}
		if (this.hasAddStunt()) {
			this.addStunt = dis.readShort();
		}
		if (this.hasBaseInternals()) {
			this.baseInternals = dis.readShort();
		}
		if (this.hasAddInternals()) {
			this.addInternals = dis.readShort();
		}
		if (this.hasCurExp()) {
			this.curExp = dis.readInt();
		}
		if (this.hasMaxExp()) {
			this.maxExp = dis.readInt();
		}
		if (this.hasEuips()) {
			this.euips = null;
			// The count is read as a signed short. Zero or a negative value leaves euips null,
			// which matches the 0 that writeTo sends for a null array.
			j = dis.readShort();
			if (j > 0) {
				this.euips = new ItemGrid[j];
				int i = 0;
				while (i < j) {
					// An unsigned 16-bit length, 0 to 65535. A value of 0 marks an empty slot and
					// consumes no further bytes.
					final int len = dis.readUnsignedShort();
					if (len > 0) {
						// Copying exactly len bytes into a separate stream keeps ItemGrid.readFrom
						// inside its own record. If it reads fewer bytes, the rest is skipped. If
						// it reads more, it hits end of data instead of consuming the next record.
						// readFully throws EOFException if the outer stream ends first.
						final byte[] tmp = new byte[len];
						dis.readFully(tmp);
						final ByteArrayInputStream bais = new ByteArrayInputStream(tmp);
						final DataInputStream dis2 = new DataInputStream(bais);

						this.euips[i] = null;
						this.euips[i] = new ItemGrid();
						this.euips[i].readFrom(dis2);

						// These streams wrap an in-memory array only, so closing them leaves dis
						// untouched.
						dis2.close();
						bais.close();
					}
					i++;
				}
			}
		}
		// Uses the same count-then-length-prefixed layout as euips, under bit 0x20000.
		if (this.hasFates()) {
			this.fates = null;
			j = dis.readShort();
			if (j > 0) {
				this.fates = new ItemGrid[j];
				int i = 0;
				while (i < j) {
					final int len = dis.readUnsignedShort();
					if (len > 0) {
						final byte[] tmp = new byte[len];
						dis.readFully(tmp);
						final ByteArrayInputStream bais = new ByteArrayInputStream(tmp);
						final DataInputStream dis2 = new DataInputStream(bais);

						this.fates[i] = null;
						this.fates[i] = new ItemGrid();
						this.fates[i].readFrom(dis2);

						dis2.close();
						bais.close();
					}
					i++;
				}
			}
		}
		// Uses the same layout again under bit 0x40000, and comes after fates in the stream.
		if (this.hasSouls()) {
			this.souls = null;
			j = dis.readShort();
			if (j > 0) {
				this.souls = new ItemGrid[j];
				int i = 0;
				while (i < j) {
					final int len = dis.readUnsignedShort();
					if (len > 0) {
						final byte[] tmp = new byte[len];
						dis.readFully(tmp);
						final ByteArrayInputStream bais = new ByteArrayInputStream(tmp);
						final DataInputStream dis2 = new DataInputStream(bais);

						this.souls[i] = null;
						this.souls[i] = new ItemGrid();
						this.souls[i].readFrom(dis2);

						dis2.close();
						bais.close();
					}
					i++;
				}
			}
		}

		// A single length-prefixed record with no count. When len is 0, medicine is not replaced.
		if (this.hasMedicine()) {
			final int len = dis.readUnsignedShort();
			if (len > 0) {
				final byte[] tmp = new byte[len];
				dis.readFully(tmp);
				final ByteArrayInputStream bais = new ByteArrayInputStream(tmp);
				final DataInputStream dis2 = new DataInputStream(bais);

				this.medicine = null;
				this.medicine = new MedicineChange();
				this.medicine.readFrom(dis2);

				dis2.close();
				bais.close();
			}
		}
		if (this.hasCanSmriti()) {
			this.canSmritiUpdate = dis.readBoolean();
		}
		if (this.hasSmritied()) {
			this.smritiedUpdate = dis.readBoolean();
		}
		if (this.hasStuntName()) {
			this.stuntName = dis.readUTF();
		}
		// Follows stuntName in the stream and lands in the field named stunDesc.
		if (this.hasStuntDesc()) {
			this.stunDesc = dis.readUTF();
		}
		if (this.hasFateValue()) {
			this.fateValue = dis.readInt();
		}
		if (this.hasZhuan()) {
			this.zhuan = dis.readByte();
		}
	}

	@Override
	public void writeTo(DataOutputStream dos) throws IOException {
		this.writeFlags(dos);
		if (this.hasActorId()) {
			dos.writeInt(this.actorId);
		}
		if (this.hasLevel()) {
			dos.writeShort(this.levelChange);
		}
		if (this.hasCurHp()) {
			dos.writeInt(this.curHp);
		}
		if (this.hasMaxHp()) {
			dos.writeInt(this.maxHp);
		}
		if (this.hasVigour()) {
			dos.writeShort(this.vigour);
		}
		if (this.hasDisplay()) {
			dos.writeInt(this.display);
		}
		if (this.hasMapX()) {
			dos.writeShort(this.mapX);
		}
		if (this.hasMapY()) {
			dos.writeShort(this.mapY);
		}
		if (this.hasBaseExternal()) {
			dos.writeShort(this.baseExternal);
		}
		if (this.hasAddExternal()) {
			dos.writeShort(this.addExternal);
		}
		if (this.hasBaseStunt()) {
			dos.writeShort(this.baseStunt);
		}
		if (this.hasAddStunt()) {
			dos.writeShort(this.addStunt);
		}
		if (this.hasBaseInternals()) {
			dos.writeShort(this.baseInternals);
		}
		if (this.hasAddInternals()) {
			dos.writeShort(this.addInternals);
		}
		if (this.hasCurExp()) {
			dos.writeInt(this.curExp);
		}
		if (this.hasMaxExp()) {
			dos.writeInt(this.maxExp);
		}

		int i;
		if (this.hasEuips()) {
			int j;
			if (this.euips == null) {
				j = 0;
			} else {
				j = this.euips.length;
			}
			// writeShort keeps only the low 16 bits. A count above 32767 therefore reads back as
			// negative, the reader leaves the array null, and it then misreads the bytes that
			// follow.
			dos.writeShort(j);
			for (i = 0; i < j; i++) {
				// A null slot becomes a 0 length, which readFrom turns back into a null slot.
				if (this.euips[i] == null) {
					dos.writeShort(0);
				} else {
					// Each grid is written into a buffer first so that its byte length is known
					// for the prefix. A record longer than 65535 bytes would get a prefix that
					// does not match the bytes sent.
					final ByteArrayOutputStream baos = new ByteArrayOutputStream();
					final DataOutputStream dos2 = new DataOutputStream(baos);
					this.euips[i].writeTo(dos2);
					final byte[] tmp = baos.toByteArray();
					dos2.close();
					baos.close();
					dos.writeShort(tmp.length);
					dos.write(tmp);
				}
			}
		}
		if (this.hasFates()) {
			int j;
			if (this.fates == null) {
				j = 0;
			} else {
				j = this.fates.length;
			}
			dos.writeShort(j);
			for (i = 0; i < j; i++) {
				if (this.fates[i] == null) {
					dos.writeShort(0);
				} else {
					final ByteArrayOutputStream baos = new ByteArrayOutputStream();
					final DataOutputStream dos2 = new DataOutputStream(baos);
					this.fates[i].writeTo(dos2);
					final byte[] tmp = baos.toByteArray();
					dos2.close();
					baos.close();
					dos.writeShort(tmp.length);
					dos.write(tmp);
				}
			}
		}
		if (this.hasSouls()) {
			int j;
			if (this.souls == null) {
				j = 0;
			} else {
				j = this.souls.length;
			}
			dos.writeShort(j);
			for (i = 0; i < j; i++) {
				if (this.souls[i] == null) {
					dos.writeShort(0);
				} else {
					final ByteArrayOutputStream baos = new ByteArrayOutputStream();
					final DataOutputStream dos2 = new DataOutputStream(baos);
					this.souls[i].writeTo(dos2);
					final byte[] tmp = baos.toByteArray();
					dos2.close();
					baos.close();
					dos.writeShort(tmp.length);
					dos.write(tmp);
				}
			}
		}

		if (this.hasMedicine()) {
			// A null medicine is written as length 0. On read, that leaves the receiver's medicine
			// unchanged rather than clearing it.
			if (this.medicine == null) {
				dos.writeShort(0);
			} else {
				final ByteArrayOutputStream baos = new ByteArrayOutputStream();
				final DataOutputStream dos2 = new DataOutputStream(baos);
				this.medicine.writeTo(dos2);
				final byte[] tmp = baos.toByteArray();
				dos2.close();
				baos.close();
				dos.writeShort(tmp.length);
				dos.write(tmp);
			}
		}
		if (this.hasCanSmriti()) {
			dos.writeBoolean(this.canSmritiUpdate);
		}
		if (this.hasSmritied()) {
			dos.writeBoolean(this.smritiedUpdate);
		}
		if (this.hasStuntName()) {
			// A null string is written as "", so the reader gets an empty string back, not null.
			dos.writeUTF(this.stuntName == null ? "" : this.stuntName);
		}
		if (this.hasStuntDesc()) {
			dos.writeUTF(this.stunDesc == null ? "" : this.stunDesc);
		}
		if (this.hasFateValue()) {
			dos.writeInt(this.fateValue);
		}
		if (this.hasZhuan()) {
			// The final byte of the message. Mask bits above 0x02000000 are written in the mask
			// but carry no data.
			dos.writeByte(this.zhuan);
		}
	}

	public short getAddInternals() {
		return this.addInternals;
	}

	/**
	 * Returns the stored array itself, not a copy, so changes the caller makes to its slots show
	 * up in later writeTo and listChanges output.
	 */
	public ItemGrid[] getEuips() {
		return this.euips;
	}

	public int getMaxExp() {
		return this.maxExp;
	}

	public short getBaseInternals() {
		return this.baseInternals;
	}

	public short getAddExternal() {
		return this.addExternal;
	}

	public short getBaseExternal() {
		return this.baseExternal;
	}

	public short getAddStunt() {
		return this.addStunt;
	}

	public short getBaseStunt() {
		return this.baseStunt;
	}

	public String getStunDesc() {
		return this.stunDesc;
	}

	public String getStuntName() {
		return this.stuntName;
	}

	public byte getZhuan() {
		return this.zhuan;
	}

	public int getFateValue() {
		return this.fateValue;
	}

	/**
	 * Returns the last value read or the default false, whether or not bit 0x200000 is set.
	 */
	public boolean isSmritied() {
		return this.smritiedUpdate;
	}

	public ItemGrid[] getSouls() {
		return this.souls;
	}

	public ItemGrid[] getFates() {
		return this.fates;
	}

	public MedicineChange getMedicine() {
		return this.medicine;
	}

	public int getMaxHp() {
		return this.maxHp;
	}

	public short getMapX() {
		return this.mapX;
	}

	public int getActorId() {
		return this.actorId;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("GameActorUpdater:\n");
		final ArrayList al = this.listChanges(0);
		int i = 0;
		while (i < al.size()) {
			// Reads the list two items at a time, so it depends on listChanges always adding an
			// Integer before each String. A broken pairing would fail the casts.
			final int level = (Integer) al.get(i++);
			final String details = (String) al.get(i++);
			final StringBuilder levelSpacing = new StringBuilder();
			for (int j = 0; j < level; ++j) {
				levelSpacing.append("  ");
			}
			sb.append(levelSpacing.toString() + details + "\n");
		}
		return sb.toString();
	}

	public short getLevel() {
		return this.levelChange;
	}

	public short getVigour() {
		return this.vigour;
	}

	public int getDisplay() {
		return this.display;
	}

	public short getMapY() {
		return this.mapY;
	}

	public boolean isCanSmriti() {
		return this.canSmritiUpdate;
	}

	public int getCurHp() {
		return this.curHp;
	}
}
