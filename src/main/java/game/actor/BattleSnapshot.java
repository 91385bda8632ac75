/*
 * Bundles a player id, one formation and a list of battle actors into one binary record led by a
 * 32-bit presence mask. Bit 0x1 marks playerId, 0x2 the formation and 0x4 the actors, and they are
 * read and written in that order. Each nested Formation2 or BattleActor is serialized into its own
 * byte array behind an unsigned 16-bit length, then parsed back from a stream over exactly those
 * bytes. buildLines places the children's lines under this record's lines for toString.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BattleSnapshot
  implements Payload
{
  // Presence bits for the optional fields
  private int flags;
  private int playerId;
  private Formation2 formation;
  private BattleActor[] actors;
  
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
  
  // Alternating entries: indent depth (Integer), then the line text (String)
  public ArrayList buildLines(int indent)
  {
    ArrayList lines = new ArrayList();
    int count;
    if (hasPlayerId())
    {
      lines.add(Integer.valueOf(indent));
      lines.add("playerId=" + this.playerId);
    }
    if ((hasFormation()) && (this.formation != null))
    {
      lines.add(Integer.valueOf(indent));
      lines.add("formation:");
      // The formation's own fields go one level deeper than the "formation:" label.
      lines.addAll(this.formation.buildLines(indent + 1));
    }
    if (hasActors())
    {
      count = this.actors == null ? 0 : this.actors.length;
      // The header, each "actors[i]" label and each actor's fields all sit at indent+1, so an
      // actor's fields line up with its label. Null slots are skipped, but the bracketed count
      // still includes them.
      lines.add(Integer.valueOf(indent + 1));
      lines.add("actors: InsideFullBattleActor[" + count + "]");
      for (int i = 0; i < count; i++) {
        if (this.actors[i] != null)
        {
          lines.add(Integer.valueOf(indent + 1));
          lines.add("actors[" + i + "]");
          lines.addAll(this.actors[i].buildLines(indent + 1));
        }
      }
    }
    return lines;
  }
  
  // Nested payloads are each prefixed with their byte length as an unsigned short
  @Override
  public void readFrom(DataInputStream in)
    throws IOException
  {
    readFlags(in);
    if (hasPlayerId())
    {
      this.playerId = in.readInt();
    }
    if (hasFormation())
    {
      // A present formation always writes at least its 4-byte mask, so size 0 means a null
      // formation was sent. In that case this.formation is left as it was, not cleared.
      int size = in.readUnsignedShort();
      if (size > 0)
      {
        byte[] bytes = new byte[size];
        in.readFully(bytes);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
        // Parsing from a stream limited to exactly size bytes keeps the outer stream aligned even
        // if the formation reads fewer bytes. If it tries to read more, EOFException comes from
        // the inner stream.
        DataInputStream dataIn = new DataInputStream(byteIn);
        this.formation = null;
        this.formation = new Formation2();
        this.formation.readFrom(dataIn);
        dataIn.close();
        byteIn.close();
      }
    }
    if (hasActors())
    {
      this.actors = null;
      // readShort is signed; only a positive count allocates the array, and zero leaves actors
      // null.
      int count = in.readShort();
      if (count > 0)
      {
        this.actors = new BattleActor[count];
        for (int k = 0; k < count; k++)
        {
          int size = in.readUnsignedShort();
          // A zero length marks a slot that was null on write; that slot stays null in the new
          // array.
          if (size > 0)
          {
            byte[] actorBytes = new byte[size];
            in.readFully(actorBytes);
            ByteArrayInputStream actorByteIn = new ByteArrayInputStream(actorBytes);
            DataInputStream actorDataIn = new DataInputStream(actorByteIn);
            this.actors[k] = null;
            this.actors[k] = new BattleActor();
            this.actors[k].readFrom(actorDataIn);
            actorDataIn.close();
            actorByteIn.close();
          }
        }
      }
    }
  }
  
  @Override
  public void writeTo(DataOutputStream out)
    throws IOException
  {
    writeFlags(out);
    int count;
    if (hasPlayerId())
    {
      out.writeInt(this.playerId);
    }
    if (hasFormation())
    {
      if (this.formation == null)
      {
        // A zero length prefix stands for a null formation, and readFrom skips parsing when it
        // sees it.
        out.writeShort(0);
      }
      else
      {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteOut);
        this.formation.writeTo(dataOut);
        // Serializing first lets the exact length be written as the unsigned 16-bit prefix ahead
        // of the bytes.
        byte[] bytes = byteOut.toByteArray();
        dataOut.close();
        byteOut.close();
        out.writeShort(bytes.length);
        out.write(bytes);
      }
    }
    if (hasActors())
    {
      // A null array goes out as count 0, which readFrom turns back into null rather than an empty
      // array.
      count = this.actors == null ? 0 : this.actors.length;
      out.writeShort(count);
      for (int i = 0; i < count; i++) {
        if (this.actors[i] == null)
        {
          out.writeShort(0);
        }
        else
        {
          ByteArrayOutputStream actorByteOut = new ByteArrayOutputStream();
          DataOutputStream actorDataOut = new DataOutputStream(actorByteOut);
          this.actors[i].writeTo(actorDataOut);
          byte[] actorBytes = actorByteOut.toByteArray();
          actorDataOut.close();
          actorByteOut.close();
          out.writeShort(actorBytes.length);
          out.write(actorBytes);
        }
      }
    }
  }
  
  public boolean hasFormation()
  {
    return (this.flags & 0x2) != 0;
  }
  
  public boolean hasActors()
  {
    return (this.flags & 0x4) != 0;
  }
  
  public boolean hasPlayerId()
  {
    return (this.flags & 0x1) != 0;
  }
  
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder("InsideFullBattleFomation:\n");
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
