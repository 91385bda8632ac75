/*
 * Serializes a single record made of a short id, a byte status, two strings, a short array and two
 * more bytes. An int bit mask written first decides which of these fields follow. readFrom and
 * writeTo use the same ascending bit order from 0x1 to 0x40, and PataInfo embeds each instance as
 * a length-prefixed block. The setters only store values, and addFlags decides which of them are
 * sent. buildLines and toString render the present fields as indented text.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Tower implements Payload
{
    // bit mask of the fields present on the wire
    private int flags;
    private short id;
    private byte status;
    private String battleAward;
    private String firstAward;
    private short[] saodangCounts;
    private byte awardStatus;
    private byte partnerLimit;

    private void readFlags(DataInputStream ds) throws IOException{ 
        // Overwrites the whole mask, so bits set earlier through addFlags are lost on a read, and
        // fields left unflagged keep their old values.
        flags = ds.readInt();
    }

    private void writeFlags(DataOutputStream ds) throws IOException{ 
        ds.writeInt(flags);
    }

    public byte getAwardStatus(){ 
        return awardStatus;
    }

	// alternating entries: indent level (Integer), then line text (String)
	public ArrayList buildLines(int indent) {
		ArrayList lines = new ArrayList();

		// Scalars sit at the given indent, while the saodangCount header and its elements sit one
		// level deeper.
		if (hasId()) {
			lines.add(indent);
			lines.add("id=" + id);
		}

		if (hasStatus()) {
			lines.add(indent);
			lines.add("status=" + status);
		}

		if (hasBattleAward()) {
			lines.add(indent);
			lines.add("battleAward=" + battleAward);
		}

		if (hasFirstAward()) {
			lines.add(indent);
			lines.add("firstAward=" + firstAward);
		}

		if (hasSaodangCounts()) {
			// A null array is shown as length 0 with no element lines.
			int length = (saodangCounts == null) ? 0 : saodangCounts.length;
			lines.add(indent + 1);
			lines.add("saodangCount: short[" + length + "]");
			for (int i = 0; i < length; ++i) {
				lines.add(indent + 1);
				lines.add("saodangCount[" + i + "]=" + saodangCounts[i]);
			}
		}

		if (hasAwardStatus()) {
			lines.add(indent);
			lines.add("awardStatus=" + awardStatus);
		}

		if (hasPartnerLimit()) {
			lines.add(indent);
			lines.add("partnerLimit=" + partnerLimit);
		}

		return lines;
	}

    @Override
    public void readFrom(DataInputStream ds) throws IOException
    {
        readFlags(ds);

        if (hasId())
            id = ds.readShort();
        
        if (hasStatus())
            status = ds.readByte();
        
        if (hasBattleAward())
            battleAward = ds.readUTF();
        
        if (hasFirstAward())
            firstAward = ds.readUTF();
        
        if (hasSaodangCounts()){
            saodangCounts = null;
             short length;
             // A count of 0 or less leaves the array null, so an empty array written by writeTo
             // reads back as null.
             if ((length = ds.readShort()) > 0) {
               saodangCounts = new short[length];
               for (int i = 0; i < length; i++)
                 saodangCounts[i] = ds.readShort();
            }
        }
        
        if (hasAwardStatus())
            awardStatus = ds.readByte();
        
        if (hasPartnerLimit())
            partnerLimit = ds.readByte();
        
    }

    @Override
    public void writeTo(DataOutputStream ds) throws IOException
    {
      writeFlags(ds);

      if (hasId())
        ds.writeShort(id);
      
      if (hasStatus())
        ds.writeByte(status);
      
      // A null award is written as an empty UTF string, which reads back as "".
      if (hasBattleAward())
        ds.writeUTF(battleAward == null ? "" : battleAward);
      
      if (hasFirstAward())
        ds.writeUTF(firstAward == null ? "" : firstAward);
      
      if (hasSaodangCounts()){
         int length = saodangCounts == null ? 0 : saodangCounts.length;
        // The count goes out as a short, keeping the low 16 bits of the length.
        ds.writeShort(length);
         for (int i = 0; i < length; i++){
          ds.writeShort(saodangCounts[i]);
        }
      }
      
      if (hasAwardStatus())
        ds.writeByte(awardStatus);
      
      if (hasPartnerLimit())
        ds.writeByte(partnerLimit);
      
    }

	public void setId(short id) {
		this.id = id;
	}

	public byte getStatus() {
		return status;
	}

	/**
	 * Only the low 8 bits are kept: setStatus(300) stores 44, because 300 is 0x12C and the cast
	 * keeps 0x2C.
	 */
	public void setStatus(int status) {
		this.status = (byte) status;
	}

	public void setBattleAward(String battleAward) { this.battleAward = battleAward; }
	public void setFirstAward(String firstAward) { this.firstAward = firstAward; }
	public void setSaodangCounts(short[] saodangCounts) { this.saodangCounts = saodangCounts; }
	/**
	 * The same byte cast applies here, so values outside -128..127 wrap the way setStatus does.
	 */
	public void setAwardStatus(int awardStatus) { this.awardStatus = (byte) awardStatus; }
	public void setPartnerLimit(int partnerLimit) { this.partnerLimit = (byte) partnerLimit; }

	/**
	 * Bits can only be added here. For example, 0x1 | 0x10 = 0x11 sends the id and saodangCounts;
	 * a setter without its bit sends nothing.
	 */
	public final void addFlags(int num) {
		flags |= num;
	}

	public String getBattleAward() {
		return battleAward;
	}

	public short[] getSaodangCounts() {
		return saodangCounts;
	}

	public String getFirstAward() {
		return firstAward;
	}

	public short getId() {
		return id;
	}

	public byte getPartnerLimit() {
		return partnerLimit;
	}

    public boolean hasSaodangCounts()
    {
        return (flags & 0x10) != 0;
    }
        
    public boolean hasFirstAward()
    {
        return (flags & 0x8) != 0;
    }
 
    public boolean hasPartnerLimit()
    {
        return (flags & 0x40) != 0;
        
    }
    public boolean hasAwardStatus()
    {
        return (flags & 0x20) != 0;
        
    }
    public boolean hasBattleAward()
    {
        return (flags & 0x4) != 0;
        
    }
    public boolean hasId()
    {
        return (flags & 0x1) != 0;
    }

    public boolean hasStatus()
    {
        return (flags & 0x2) != 0;
    }

	@Override
	public String toString() {
		StringBuilder sbud = new StringBuilder();
		sbud.append("Tower:\n");
		// Reads the pairs in order, indent then text, indenting by two spaces per level. This
		// depends on buildLines never breaking the Integer/String alternation.
		for (ArrayList<Object> lines = buildLines(0); lines.size() > 0;) {
			int indent = ((Integer) lines.remove(0));
			String text = (String) lines.remove(0);
			StringBuilder prefix = new StringBuilder("");
			for (int i = 0; i < indent; ++i) {
				prefix.append("  ");
			}
			sbud.append(prefix.toString() + text + "\n");
		}
		return sbud.toString();
	}
}
