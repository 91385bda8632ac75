/*
 * Carries one menu entry's label, visibility, level and lock state, each optional behind a bit of
 * a leading 32-bit mask. They are read and written in the order label 0x1, visible 0x2, level 0x4,
 * locked 0x8.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MenuEntry
  implements Payload
{
  private String label;
  private boolean visible;
  private short level;
  private boolean locked;
  // Presence bits for the optional fields
  private int flags;
  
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
  
  @Override
  public void readFrom(DataInputStream in)
    throws IOException
  {
    readFlags(in);
    // Fields whose bit is clear are not assigned and keep their previous or default values.
    if (hasLabel()) {
      this.label = in.readUTF();
    }
    if (hasVisible()) {
      this.visible = in.readBoolean();
    }
    if (hasLevel()) {
      this.level = in.readShort();
    }
    if (hasLocked()) {
      this.locked = in.readBoolean();
    }
  }
  
  @Override
  public void writeTo(DataOutputStream out)
    throws IOException
  {
    writeFlags(out);
    if (hasLabel()) {
      // A null label is sent as "" and reads back as an empty string.
      out.writeUTF(this.label == null ? "" : this.label);
    }
    if (hasVisible()) {
      out.writeBoolean(this.visible);
    }
    if (hasLevel()) {
      out.writeShort(this.level);
    }
    if (hasLocked()) {
      out.writeBoolean(this.locked);
    }
  }
  
  /**
   * The getters ignore the mask, so an absent field returns false, 0, null or an earlier value.
   * Example: flags 0xC puts 4 + 2 + 1 = 7 bytes on the wire and sets only level and locked.
   */
  public boolean getVisible()
  {
    return this.visible;
  }
  
  public short getLevel()
  {
    return this.level;
  }
  
  public String getLabel()
  {
    return this.label;
  }
  
  public boolean getLocked()
  {
    return this.locked;
  }
  
  public boolean hasLabel()
  {
    return (this.flags & 0x1) != 0;
  }
  
  public boolean hasVisible()
  {
    return (this.flags & 0x2) != 0;
  }
  
  public boolean hasLocked()
  {
    return (this.flags & 0x8) != 0;
  }
  
  public boolean hasLevel()
  {
    return (this.flags & 0x4) != 0;
  }
}
