/*
 * Reads and writes one record in a binary form. An int bit mask comes first, followed by each
 * field whose bit is set, in the fixed order extra id (0x1), level (0x2), tags (0x4) and grid
 * (0x8). readFrom and writeTo walk the same sequence, so the bit order and the field order must
 * change together on both sides. The grid travels as a nested UnitGrid inside a block prefixed
 * with its byte length. There are no setters or addFlags here, so only readFrom fills the state.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ExtraInfo implements Payload
{
    private int extraId;
    private short level;
    private String[] tags;
    private UnitGrid grid;
    // bit mask of the fields present on the wire
    private int flags;

    /**
     * Replaces the whole mask, so any field whose bit is now clear keeps whatever an earlier read
     * left in it.
     */
    private void readFlags(DataInputStream ds) throws IOException{ 
        this.flags = ds.readInt();
    }

    private void writeFlags(DataOutputStream ds) throws IOException{ 
        ds.writeInt(this.flags);
    }

    public short getLevel(){ 
        return this.level;
    }

    @Override
    public void readFrom(DataInputStream ds) throws IOException
    {
      readFlags(ds);

      if (this.hasExtraId())
        this.extraId = ds.readInt();
      
      if (this.hasLevel())
        this.level = ds.readShort();
      
      if (this.hasTags()){
        // An empty list is written as count 0, so it reads back as null rather than as an empty
        // array.
        this.tags = null;
         short length;
         if ((length = ds.readShort()) > 0) {
           this.tags = new String[length];
           for (int i = 0; i < length; i++)
             this.tags[i] = ds.readUTF();
        }
      }
      
      if (this.hasGrid()){
         // nested payload, prefixed with its byte length
         int length;
         // The length is read as unsigned, so blocks of up to 65535 bytes are accepted. A zero
         // length, which writeTo sends for a null grid, leaves the current grid untouched.
         if ((length = ds.readUnsignedShort()) > 0){
           byte[] bytes = new byte[length];
           // readFully takes exactly the prefixed number of bytes or throws EOFException, so the
           // nested grid parser cannot read into the next field.
           ds.readFully(bytes);
           ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
           DataInputStream is = new DataInputStream(bis);
           this.grid = null;
           this.grid = new UnitGrid();
          this.grid.readFrom(is);
           is.close();
           bis.close();
        }
      }
    }

    @Override
    public void writeTo(DataOutputStream ds) throws IOException
    {
      writeFlags(ds);

      if (this.hasExtraId())
        ds.writeInt(this.extraId);
      
      if (this.hasLevel())
        ds.writeShort(this.level);
      
      if (this.hasTags()){
         int length = this.tags == null ? 0 : this.tags.length;
        ds.writeShort(length);
         for (int i = 0; i < length; i++){
          // A null tag is sent as an empty string, so it reads back as "" rather than null.
          ds.writeUTF(this.tags[i] == null ? "" : this.tags[i]);
        }
      }
      
      if (this.hasGrid())
      {
        if (this.grid == null)
        {
          ds.writeShort(0);
        }
        else {
           ByteArrayOutputStream bos = new ByteArrayOutputStream();
           DataOutputStream os = new DataOutputStream(bos);
          this.grid.writeTo(os);
           byte[] bytes = bos.toByteArray();
          os.close();
          bos.close();
          ds.writeShort(bytes.length);
          ds.write(bytes);
        }
      }
    }

    
    public String[] getTags()
    {
        return this.tags;
    }

    
    public int getExtraId()
    {
        return this.extraId;
    }

    
    public UnitGrid getGrid()
    {
        return this.grid;
    }

    
    public boolean hasExtraId()
    {
        return (this.flags & 0x1) != 0;
    }

    
    public boolean hasLevel()
    {
        return (this.flags & 0x2) != 0;
    }

    
    public boolean hasGrid()
    {
        return (this.flags & 0x8) != 0;
    }

    
    public boolean hasTags()
    {
        return (this.flags & 0x4) != 0;
    }
    
}
