/*
 * Encodes a jagged two-dimensional array of UnitInfo records plus an int array, each guarded by
 * one bit of an int mask written first (0x1 for units, 0x2 for levels). The outer array and each
 * inner row carry short counts. Every UnitInfo is serialized into a buffer and sent behind a
 * two-byte byte length, so the reader can cut it out exactly. ExtraInfo nests this whole structure
 * with the same kind of framing.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class UnitGrid implements Payload
{
    private UnitInfo[][] units;
    private int[] levels;
    // bit mask of the fields present on the wire
    private int flags;

    public void setUnits(UnitInfo[][] units) { this.units = units; }

    public void setLevels(int[] levels) { this.levels = levels; }

    /**
     * Setting values alone sends nothing, because the matching bit must be ORed in here. For
     * example, addFlags(0x3) sends both the units and the levels.
     */
    public void addFlags(int flags) { this.flags |= flags; }

    private void readFlags(DataInputStream ds) throws IOException{ 
        // Replaces the mask, so a field whose bit is now clear keeps its earlier contents.
        this.flags = ds.readInt();
    }

    private void writeFlags(DataOutputStream ds) throws IOException{ 
        ds.writeInt(this.flags);
    }

    @Override
    public void readFrom(DataInputStream ds) throws IOException
    {
      readFlags(ds);

      if (this.hasUnits()){
        this.units = null;
         short length1;
         // A row count of 0 or less leaves units null, and a zero cell count leaves that row null.
         // An empty grid or an empty row therefore reads back as null.
         if ((length1 = ds.readShort()) > 0) {
           this.units = new UnitInfo[length1][];
           for (int i = 0; i < length1; i++) {
             short length2;
             if ((length2 = ds.readShort()) > 0) {
               this.units[i] = new UnitInfo[length2];
               for (int j = 0; j < length2; j++){
                 // each unit is a nested payload, prefixed with its byte length
                 int length;
                 // A zero byte length marks a null cell and leaves units[i][j] null. Otherwise
                 // exactly that many bytes go to the UnitInfo parser.
                 if ((length = ds.readUnsignedShort()) > 0){
                   byte[] bytes = new byte[length];
                   ds.readFully(bytes);
                   ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
                   DataInputStream is = new DataInputStream(bis);
                   this.units[i][j] = null;
                   this.units[i][j] = new UnitInfo();
                   this.units[i][j].readFrom(is);
                   is.close();
                   bis.close();
                }
              }
            }
          }
        }
      }
      
      if (this.hasLevels()){
        this.levels = null;
         short length;
         if ((length = ds.readShort()) > 0) {
           this.levels = new int[length];
           for (int i = 0; i < length; i++)
             this.levels[i] = ds.readInt();
        }
      }
    }

    @Override
    public void writeTo(DataOutputStream ds) throws IOException
    {
      writeFlags(ds);

      if (this.hasUnits()){
         int length1 = this.units == null ? 0 : this.units.length;
        ds.writeShort(length1);
         for (int i = 0; i < length1; i++) {
           // A null row is written as count 0, and its cells are skipped.
           int length2 = this.units[i] == null ? 0 : this.units[i].length;
          ds.writeShort(length2);
           for (int j = 0; j < length2; j++){
            if (this.units[i][j] == null)
            {
              // 0 stands for a null unit. A non-null UnitInfo always writes at least its 4 mask
              // bytes, so its length is never 0 and the two cases cannot be confused.
              ds.writeShort(0);
            }
            else {
               ByteArrayOutputStream bos = new ByteArrayOutputStream();
               DataOutputStream os = new DataOutputStream(bos);
              this.units[i][j].writeTo(os);
               byte[] bytes = bos.toByteArray();
              os.close();
              bos.close();
              ds.writeShort(bytes.length);
              ds.write(bytes);
            }
          }
        }
      }
      
      if (this.hasLevels()){
         int length = this.levels == null ? 0 : this.levels.length;
        // An empty or null levels array both go out as count 0 and read back as null.
        ds.writeShort(length);
         for (int i = 0; i < length; i++){
          ds.writeInt(this.levels[i]);
        }
      }
    }

    
    public UnitInfo[][] getUnits()
    {
        return this.units;
    }

    
    public int[] getLevels()
    {
        return this.levels;
    }

    
    public boolean hasLevels()
    {
        return (this.flags & 0x2) != 0;
    }

    
    public boolean hasUnits()
    {
        return (this.flags & 0x1) != 0;
    }

}
