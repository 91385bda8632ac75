/*
 * Holds one battle participant's stats as 31 optional fields and moves them to and from a binary
 * stream. A 32-bit presence mask comes first, and each has method tests one bit of it. readFrom,
 * writeTo and buildLines all visit the fields in the same ascending-bit order, from id at 0x1 to
 * power at 0x40000000, so a field is on the wire only when its bit is set. buildLines turns the
 * present fields into indent/text pairs, which toString pads and joins and BattleSnapshot nests
 * into its own listing.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BattleActor
  implements Payload
{
  /**
   * These six fields are declared first but come last on the wire, at bits 0x2000000 to
   * 0x40000000; declaration order has no effect on stream order.
   */
  private short internals;
  private short stunt;
  private short stuntId;
  private short targetAnimiId;
  private int initiative;
  private int power;
  // Presence bits for the optional fields
  private int flags;
  private int id;
  /**
   * Read with readUTF. writeTo sends a null name as "", so a null name comes back as an empty
   * string after a round trip.
   */
  private String name;
  private int curHp;
  private int hpLimit;
  private short level;
  private int nomAtk;
  private int stuntAtk;
  private int magAtk;
  private int nomDef;
  private int stuntDef;
  private int magDef;
  private int crit;
  private int dodge;
  private int block;
  private int precision;
  private int wreck;
  private int firm;
  private int excrit;
  private int initVigour;
  private short resId;
  private int damageValue;
  private short headId;
  private short icon;
  /**
   * The only one-byte field; it holds -128 to 127 and is printed as a signed decimal.
   */
  private byte profession;
  private short external;
  
  /**
   * Must run before any has check. Until it runs, flags is 0 and every has method returns false,
   * so writeTo on a fresh instance emits only four zero bytes. The field is private and is
   * assigned nowhere else.
   */
  private void readFlags(DataInputStream in)
    throws IOException
  {
    this.flags = in.readInt();
  }
  
  private void writeFlags(DataOutputStream out)
    throws IOException
  {
    out.writeInt(this.flags);
  }
  
  /**
   * Bit 13 (0x2000), between dodge at 0x1000 and precision at 0x4000.
   */
  public boolean hasBlock()
  {
    return (this.flags & 0x2000) != 0;
  }
  
  public boolean hasMagDef()
  {
    return (this.flags & 0x400) != 0;
  }
  
  public boolean hasMagAtk()
  {
    return (this.flags & 0x80) != 0;
  }
  
  public boolean hasNomDef()
  {
    return (this.flags & 0x100) != 0;
  }
  
  public boolean hasStuntDef()
  {
    return (this.flags & 0x200) != 0;
  }
  
  // Alternating entries: indent depth (Integer), then the line text (String)
  public ArrayList buildLines(int indent)
  {
    // Each present field adds two entries, so the list always has even length: twice the number of
    // set bits among the 31 known ones. No has method tests bit 0x80000000, so that bit adds
    // nothing. Example: flags 0x3, id 7, name "x" and indent 1 give [1, "id=7", 1, "name=x"].
    ArrayList lines = new ArrayList();
    if (hasId())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("id=" + this.id);
    }
    if (hasName())
    {
      lines.add(Integer.valueOf(indent));
      // String concatenation prints a null name as "name=null".
      lines.add("name=" + this.name);
    }
    if (hasCurHp())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("curHp=" + this.curHp);
    }
    if (hasHpLimit())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("hpLimit=" + this.hpLimit);
    }
    if (hasLevel())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("level=" + this.level);
    }
    if (hasNomAtk())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("nomAtk=" + this.nomAtk);
    }
    if (hasStuntAtk())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("stuntAtk=" + this.stuntAtk);
    }
    if (hasMagAtk())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("magAtk=" + this.magAtk);
    }
    if (hasNomDef())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("nomDef=" + this.nomDef);
    }
    if (hasStuntDef())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("stuntDef=" + this.stuntDef);
    }
    if (hasMagDef())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("magDef=" + this.magDef);
    }
    if (hasCrit())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("crit=" + this.crit);
    }
    if (hasDodge())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("dodge=" + this.dodge);
    }
    if (hasBlock())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("block=" + this.block);
    }
    if (hasPrecision())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("precision=" + this.precision);
    }
    if (hasWreck())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("wreck=" + this.wreck);
    }
    if (hasFirm())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("firm=" + this.firm);
    }
    if (hasExcrit())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("excrit=" + this.excrit);
    }
    if (hasInitVigour())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("initVigour=" + this.initVigour);
    }
    if (hasResId())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("resId=" + this.resId);
    }
    if (hasDamageValue())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("damageValue=" + this.damageValue);
    }
    if (hasHeadId())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("headId=" + this.headId);
    }
    if (hasIcon())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("icon=" + this.icon);
    }
    if (hasProfession())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("profession=" + this.profession);
    }
    if (hasExternal())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("external=" + this.external);
    }
    if (hasInternals())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("internals=" + this.internals);
    }
    if (hasStunt())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("stunt=" + this.stunt);
    }
    if (hasStuntId())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("stuntId=" + this.stuntId);
    }
    if (hasTargetAnimiId())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("targetAnimiId=" + this.targetAnimiId);
    }
    if (hasInitiative())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("initiative=" + this.initiative);
    }
    if (hasPower())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("power=" + this.power);
    }
    return lines;
  }
  
  @Override
  public void readFrom(DataInputStream in)
    throws IOException
  {
    // Each read consumes the same width writeTo produced: 4 bytes for an int, 2 for a short, 1 for
    // profession, and a 2-byte length plus modified UTF-8 for name. Fields whose bit is clear are
    // not touched, so a reused instance keeps its earlier values there; the has checks hide them.
    // A stream that ends early makes DataInputStream throw EOFException.
    readFlags(in);
    if (hasId())
    {
      this.id = in.readInt();
    }
    if (hasName())
    {
      this.name = in.readUTF();
    }
    if (hasCurHp())
    {
      this.curHp = in.readInt();
    }
    if (hasHpLimit())
    {
      this.hpLimit = in.readInt();
    }
    if (hasLevel())
    {
      // Signed short, so the level range is -32768 to 32767.
      this.level = in.readShort();
    }
    if (hasNomAtk())
    {
      this.nomAtk = in.readInt();
    }
    if (hasStuntAtk())
    {
      this.stuntAtk = in.readInt();
    }
    if (hasMagAtk())
    {
      this.magAtk = in.readInt();
    }
    if (hasNomDef())
    {
      this.nomDef = in.readInt();
    }
    if (hasStuntDef())
    {
      this.stuntDef = in.readInt();
    }
    if (hasMagDef())
    {
      this.magDef = in.readInt();
    }
    if (hasCrit())
    {
      this.crit = in.readInt();
    }
    if (hasDodge())
    {
      this.dodge = in.readInt();
    }
    if (hasBlock())
    {
      this.block = in.readInt();
    }
    if (hasPrecision())
    {
      this.precision = in.readInt();
    }
    if (hasWreck())
    {
      this.wreck = in.readInt();
    }
    if (hasFirm())
    {
      this.firm = in.readInt();
    }
    if (hasExcrit())
    {
      this.excrit = in.readInt();
    }
    if (hasInitVigour())
    {
      this.initVigour = in.readInt();
    }
    if (hasResId())
    {
      this.resId = in.readShort();
    }
    if (hasDamageValue())
    {
      this.damageValue = in.readInt();
    }
    if (hasHeadId())
    {
      this.headId = in.readShort();
    }
    if (hasIcon())
    {
      this.icon = in.readShort();
    }
    if (hasProfession())
    {
      this.profession = in.readByte();
    }
    if (hasExternal())
    {
      this.external = in.readShort();
    }
    if (hasInternals())
    {
      this.internals = in.readShort();
    }
    if (hasStunt())
    {
      this.stunt = in.readShort();
    }
    if (hasStuntId())
    {
      this.stuntId = in.readShort();
    }
    if (hasTargetAnimiId())
    {
      this.targetAnimiId = in.readShort();
    }
    if (hasInitiative())
    {
      this.initiative = in.readInt();
    }
    if (hasPower())
    {
      this.power = in.readInt();
    }
  }
  
  @Override
  public void writeTo(DataOutputStream out)
    throws IOException
  {
    // The mask goes out first so a reader knows which fields follow. With all 31 bits set, the
    // record is 4 mask bytes + 20 ints (80) + 9 shorts (18) + 1 byte + 2 length bytes = 105 bytes
    // plus the name's encoded bytes.
    writeFlags(out);
    if (hasId())
    {
      out.writeInt(this.id);
    }
    if (hasName())
    {
      // writeUTF throws UTFDataFormatException if the name encodes to more than 65535 bytes. By
      // then the mask and earlier fields are already written to out.
      out.writeUTF(this.name == null ? "" : this.name);
    }
    if (hasCurHp())
    {
      out.writeInt(this.curHp);
    }
    if (hasHpLimit())
    {
      out.writeInt(this.hpLimit);
    }
    if (hasLevel())
    {
      // writeShort writes the low 16 bits, which hold any short value exactly.
      out.writeShort(this.level);
    }
    if (hasNomAtk())
    {
      out.writeInt(this.nomAtk);
    }
    if (hasStuntAtk())
    {
      out.writeInt(this.stuntAtk);
    }
    if (hasMagAtk())
    {
      out.writeInt(this.magAtk);
    }
    if (hasNomDef())
    {
      out.writeInt(this.nomDef);
    }
    if (hasStuntDef())
    {
      out.writeInt(this.stuntDef);
    }
    if (hasMagDef())
    {
      out.writeInt(this.magDef);
    }
    if (hasCrit())
    {
      out.writeInt(this.crit);
    }
    if (hasDodge())
    {
      out.writeInt(this.dodge);
    }
    if (hasBlock())
    {
      out.writeInt(this.block);
    }
    if (hasPrecision())
    {
      out.writeInt(this.precision);
    }
    if (hasWreck())
    {
      out.writeInt(this.wreck);
    }
    if (hasFirm())
    {
      out.writeInt(this.firm);
    }
    if (hasExcrit())
    {
      out.writeInt(this.excrit);
    }
    if (hasInitVigour())
    {
      out.writeInt(this.initVigour);
    }
    if (hasResId())
    {
      out.writeShort(this.resId);
    }
    if (hasDamageValue())
    {
      out.writeInt(this.damageValue);
    }
    if (hasHeadId())
    {
      out.writeShort(this.headId);
    }
    if (hasIcon())
    {
      out.writeShort(this.icon);
    }
    if (hasProfession())
    {
      out.writeByte(this.profession);
    }
    if (hasExternal())
    {
      out.writeShort(this.external);
    }
    if (hasInternals())
    {
      out.writeShort(this.internals);
    }
    if (hasStunt())
    {
      out.writeShort(this.stunt);
    }
    if (hasStuntId())
    {
      out.writeShort(this.stuntId);
    }
    if (hasTargetAnimiId())
    {
      out.writeShort(this.targetAnimiId);
    }
    if (hasInitiative())
    {
      out.writeInt(this.initiative);
    }
    if (hasPower())
    {
      out.writeInt(this.power);
    }
  }
  
  public boolean hasDamageValue()
  {
    return (this.flags & 0x100000) != 0;
  }
  
  public boolean hasResId()
  {
    return (this.flags & 0x80000) != 0;
  }
  
  public boolean hasIcon()
  {
    return (this.flags & 0x400000) != 0;
  }
  
  public boolean hasHeadId()
  {
    return (this.flags & 0x200000) != 0;
  }
  
  public boolean hasFirm()
  {
    return (this.flags & 0x10000) != 0;
  }
  
  public boolean hasWreck()
  {
    return (this.flags & 0x8000) != 0;
  }
  
  public boolean hasInitVigour()
  {
    return (this.flags & 0x40000) != 0;
  }
  
  public boolean hasExcrit()
  {
    return (this.flags & 0x20000) != 0;
  }
  
  public boolean hasTargetAnimiId()
  {
    return (this.flags & 0x10000000) != 0;
  }
  
  public boolean hasStuntId()
  {
    return (this.flags & 0x8000000) != 0;
  }
  
  public boolean hasPower()
  {
    return (this.flags & 0x40000000) != 0;
  }
  
  public boolean hasInitiative()
  {
    return (this.flags & 0x20000000) != 0;
  }
  
  public boolean hasExternal()
  {
    return (this.flags & 0x1000000) != 0;
  }
  
  public boolean hasProfession()
  {
    return (this.flags & 0x800000) != 0;
  }
  
  public boolean hasStunt()
  {
    return (this.flags & 0x4000000) != 0;
  }
  
  public boolean hasInternals()
  {
    return (this.flags & 0x2000000) != 0;
  }
  
  public boolean hasPrecision()
  {
    return (this.flags & 0x4000) != 0;
  }
  
  public boolean hasLevel()
  {
    return (this.flags & 0x10) != 0;
  }
  
  public boolean hasNomAtk()
  {
    return (this.flags & 0x20) != 0;
  }
  
  public boolean hasStuntAtk()
  {
    return (this.flags & 0x40) != 0;
  }
  
  @Override
  public String toString()
  {
    // Each pair becomes one line with 2 spaces per depth level. Because buildLines(0) is used,
    // every line here is unpadded; for example, flags 0x1 with id 7 gives the header line, then
    // "id=7".
    StringBuilder builder = new StringBuilder("InsideFullBattleActor:\n");
    ArrayList lines = buildLines(0);
    int i = 0;
    while (i < lines.size())
    {
      // Takes the Integer and then the String of each pair. A list that did not alternate this way
      // would throw ClassCastException.
      int depth = ((Integer)lines.get(i++)).intValue();
      String text = (String)lines.get(i++);
      StringBuilder padding = new StringBuilder("");
      for (int k = 0; k < depth; k++) {
        padding.append("  ");
      }
      String line = padding.toString() + text + "\n";
      builder.append(line);
    }
    return builder.toString();
  }
  
  public boolean hasHpLimit()
  {
    return (this.flags & 0x8) != 0;
  }
  
  /**
   * Bit 0 (0x1). It is the first field read and written after the mask.
   */
  public boolean hasId()
  {
    return (this.flags & 0x1) != 0;
  }
  
  public boolean hasName()
  {
    return (this.flags & 0x2) != 0;
  }
  
  public boolean hasCurHp()
  {
    return (this.flags & 0x4) != 0;
  }
  
  public boolean hasCrit()
  {
    return (this.flags & 0x800) != 0;
  }
  
  public boolean hasDodge()
  {
    return (this.flags & 0x1000) != 0;
  }
}
