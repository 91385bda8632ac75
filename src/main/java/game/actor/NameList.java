/*
 * Serializes an optional array of strings behind a 32-bit mask whose bit 0x1 marks the names as
 * present. setNames and addFlags fill it before writeTo.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NameList
  implements Payload
{
  private String[] names;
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
    if (hasNames())
    {
      this.names = null;
      // A count of zero or less leaves names null instead of an empty array.
      short nameCount = in.readShort();
      if (nameCount > 0)
      {
        this.names = new String[nameCount];
        for (int i = 0; i < nameCount; i++) {
          this.names[i] = in.readUTF();
        }
      }
    }
  }
  
  @Override
  public void writeTo(DataOutputStream out)
    throws IOException
  {
    writeFlags(out);
    if (hasNames())
    {
      // A null array is written as count 0, and null entries are written as "".
      int nameCount = this.names == null ? 0 : this.names.length;
      out.writeShort(nameCount);
      for (int i = 0; i < nameCount; i++) {
        out.writeUTF(this.names[i] == null ? "" : this.names[i]);
      }
    }
  }
  
  /**
   * Returns the stored array itself, so changes to its elements show up in later writes.
   */
  public String[] getNames()
  {
    return this.names;
  }
  
  public void setNames(String[] names) { this.names = names; }
  /**
   * ORs the bits in and never clears any; names are written only after addFlags(0x1) or a readFrom
   * with that bit set.
   */
  public void addFlags(int flags) { this.flags |= flags; }
  
  public boolean hasNames()
  {
    return (this.flags & 0x1) != 0;
  }
}
