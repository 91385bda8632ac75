/*
 * Stores one formation: a byte id, a byte level, a list of int actor ids and a current-formation
 * flag. Each is present only when its bit in a leading 32-bit mask is set, and they appear in
 * stream order 0x1, 0x2, 0x4, 0x8. readFrom and writeTo mirror each other. buildLines feeds
 * toString and the enclosing BattleSnapshot's listing.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Formation2
  implements Payload
{
  // Presence bits for the optional fields
  private int flags;
  private byte id;
  private byte level;
  private int[] actorIds;
  /**
   * Stays false unless bit 0x8 is set when readFrom runs.
   */
  private boolean current = false;
  
  private void readFlags(DataInputStream in)
    throws IOException
  {
    this.flags = in.readInt();
  }
  
  private void writeFlags(DataOutputStream out) throws IOException
  {
    out.writeInt(this.flags);
  }
  
  // Alternating entries: indent depth (Integer), then the line text (String)
  public ArrayList buildLines(int indent)
  {
    ArrayList lines = new ArrayList();
    int count;
    if (hasId())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("id=" + this.id);
    }
    if (hasLevel())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("level=" + this.level);
    }
    if (hasActorIds())
    {
      count = this.actorIds == null ? 0 : this.actorIds.length;
      // The header and every id line sit one level deeper than id and level.
      lines.add(Integer.valueOf(indent + 1));
      lines.add("actorIdList: int[" + count + "]");
      for (int i = 0; i < count; i++)
      {
        lines.add(Integer.valueOf(indent + 1));
        lines.add("actorIdList[" + i + "]=" + this.actorIds[i]);
      }
    }
    if (hasCurrent())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("isCurFormation=" + this.current);
    }
    return lines;
  }
  
  @Override
  public void readFrom(DataInputStream in)
    throws IOException
  {
    readFlags(in);
    if (hasId())
    {
      this.id = in.readByte();
    }
    if (hasLevel())
    {
      this.level = in.readByte();
    }
    if (hasActorIds())
    {
      this.actorIds = null;
      // The count is a signed short. Zero or a negative count leaves actorIds null and reads no
      // ints.
      int count = in.readShort();
      if (count > 0)
      {
        this.actorIds = new int[count];
        for (int i = 0; i < count; i++) {
          this.actorIds[i] = in.readInt();
        }
      }
    }
    if (hasCurrent())
    {
      this.current = in.readBoolean();
    }
  }
  
  @Override
  public void writeTo(DataOutputStream out)
    throws IOException
  {
    writeFlags(out);
    if (hasId())
    {
      out.writeByte(this.id);
    }
    if (hasLevel())
    {
      out.writeByte(this.level);
    }
    if (hasActorIds())
    {
      // Example: flags 0x5 with ids {3, 9} writes 4 mask bytes + 1 id byte + 2 count bytes + 8 id
      // bytes = 15 bytes.
      int count = this.actorIds == null ? 0 : this.actorIds.length;
      out.writeShort(count);
      for (int i = 0; i < count; i++) {
        out.writeInt(this.actorIds[i]);
      }
    }
    if (hasCurrent())
    {
      // writeBoolean sends one byte, which readBoolean reads back as true when nonzero.
      out.writeBoolean(this.current);
    }
  }
  
  public boolean hasLevel()
  {
    return (this.flags & 0x2) != 0;
  }
  
  public boolean hasActorIds()
  {
    return (this.flags & 0x4) != 0;
  }
  
  public boolean hasCurrent()
  {
    return (this.flags & 0x8) != 0;
  }
  
  public boolean hasId()
  {
    return (this.flags & 0x1) != 0;
  }
  
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder("CacheFormation:\n");
    ArrayList lines = buildLines(0);
    int i = 0;
    while (i < lines.size())
    {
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
}
