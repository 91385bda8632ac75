/*
 * Holds a record of scalar counters, a string, a short array and arrays of nested Tower and
 * GameActor entries. Each field is guarded by one bit of an int mask that leads the stream, and
 * fields go out and come back in ascending bit order, from player id (0x1) to max rank (0x100).
 * The setters only store values: a field reaches the wire only after addFlags sets its bit, and
 * readFrom overwrites the mask with the sender's. Each nested entry is wrapped in its own two-byte
 * byte count. buildLines flattens the present fields into indent/text pairs, which toString
 * renders as indented text.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PataInfo implements Payload
{
    // bit mask of the fields present on the wire
    private int flags;
    private int playerId;
    private short[] battleCounts;
    private short buyCount;
    private String spendItem;
    private short itemCount;
    private Tower[] towers;
    private GameActor[] ranks;
    private short myRank;
    private short maxRank;

    private void readFlags(DataInputStream ds) throws IOException{ 
        this.flags = ds.readInt();
    }

    private void writeFlags(DataOutputStream ds) throws IOException{ 
        ds.writeInt(this.flags);
    }

	// alternating entries: indent level (Integer), then line text (String)
	public ArrayList buildLines(int indent) {
		// Only fields whose bit is set are listed. Scalars sit at the given indent, while array
		// headers and their elements sit one level deeper.
		ArrayList lines = new ArrayList();

		if (hasPlayerId()) {
			lines.add(indent);
			lines.add("playerId=" + playerId);
		}
		
		if (hasBattleCounts()) {
			int length = (battleCounts == null) ? 0 : battleCounts.length;
			lines.add(indent + 1);
			// The header reports the full array length, for example "battleCount: short[3]"
			// followed by three element lines.
			lines.add("battleCount: short[" + length + "]");
			for (int i = 0; i < length; ++i) {
				lines.add(indent + 1);
				lines.add("battleCount[" + i + "]="
						+ battleCounts[i]);
			}
		}

		if (hasBuyCount()) {
			lines.add(indent);
			lines.add("buyCount=" + buyCount);
		}
		
		if (hasSpendItem()) {
			lines.add(indent);
			lines.add("spendItem=" + spendItem);
		}
		
		if (hasItemCount()) {
			lines.add(indent);
			lines.add("itemCount=" + itemCount);
		}
		
		if(hasTowers()) {
			int length = (towers == null) ? 0 : towers.length;
			lines.add(indent + 1);
			lines.add("towers: Tower[" + length + "]");
			for(int i =0;i<length;++i) {
				// Null towers are skipped but still counted in the header, so "towers: Tower[3]"
				// may be followed by fewer entries. The appended nested list must keep the strict
				// Integer-then-String alternation that toString casts against.
				if(towers[i] != null) {
					lines.add(indent + 1);
					lines.add("towers["+i+"]");
					lines.addAll(towers[i].buildLines(indent + 1));
				}
			}
		}
		
		if(hasRanks()) {
			int length = (ranks == null) ? 0 : ranks.length;
			lines.add(indent + 1);
			lines.add("rank: GameActor[" + length + "]");
			for(int i =0;i<length;++i) {
				if(ranks[i] != null) {
					lines.add(indent + 1);
					lines.add("rank["+i+"]");
					// These entries are spliced in exactly as the towers are. Because toString
					// casts every pair, this list must also alternate Integer then String, or
					// rendering throws ClassCastException.
					lines.addAll(ranks[i].describeFields(indent + 1));
				}
			}
		}
		
		if(hasMyRank()) {
			lines.add(indent);
			lines.add("myRank="+myRank);
		}
		
		if(hasMaxRank()) {
			lines.add(indent);
			lines.add("maxRank="+maxRank);
		}

		return lines;
	}

	public short getItemCount() {
		return itemCount;
	}

    @Override
    public void readFrom(DataInputStream ds) throws IOException
    {
      // Fields whose bit is clear are not touched, so a reused instance keeps stale values for
      // them, and the getters still return those values.
      readFlags(ds);

      if (this.hasPlayerId())
        this.playerId = ds.readInt();
      
      if (this.hasBattleCounts()){
        this.battleCounts = null;
         short length;
         // A count of 0 or less leaves the array null, so an empty array written by writeTo reads
         // back as null.
         if ((length = ds.readShort()) > 0) {
           this.battleCounts = new short[length];
           for (int i = 0; i < length; i++)
             this.battleCounts[i] = ds.readShort();
        }
      }
      
      if (this.hasBuyCount())
        this.buyCount = ds.readShort();
      
      if (this.hasSpendItem())
        this.spendItem = ds.readUTF();
      
      if (this.hasItemCount())
        this.itemCount = ds.readShort();
      
      if (this.hasTowers()){
        this.towers = null;
         short length;
         if ((length = ds.readShort()) > 0) {
           this.towers = new Tower[length];
           for (int i = 0; i < length; i++){
             int length2;
             // Each tower has its own unsigned byte count, and 0 marks a null slot, leaving
             // towers[i] null. Cutting out exactly those bytes keeps the outer stream aligned even
             // if Tower reads fewer bytes than the block holds.
             if ((length2 = ds.readUnsignedShort()) > 0){
               byte[] bytes = new byte[length2];
               ds.readFully(bytes);
               ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
               DataInputStream is = new DataInputStream(bis);
               this.towers[i] = null;
               this.towers[i] = new Tower();
               this.towers[i].readFrom(is);
               is.close();
               bis.close();
            }
          }
        }
      }
      
      if (this.hasRanks()){
        this.ranks = null;
         short length;
         if ((length = ds.readShort()) > 0) {
           this.ranks = new GameActor[length];
           for (int i = 0; i < length; i++){
             int length2;
             // Same framing as the towers: 0 leaves ranks[i] null, otherwise the GameActor parses
             // only its own block.
             if ((length2 = ds.readUnsignedShort()) > 0){
               byte[] bytes = new byte[length2];
               ds.readFully(bytes);
               ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
               DataInputStream is = new DataInputStream(bis);
               this.ranks[i] = null;
               this.ranks[i] = new GameActor();
               this.ranks[i].readFrom(is);
               is.close();
               bis.close();
            }
          }
        }
      }
      
      if (this.hasMyRank())
        this.myRank = ds.readShort();
      
      if (this.hasMaxRank())
        this.maxRank = ds.readShort();
      
    }

    @Override
    public void writeTo(DataOutputStream ds) throws IOException
    {
      // Fields are written in exactly the order readFrom reads them. Moving a block or changing a
      // bit on one side only shifts every later field.
      writeFlags(ds);

            if (this.hasPlayerId())
              ds.writeInt(this.playerId);
            
            if (this.hasBattleCounts()){
               // writeShort keeps the low 16 bits of the int count.
               int length = this.battleCounts == null ? 0 : this.battleCounts.length;
              ds.writeShort(length);
               for (int i = 0; i < length; i++){
                ds.writeShort(this.battleCounts[i]);
              }
            }
            
            if (this.hasBuyCount())
              ds.writeShort(this.buyCount);
            
            if (this.hasSpendItem())
              ds.writeUTF(this.spendItem == null ? "" : this.spendItem);
            
            if (this.hasItemCount())
              ds.writeShort(this.itemCount);
            
            if (this.hasTowers()){
               int length = this.towers == null ? 0 : this.towers.length;
              ds.writeShort(length);
               for (int i = 0; i < length; i++){
                if (this.towers[i] == null)
                {
                  ds.writeShort(0);
                }
                else {
                   // The tower is serialized into a scratch buffer first because its byte count
                   // has to precede its bytes. For example, a tower with only its id set yields 4
                   // mask bytes plus 2 id bytes, so 6 is written followed by those 6 bytes.
                   ByteArrayOutputStream bos = new ByteArrayOutputStream();
                   DataOutputStream os = new DataOutputStream(bos);
                  this.towers[i].writeTo(os);
                   byte[] bytes = bos.toByteArray();
                  os.close();
                  bos.close();
                  ds.writeShort(bytes.length);
                  ds.write(bytes);
                }
              }
            }
            
            if (this.hasRanks()){
               int length = this.ranks == null ? 0 : this.ranks.length;
              ds.writeShort(length);
               for (int i = 0; i < length; i++){
                if (this.ranks[i] == null)
                {
                  // 0 stands for a null rank. Any non-null entry writes at least its own content,
                  // so readFrom can tell the two cases apart by the count alone.
                  ds.writeShort(0);
                }
                else {
                   ByteArrayOutputStream bos = new ByteArrayOutputStream();
                   DataOutputStream os = new DataOutputStream(bos);
                  this.ranks[i].writeTo(os);
                   byte[] bytes = bos.toByteArray();
                  os.close();
                  bos.close();
                  ds.writeShort(bytes.length);
                  ds.write(bytes);
                }
              }
            }
            
            if (this.hasMyRank())
              ds.writeShort(this.myRank);
            
            if (this.hasMaxRank())
              ds.writeShort(this.maxRank);
            
    }

	public void setSpendItem(String spendItem) {
		this.spendItem = spendItem;
	}

	public void setMaxRank(short maxRank) {
		this.maxRank = maxRank;
	}

	public void setRanks(GameActor[] ranks) {
		this.ranks = ranks;
	}

	public void setTowers(Tower[] towers) {
		this.towers = towers;
	}


	public void setBattleCounts(short[] battleCounts) {
		this.battleCounts = battleCounts;
	}

	public String getSpendItem() {
		return spendItem;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getPlayerId() {
		return playerId;
	}


	public void setMyRank(short myRank) {
		this.myRank = myRank;
	}

	public short getBuyCount() {
		return buyCount;
	}
	
	/**
	 * ORs bits into the mask and never clears them. For example, addFlags(0x1) then addFlags(0x20)
	 * gives 0x21, so writeTo sends the player id and the towers. Once set, a bit stays until
	 * readFrom replaces the whole mask.
	 */
	public final void addFlags(int num) {
		this.flags |= num;
	}

	public void setBuyCount(short buyCount) {
		this.buyCount = buyCount;
	}

	public void setItemCount(short itemCount) {
		this.itemCount = itemCount;
	}

	public Tower[] getTowers() {
		return towers;
	}

	public short getMaxRank() {
		return maxRank;
	}

	public GameActor[] getRanks() {
		return ranks;
	}

	public short[] getBattleCounts() {
		return battleCounts;
	}

	public short getMyRank() {
		return myRank;
	}

    public boolean hasTowers()
    {
        return (this.flags & 0x20) != 0;
    }
    public boolean hasItemCount()
    {
        return (this.flags & 0x10) != 0;
    }

    public boolean hasRanks()
    {
        return (this.flags & 0x40) != 0;
    }
    public boolean hasMaxRank()
    {
        return (this.flags & 0x100) != 0;
    }
    public boolean hasMyRank()
    {
        return (this.flags & 0x80) != 0;
    }
    public boolean hasSpendItem()
    {
        return (this.flags & 0x8) != 0;
    }
    public boolean hasPlayerId()
    {
        return (this.flags & 0x1) != 0;
    }

    public boolean hasBattleCounts()
    {
        return (this.flags & 0x2) != 0;
    }

    public boolean hasBuyCount()
    {
        return (this.flags & 0x4) != 0;
    }
	
	@Override
	public String toString() {
		StringBuilder sbud = new StringBuilder();
		sbud.append("PataInfo:\n");
		// Consumes the list two entries at a time, the indent and then the text, and prefixes two
		// spaces per level; indent 2 gives four spaces.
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
