/*
 * Serializes one unit record of thirteen optional fields: five ints, a short, two bytes, a
 * boolean, three strings and a short array. An int bit mask written before them selects which are
 * present. Fields go out and come back in ascending bit order, from template id (0x1) to icon
 * (0x1000), so readFrom and writeTo must change together. UnitGrid wraps each instance in a
 * length-prefixed block. The setters only store values, while addFlags and resetFlags control
 * which of them are sent.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class UnitInfo implements Payload
{
    private int templateId;
    private String name;
    private byte quality;
    private short star;
    private int price;
    private byte type;
    private short[] skillIds;
    private String desc;
    private int attack;
    private int defense;
    private int speed;
    private boolean locked;
    private String icon;
    // bit mask of the fields present on the wire
    private int flags;

    /**
     * Replaces the mask; fields whose bit is now clear keep their previous values, which the
     * getters still return.
     */
    private void readFlags(DataInputStream ds) throws IOException{ 
        this.flags = ds.readInt();
    }

    private void writeFlags(DataOutputStream ds) throws IOException{ 
        ds.writeInt(this.flags);
    }

	/**
	 * With every bit cleared, writeTo emits only the 4-byte mask, and reading that output sets no
	 * field.
	 */
	public void resetFlags() {
		flags = 0;
	}

    public byte getType(){ 
        return this.type;
    }

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public void setTemplateId(int templateId) { this.templateId = templateId; }

	public void setName(String name) { this.name = name; }

	public void setType(byte type) { this.type = type; }

	public void setDesc(String desc) { this.desc = desc; }

	public void setAttack(int attack) { this.attack = attack; }

	public void setDefense(int defense) { this.defense = defense; }

	public void setSpeed(int speed) { this.speed = speed; }

	/**
	 * ORs bits in without clearing any; resetFlags is the only way to drop them. For example,
	 * addFlags(0x1 | 0x2) makes writeTo send the template id and the name.
	 */
	public void addFlags(int num) {
		flags |= num;
	}


    @Override
    public void readFrom(DataInputStream ds) throws IOException
    {
      readFlags(ds);

      if (this.hasTemplateId())
        this.templateId = ds.readInt();
      
      if (this.hasName())
        this.name = ds.readUTF();
      
      if (this.hasQuality())
        this.quality = ds.readByte();
      
      if (this.hasStar())
        this.star = ds.readShort();
      
      if (this.hasPrice())
        this.price = ds.readInt();
      
      if (this.hasType())
        this.type = ds.readByte();
      
      if (this.hasSkillIds()){
        this.skillIds = null;
         short length;
         // A count of 0 or less leaves skillIds null, so an empty array round-trips to null.
         if ((length = ds.readShort()) > 0) {
           this.skillIds = new short[length];
           for (int i = 0; i < length; i++)
             this.skillIds[i] = ds.readShort();
        }
      }
      
      if (this.hasDesc())
        this.desc = ds.readUTF();
      
      if (this.hasAttack())
        this.attack = ds.readInt();
      
      if (this.hasDefense())
        this.defense = ds.readInt();
      
      if (this.hasSpeed())
        this.speed = ds.readInt();
      
      if (this.hasLocked())
        this.locked = ds.readBoolean();
      
      if (this.hasIcon())
        this.icon = ds.readUTF();
      
    }

    @Override
    public void writeTo(DataOutputStream ds) throws IOException
    {
      writeFlags(ds);

            if (this.hasTemplateId())
              ds.writeInt(this.templateId);
            
            // A null string is sent as empty, so name, desc and icon read back as "" rather than
            // null.
            if (this.hasName())
              ds.writeUTF(this.name == null ? "" : this.name);
            
            if (this.hasQuality())
              ds.writeByte(this.quality);
            
            if (this.hasStar())
              ds.writeShort(this.star);
            
            if (this.hasPrice())
              ds.writeInt(this.price);
            
            if (this.hasType())
              ds.writeByte(this.type);
            
            if (this.hasSkillIds()){
               int length = this.skillIds == null ? 0 : this.skillIds.length;
              // The count goes out as a short, keeping the low 16 bits of the length.
              ds.writeShort(length);
               for (int i = 0; i < length; i++){
                    ds.writeShort(this.skillIds[i]);
              }
            }
            
            if (this.hasDesc())
              ds.writeUTF(this.desc == null ? "" : this.desc);
            
            if (this.hasAttack())
              ds.writeInt(this.attack);
            
            if (this.hasDefense())
              ds.writeInt(this.defense);
            
            if (this.hasSpeed())
              ds.writeInt(this.speed);
            
            if (this.hasLocked())
              ds.writeBoolean(this.locked);
            
            if (this.hasIcon())
              ds.writeUTF(this.icon == null ? "" : this.icon);
            
    }

    
    public int getPrice()
    {
        return this.price;
    }

    
    public short getStar()
    {
        return this.star;
    }

    
    public int getDefense()
    {
        return this.defense;
    }

    
    public int getAttack()
    {
        return this.attack;
    }

    
    public String getDesc()
    {
        return this.desc;
    }

    
    public short[] getSkillIds()
    {
        return this.skillIds;
    }

    
    /**
     * Returns the stored flag even when bit 0x800 is clear. It has no setter, so it is false
     * unless an earlier read set it.
     */
    public boolean isLocked()
    {
        return this.locked;
    }

    
    public String getIcon()
    {
        return this.icon;
    }

    
    public String getName()
    {
        return this.name;
    }

    
    public int getSpeed()
    {
        return this.speed;
    }

    
    public int getTemplateId()
    {
        return this.templateId;
    }

    
    public byte getQuality()
    {
        return this.quality;
    }

    
    public boolean hasDesc()
    {
        return (this.flags & 0x80) != 0;
    }

    
    public boolean hasSkillIds()
    {
        return (this.flags & 0x40) != 0;
    }

    
    public boolean hasType()
    {
        return (this.flags & 0x20) != 0;
    }

    
    public boolean hasAttack()
    {
        return (this.flags & 0x100) != 0;
    }

    
    public boolean hasLocked()
    {
        // Bits 0x100 to 0x1000 guard attack, defense, speed, locked and icon, in that wire order.
        // Any new field needs a new bit and a matching slot in both readFrom and writeTo.
        return (this.flags & 0x800) != 0;
    }

    
    public boolean hasSpeed()
    {
        return (this.flags & 0x400) != 0;
    }

    
    public boolean hasDefense()
    {
        return (this.flags & 0x200) != 0;
    }

    
    public boolean hasName()
    {
        return (this.flags & 0x2) != 0;
    }

    
    public boolean hasTemplateId()
    {
        return (this.flags & 0x1) != 0;
    }

    
    public boolean hasIcon()
    {
        return (this.flags & 0x1000) != 0;
    }

    
    public boolean hasPrice()
    {
        return (this.flags & 0x10) != 0;
    }

    
    public boolean hasStar()
    {
        return (this.flags & 0x8) != 0;
    }

    
    public boolean hasQuality()
    {
        return (this.flags & 0x4) != 0;
    }

}
