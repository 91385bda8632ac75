/*
 * Holds one game character's stats, three item arrays and a medicine entry, and converts it to and
 * from a compact binary record. A 32-bit presence mask is written first and decides which fields
 * follow. readFrom and writeTo walk the bits from 0 (actorID) to 30 (zhuan) in the same order, so
 * both sides must agree on the mask and the order. Each nested ItemGrid or Medicine is written to
 * a private buffer and emitted behind a 16-bit length, which lets the reader give it its own
 * bounded stream. Setters only change values, addFlags decides what is serialized, and
 * describeFields feeds toString.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class GameActor implements Payload {

    /**
     * Six entries, but professionName only reaches indices 0 to 4, so that method never returns
     * the last entry.
     */
    public static final String classNames[] = {"\u62f3\u5b97", "\u5251\u5b97", "\u7384\u5b97", "\u5bc6\u5b97", "\u6c14\u5b97",
            "\u523a\u5ba2"};

    /**
     * Five entries, parallel to the first five of classNames; professionName uses this table when
     * the view language is tw.
     */
    public static final String classNamesAlt[] = {"\u62f3\u5b97", "\u528d\u5b97", "\u7384\u5b97", "\u5bc6\u5b97", "\u6c23\u5b97"};

    private int actorID;                   //角色id
    private byte actorType;                 //角色类别
    private String name;                        //角色名称
    private short level;                        //角色等级
    private byte zhuan;                         //角色转生
    private byte profession;                    //角色职业（按位表示，各种职业可以混合）
    private short appearance;                   //显示外观的id
    /**
     * Nine bytes allocated by the constructor; readFrom, writeTo and describeFields never touch
     * it, so it stays with the object but is not put on the wire.
     */
    public byte[] reserved;
    private int curHP;                      //当前hp
    private int maxHP;                      //最大hp
    private short vigour;                       //精力值
    private int display;
    private short mapX;                   //地图x坐标
    private short mapY;                   //地图y坐标
    private short baseExternal;              //基本外功
    private short addExternal;            //增加的外功
    private short baseStunt;                     //基本武功
    private short addStunt;                   //增加的武功
    private short baseInternals;             //基本内功
    private short addInternals;           //增加的内功
    private int curEXP;                 //当前经验
    private int maxEXP;                 //最大经验
    private String stuntName;           //武功名

    private ItemGrid euips[] = null;
    private ItemGrid fates[] = null;
    private ItemGrid souls[] = null;
    private short icon;
    private Medicine medicine;
    private String stunDesc;
    private int fateValue;
    private boolean isCanSmriti;
    private boolean isSmritied;

    /**
     * Presence mask in which a set bit k means field k is part of the record; bits 0 to 30 map, in
     * wire order, to actorID, actorType, name, level, profession, appearance, curHP, maxHP,
     * vigour, display, mapX, mapY, baseExternal, addExternal, baseStunt, addStunt, baseInternals,
     * addInternals, curEXP, maxEXP, stuntName, euips, fates, souls, icon, medicine, stunDesc,
     * fateValue, isCanSmriti, isSmritied and zhuan.
     */
    private int flags;
    
    public int getMaxHP() {
        return maxHP;
    }

    public short getAppearance() {
        return appearance;
    }

    public int getCurHP() {
        return curHP;
    }

    /**
     * The has* tests only read the mask; they say whether a field will be written or was read, not
     * whether its value is non-zero or non-null.
     */
    public boolean hasStuntName() {
        return (flags & (1 << 20)) != 0;
    }

    public boolean hasMaxEXP() {
        return (flags & (1 << 19)) != 0;
    }

    public boolean hasFates() {
        return (flags & (1 << 22)) != 0;
    }

    public boolean hasEuips() {
        return (flags & (1 << 21)) != 0;
    }

    public boolean hasBaseInternals() {
        return (flags & (1 << 16)) != 0;
    }

    public boolean hasAddStunt() {
        return (flags & (1 << 15)) != 0;
    }

    public boolean hasCurEXP() {
        return (flags & (1 << 18)) != 0;
    }

    public boolean hasAddInternals() {
        return (flags & (1 << 17)) != 0;
    }

    public boolean hasCanSmriti() {
        return (flags & (1 << 28)) != 0;
    }

    public boolean hasFateValue() {
        return (flags & (1 << 27)) != 0;
    }

    public boolean hasZhuan() {
        // Bit 30 is the highest one used, so zhuan is the last field on the wire even though it is
        // declared near the top of the class.
        return (flags & (1 << 30)) != 0;
    }

    public boolean hasSmritied() {
        return (flags & (1 << 29)) != 0;
    }
    
    public boolean hasIcon() {
        return (flags & (1 << 24)) != 0;
    }

    public boolean hasSouls() {
        return (flags & (1 << 23)) != 0;
    }

    public boolean hasStunDesc() {
        return (flags & (1 << 26)) != 0;
    }

    public boolean hasMedicine() {
        return (flags & (1 << 25)) != 0;
    }

    public boolean hasBaseStunt() {
        return (flags & (1 << 14)) != 0;
    }

    public boolean hasProfession() {
        return (flags & (1 << 4)) != 0;
    }

    public boolean hasAppearance() {
        return (flags & (1 << 5)) != 0;
    }

    public boolean hasCurHP() {
        return (flags & (1 << 6)) != 0;
    }
    
    public boolean hasLevel() {
        return (flags & (1 << 3)) != 0;
    }
    
    public boolean hasActorID() {
        return (flags & (1 << 0)) != 0;
    }
    
    public boolean hasActorType() {
        return (flags & (1 << 1)) != 0;
    }
    /**
     * Only reserved is allocated here; flags start at 0, so a fresh actor serializes to just the
     * four-byte mask.
     */
    public GameActor() {
        this.reserved = new byte[9];
    }

    /**
     * Builds a flat list of alternating entries, an Integer indent depth followed by a String
     * line, with one pair per flagged field in wire order. Scalars use depth n, while the three
     * item arrays put their header and each non-null slot at n+1 and list only the slot index, not
     * the item's contents. For n=0, actorID 7, bits 0 and 21 set and euips holding [x, null], the
     * list is 0, "actorID=7", 1, "euips: ItemGrid[2]", 1, "euips[0]".
     */
    public ArrayList describeFields(int n) {
        int i;
        final ArrayList<Object> descriptor = new ArrayList<Object>();
        if(this.hasActorID()) {
            descriptor.add((n));
            descriptor.add(("actorID="+(this.actorID)));
            } 
        if(this.hasActorType()) {
            descriptor.add((n));
            descriptor.add(("actorType="+(this.actorType)));
            } 
        if(this.hasName()) {
            descriptor.add((n));
            descriptor.add(("name="+(this.name)));
            } 
        if(this.hasLevel()) {
            descriptor.add((n));
            descriptor.add(("level="+(this.level)));
            } 
        if(this.hasProfession()) {
            descriptor.add((n));
            descriptor.add(("profession="+(this.profession)));
            } 
        if(this.hasAppearance()) {
            descriptor.add((n));
            descriptor.add(("appearance="+(this.appearance)));
            } 
        if(this.hasCurHP()) {
            descriptor.add((n));
            descriptor.add(("curHP="+(this.curHP)));
            } 
        if(this.hasMaxHP()) {
            descriptor.add((n));
            descriptor.add(("maxHP="+(this.maxHP)));
            } 
        if(this.hasVigour()) {
            descriptor.add((n));
            descriptor.add(("vigour="+(this.vigour)));
            } 
        if(this.hasDisplay()) {
            descriptor.add((n));
            descriptor.add(("display="+(this.display)));
            } 
        if(this.hasMapX()) {
            descriptor.add((n));
            descriptor.add(("mapX="+(this.mapX)));
            } 
        if(this.hasMapY()) {
            descriptor.add((n));
            descriptor.add(("mapY="+(this.mapY)));
            } 
        if(this.hasBaseExternal()) {
            descriptor.add((n));
            descriptor.add(("base_external="+(this.baseExternal)));
            } 
        if(this.hasAddExternal()) {
            descriptor.add((n));
            descriptor.add(("add_external="+(this.addExternal)));
            } 
        if(this.hasBaseStunt()) {
            descriptor.add((n));
            descriptor.add(("base_stunt="+(this.baseStunt)));
            } 
        if(this.hasAddStunt()) {
            descriptor.add((n));
            descriptor.add(("add_stunt="+(this.addStunt)));
            } 
        if(this.hasBaseInternals()) {
            descriptor.add((n));
            descriptor.add(("base_internals="+(this.baseInternals)));
            } 
        if(this.hasAddInternals()) {
            descriptor.add((n));
            descriptor.add(("add_internals="+(this.addInternals)));
            } 
        if(this.hasCurEXP()) {
            descriptor.add((n));
            descriptor.add(("curEXP="+(this.curEXP)));
            } 
        if(this.hasMaxEXP()) {
            descriptor.add((n));
            descriptor.add(("maxEXP="+(this.maxEXP)));
            } 
        if(this.hasStuntName()) {
            descriptor.add((n));
            descriptor.add(("stuntName="+(this.stuntName)));
            } 
        if(this.hasEuips()) {
            // A flagged but null array is reported as length 0 rather than skipped.
            final int len = (this.euips == null) ? 0 : this.euips.length;
            descriptor.add((n+1));
            descriptor.add(("euips: ItemGrid["+len+"]"));
            for(i=0; i < len; i++) {
                if(this.euips[i] != null) {
                    descriptor.add((n+1));
                    descriptor.add("euips["+i+"]");
                    }
                }
            }
        if(this.hasFates()) {
            final int len = (this.fates == null) ? 0 : this.fates.length;
            descriptor.add((n+1));
            descriptor.add(("fates: ItemGrid["+len+"]"));
            for(i=0; i < len; i++) {
                if(this.fates[i] != null) {
                    descriptor.add((n+1));
                    descriptor.add("fates["+i+"]");
                    }
                }
            }
        if(this.hasSouls()) {
            final int len = (this.souls == null) ? 0 : this.souls.length;
            descriptor.add((n+1));
            descriptor.add(("souls: ItemGrid["+len+"]"));
            for(i=0; i < len; i++) {
                if(this.souls[i] != null) {
                    descriptor.add((n+1));
                    descriptor.add("souls["+i+"]");
                    }
                }
            }
        if(this.hasIcon()) {
            descriptor.add((n));
            descriptor.add(("icon="+(this.icon)));
            } 
        // Unlike the arrays, a flagged medicine that is null adds no entry at all, and a present
        // one adds only a label, not its contents.
        if(this.hasMedicine()) {
            if(this.medicine != null) {
                descriptor.add((n));
                descriptor.add("medicine:");
                }
            } 
        if(this.hasStunDesc()) {
            descriptor.add((n));
            descriptor.add(("stunDesc="+(this.stunDesc)));
            } 
        if(this.hasFateValue()) {
            descriptor.add((n));
            descriptor.add(("fateValue="+(this.fateValue)));
            } 
        if(this.hasCanSmriti()) {
            descriptor.add((n));
            descriptor.add(("isCanSmriti="+(this.isCanSmriti)));
            } 
        if(this.hasSmritied()) {
            descriptor.add((n));
            descriptor.add(("isSmritied="+(this.isSmritied)));
            } 
        if(this.hasZhuan()) {
            descriptor.add((n));
            descriptor.add(("zhuan="+(this.zhuan)));
            } 
        return descriptor;
        } 

    public short getBaseExternal() {
        return baseExternal;
    }

    public void setZhuan(byte zhuan) {
        this.zhuan = zhuan;
    }

    private void readFlags(DataInputStream input) 
    throws IOException {
        this.flags = input.readInt();
        }

    private void writeFlags(DataOutputStream output) 
    throws IOException {
        output.writeInt(this.flags);
        }

    /**
     * Maps a profession bit mask to a display name: the lowest set bit among bits 0 to 4 chooses
     * the index, and the view language chooses the table. For c=6 (bits 1 and 2) with language cn,
     * the result is classNames[1].
     */
    public static String professionName(int c) {
        int i;
        for(i=0; i < 5; i++) {
            if(((1 << i) & c) != 0) {
                // For a language other than cn or tw the switch matches nothing, so the loop goes
                // on to the next set bit and finally falls through to the "null" text.
                switch(ViewManager.getInstance().getLanguage()) {
                     case cn:
                         return classNames[i];
                     case tw:
                         return classNamesAlt[i];
                    }
                }
            }
        // Reached when no bit 0 to 4 is set, for example c=0 or c=32; the result is the
        // four-letter text "null", not a null reference.
        return "null";
        }
    //------------------------
    //Payload
    //------------------------
    
    @Override
    public void readFrom(DataInputStream ois) 
    throws IOException {
        int c;
        int size;
        int i;
        // The mask is read first and drives every later read. Any field whose bit is clear keeps
        // the value the object already held, so a reused instance can carry values from an earlier
        // record.
        readFlags(ois);
        if(hasActorID()) {
            this.actorID = ois.readInt();
        }
        if(hasActorType()) {
            this.actorType = ois.readByte();
        }
        if(hasName()) {
            // readUTF expects the two-byte length prefix that writeUTF produces; a name written
            // from null arrives here as an empty string.
            this.name = ois.readUTF();
        }
        if(hasLevel()) {
            this.level = ois.readShort();
            }
        if(hasProfession()) {
            this.profession = ois.readByte();
            }
        if(hasAppearance()) {
            this.appearance = ois.readShort();
            }
        if(hasCurHP()) {
            this.curHP = ois.readInt();
            }
        if(hasMaxHP()) {
            this.maxHP = ois.readInt();
            }
        if(hasVigour()) {
            this.vigour = ois.readShort();
            }
        if(hasDisplay()) {
            this.display = ois.readInt();
            }
        if(hasMapX()) {
            this.mapX = ois.readShort();
            }
        if(hasMapY()) {
            this.mapY = ois.readShort();
            }
        if(hasBaseExternal()) {
            this.baseExternal = ois.readShort();
            }
        if(hasAddExternal()) {
            this.addExternal = ois.readShort();
            }
        if(hasBaseStunt()) {
            this.baseStunt = ois.readShort();
            }
        if(hasAddStunt()) {
            this.addStunt = ois.readShort();
            }
        if(hasBaseInternals()) {
            this.baseInternals = ois.readShort();
            }
        if(hasAddInternals()) {
            this.addInternals = ois.readShort();
            }
        if(hasCurEXP()) {
            this.curEXP = ois.readInt();
            }
        if(hasMaxEXP()) {
            this.maxEXP = ois.readInt();
            }
        if(hasStuntName()) {
            this.stuntName = ois.readUTF();
            }
        if(hasEuips()) {
            // Cleared first, so a flagged count of zero or less leaves euips null instead of
            // keeping the previous array.
            this.euips = null;
            c = ois.readShort();
            if(c > 0) {
                this.euips = new ItemGrid[c];
                for(i=0; i < c; i++) {
                    // Each element has its own unsigned 16-bit byte length, and 0 marks an empty
                    // slot that stays null. For example, count 2 followed by lengths 0 and 12
                    // yields [null, item] and consumes 2+2+2+12 = 18 bytes.
                    size = ois.readUnsignedShort();
                    if(size > 0) {
                        final byte buf[] = new byte[size];
                        ois.readFully(buf);
                        // Decoding from a copy of exactly size bytes stops ItemGrid.readFrom from
                        // reading into the next element, and any bytes it leaves unread are
                        // skipped with the buffer.
                        final ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                        final DataInputStream dis = new DataInputStream(bais);
                        this.euips[i] = null;
                        this.euips[i] = new ItemGrid();
                        this.euips[i].readFrom(dis);
                        dis.close();
                        bais.close();
                        }
                    }
                }
            }
        // Same count and length-prefixed slot layout as euips, including the reset to null.
        if(hasFates()) {
            this.fates = null;
            c = ois.readShort();
            if(c > 0) {
                this.fates = new ItemGrid[c];
                for(i=0; i < c; i++) {
                    size = ois.readUnsignedShort();
                    if(size > 0) {
                        final byte buf[] = new byte[size];
                        ois.readFully(buf);
                        final ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                        final DataInputStream dis = new DataInputStream(bais);
                        this.fates[i] = null;
                        this.fates[i] = new ItemGrid();
                        this.fates[i].readFrom(dis);
                        dis.close();
                        bais.close();
                        }
                    }
                }
            }
        // Same layout again for souls.
        if(hasSouls()) {
            this.souls = null;
            c = ois.readShort();
            if(c > 0) {
                this.souls = new ItemGrid[c];
                for(i=0; i < c; i++) {
                    size = ois.readUnsignedShort();
                    if(size > 0) {
                        final byte buf[] = new byte[size];
                        ois.readFully(buf);
                        final ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                        final DataInputStream dis = new DataInputStream(bais);
                        this.souls[i] = null;
                        this.souls[i] = new ItemGrid();
                        this.souls[i].readFrom(dis);
                        dis.close();
                        bais.close();
                        }
                    }
                }
            }
        if(hasIcon()) {
            this.icon = ois.readShort();
            }
        if(hasMedicine()) {
            // Unsigned 16-bit length of the encoded medicine. A length of 0 means none, so the
            // previous medicine is dropped first, as with the arrays.
            this.medicine = null;
            c = ois.readUnsignedShort();
            if(c > 0) {
                final byte buf[] = new byte[c];
                ois.readFully(buf);
                final ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                final DataInputStream dis = new DataInputStream(bais);
                this.medicine = null;
                this.medicine = new Medicine();
                this.medicine.readFrom(dis);
                dis.close();
                bais.close();
                }
            }
        if(hasStunDesc()) {
            this.stunDesc = ois.readUTF();
            }
        if(hasFateValue()) {
            this.fateValue = ois.readInt();
            }
        if(hasCanSmriti()) {
            // readBoolean takes one byte and treats any non-zero value as true.
            this.isCanSmriti = ois.readBoolean();
            }
        if(hasSmritied()) {
            this.isSmritied = ois.readBoolean();
            }
        // Read last, after the two booleans, because bit 30 is the highest bit in use.
        if(hasZhuan()) {
            this.zhuan = ois.readByte();
            }
        }

    public void setStunDesc(String stunDesc) {
        this.stunDesc = stunDesc;
    }

    @Override
    public void writeTo(DataOutputStream oos) 
    throws IOException {
        int c;
        int i;
        // Mirrors readFrom step for step, so adding or moving a field means changing both methods,
        // its has* bit and describeFields together. With flags = (1<<0)|(1<<3), the output is the
        // 4-byte mask, a 4-byte actorID and a 2-byte level, 10 bytes in all.
        writeFlags(oos);
        if(hasActorID()) {
            oos.writeInt(this.actorID);
        }
        if(hasActorType()) {
            oos.writeByte(this.actorType);
        }
        if(hasName()) {
            // A null string is written as empty, so the receiver cannot tell null from "".
            oos.writeUTF((this.name == null) ? "" : this.name);
        }
        if(hasLevel()) {
            oos.writeShort(this.level);
            }
        if(hasProfession()) {
            oos.writeByte(this.profession);
            }
        if(hasAppearance()) {
            oos.writeShort(this.appearance);
            }
        if(hasCurHP()) {
            oos.writeInt(this.curHP);
            }
        if(hasMaxHP()) {
            oos.writeInt(this.maxHP);
            }
        if(hasVigour()) {
            oos.writeShort(this.vigour);
            }
        if(hasDisplay()) {
            oos.writeInt(this.display);
            }
        if(hasMapX()) {
            oos.writeShort(this.mapX);
            }
        if(hasMapY()) {
            oos.writeShort(this.mapY);
            }
        if(hasBaseExternal()) {
            oos.writeShort(this.baseExternal);
            }
        if(hasAddExternal()) {
            oos.writeShort(this.addExternal);
            }
        if(hasBaseStunt()) {
            oos.writeShort(this.baseStunt);
            }
        if(hasAddStunt()) {
            oos.writeShort(this.addStunt);
            }
        if(hasBaseInternals()) {
            oos.writeShort(this.baseInternals);
            }
        if(hasAddInternals()) {
            oos.writeShort(this.addInternals);
            }
        if(hasCurEXP()) {
            oos.writeInt(this.curEXP);
            }
        if(hasMaxEXP()) {
            oos.writeInt(this.maxEXP);
            }
        if(hasStuntName()) {
            oos.writeUTF((this.stuntName == null) ? "" : this.stuntName);
            }
        if(hasEuips()) {
            // A null array is written as count 0, which the reader turns back into null; an empty
            // array takes the same path, so it also comes back as null.
            c = ((this.euips == null) ? 0 : this.euips.length);
            oos.writeShort(c);
            for(i=0; i < c; i++) {
                // A null slot is written as length 0, the reader's empty-slot marker, so an item
                // whose encoding is zero bytes would also come back as null.
                if(this.euips[i] == null) {
                    oos.writeShort(0x0000);
                }else {
                    // Each item is encoded into its own buffer first, because its length has to go
                    // on the wire before its bytes.
                    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    final DataOutputStream dos = new DataOutputStream(baos);
                    this.euips[i].writeTo(dos);
                    final byte buf[] = baos.toByteArray();
                    dos.close();
                    baos.close();
                    oos.writeShort(buf.length);
                    oos.write(buf);
                    }
                }
            }
        // Same layout as euips for fates.
        if(hasFates()) {
            c = ((this.fates == null) ? 0 : this.fates.length);
            oos.writeShort(c);
            for(i=0; i < c; i++) {
                if(this.fates[i] == null) {
                    oos.writeShort(0x0000);
                }else {
                    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    final DataOutputStream dos = new DataOutputStream(baos);
                    this.fates[i].writeTo(dos);
                    final byte buf[] = baos.toByteArray();
                    dos.close();
                    baos.close();
                    oos.writeShort(buf.length);
                    oos.write(buf);
                    }
                }
            }
        if(hasSouls()) {
            c = ((this.souls == null) ? 0 : this.souls.length);
            oos.writeShort(c);
            for(i=0; i < c; i++) {
                if(this.souls[i] == null) {
                    oos.writeShort(0x0000);
                }else {
                    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    final DataOutputStream dos = new DataOutputStream(baos);
                    this.souls[i].writeTo(dos);
                    final byte buf[] = baos.toByteArray();
                    dos.close();
                    baos.close();
                    oos.writeShort(buf.length);
                    oos.write(buf);
                    }
                }
            }
        if(hasIcon()) {
            oos.writeShort(this.icon);
            }
        if(hasMedicine()) {
            // A null medicine writes length 0, which readFrom maps back to a null medicine.
            if(this.medicine == null) {
                oos.writeShort(0x0000);
            }else {
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                final DataOutputStream dos = new DataOutputStream(baos);
                this.medicine.writeTo(dos);
                final byte buf[] = baos.toByteArray();
                dos.close();
                baos.close();
                oos.writeShort(buf.length);
                oos.write(buf);
                }
            }
        if(hasStunDesc()) {
            oos.writeUTF((this.stunDesc == null) ? "" : this.stunDesc);
            }
        if(hasFateValue()) {
            oos.writeInt(this.fateValue);
            }
        if(hasCanSmriti()) {
            oos.writeBoolean(this.isCanSmriti);
            }
        if(hasSmritied()) {
            oos.writeBoolean(this.isSmritied);
            }
        if(hasZhuan()) {
            oos.writeByte(this.zhuan);
            }
        }

    public void setAppearance(short appearance) {
        this.appearance = appearance;
    }

    public void setSmritied(boolean isSmritied) {
        this.isSmritied = isSmritied;
    }

    public boolean hasName() {
        return (flags & (1 << 2)) != 0;
    }
    
    public boolean hasMapY() {
        return (flags & (1 << 11)) != 0;
    }
    
    public boolean hasBaseExternal() {
        return (flags & (1 << 12)) != 0;
    }
    
    public boolean hasAddExternal() {
        return (flags & (1 << 13)) != 0;
    }
    
    public boolean hasMapX() {
        return (flags & (1 << 10)) != 0;
    }
    
    public boolean hasMaxHP() {
        return (flags & (1 << 7)) != 0;
    }
    
    public boolean hasVigour() {
        return (flags & (1 << 8)) != 0;
    }
    
    public boolean hasDisplay() {
        return (flags & (1 << 9)) != 0;
    }
    /**
     * Resets the mask and the reference fields, so a following readFrom starts from nulls. Numeric
     * and boolean fields and reserved keep their values but are no longer serialized until their
     * bits are set again.
     */
    public final void clear() {
            flags = 0;
            name = null;
            stuntName = null;
            euips	= null;
            fates	= null;
            souls	= null;
            medicine = null;
            stunDesc = null;
            }
    /**
     * Returns the position of the lowest set bit among bits 0 to 4 of profession; for example,
     * profession 6 gives 1 and profession 16 gives 4.
     */
    public byte getProfessionIndex() {
        int i;
        for(i=0; i < 5; i++) {
            if((this.profession & (1 << i)) != 0) {
                return (byte)i;
                }
            }
        // With no bit 0 to 4 set the result is 0, the same as for profession 1, so this value
        // alone cannot tell the two apart.
        return 0;
        }
    
    public short getIcon() {
        return icon;
    }

    public void setProfession(byte profession) {
        this.profession = profession;
    }

    public void setFateValue(int fateValue) {
        this.fateValue = fateValue;
    }

    public void setStuntName(String stuntName) {
        this.stuntName = stuntName;
    }

    public void setVigour(short vigour) {
        this.vigour = vigour;
    }

    public void setCanSmriti(boolean isCanSmriti) {
        this.isCanSmriti = isCanSmriti;
    }

    /**
     * Linear scan that returns the first non-null slot whose getType equals euipType. It returns
     * null when euips is null or nothing matches, and it does not check the mask.
     */
    public ItemGrid findEuip(byte euipType) {
        int i;
        if(euips != null) {
            for(i=0; i < euips.length; i++) {
                if(euips[i] != null && euips[i].getType() == euipType) {
                    return euips[i];
                    }
                }
            }
        return null;
        }

    public void setCurHP(int curHP) {
        this.curHP = curHP;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(short level) {
        this.level = level;
    }

    public ItemGrid[] getSouls() {
        return souls;
    }

    public short getAddExternal() {
        return addExternal;
    }

    public void setMaxHP(int maxHP) {
        this.maxHP = maxHP;
    }

    public void setBaseInternals(short baseInternals) {
        this.baseInternals = baseInternals;
    }

    public short getMapY() {
        return mapY;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setAddStunt(short addStunt) {
        this.addStunt = addStunt;
    }

    public short getMapX() {
        return mapX;
    }

    public void setActorID(int actorID) {
        this.actorID = actorID;
    }

    public void setAddInternals(short addInternals) {
        this.addInternals = addInternals;
    }

    public Medicine getMedicine() {
        return medicine;
    }

    public void setMedicine(Medicine medicine) { this.medicine = medicine; }

    public void setActorType(byte actorType) { this.actorType = actorType; }

    public void setMaxEXP(int maxEXP) {
        this.maxEXP = maxEXP;
    }

    public void setMapY(short mapY) {
        this.mapY = mapY;
    }

    public int getCurEXP() {
        return curEXP;
    }

    public void setCurEXP(int curEXP) {
        this.curEXP = curEXP;
    }

    public void setMapX(short mapX) {
        this.mapX = mapX;
    }

    /**
     * Only ORs bits in, and no method here clears a single bit, so clear() is the way to drop
     * fields. Setters never touch the mask, so a value set without its bit is not written.
     */
    public final void addFlags(int c) {
        flags |= c;
        }

    public void setBaseExternal(short baseExternal) {
        this.baseExternal = baseExternal;
    }

    public ItemGrid[] getEuips() {
        return euips;
    }

    public String getStuntName() {
        return stuntName;
    }

    public void setBaseStunt(short baseStunt) {
        this.baseStunt = baseStunt;
    }

    public int getMaxEXP() {
        return maxEXP;
    }

    public void setAddExternal(short addExternal) {
        this.addExternal = addExternal;
    }

    public short getAddInternals() {
        return addInternals;
    }
    
    public short getAddStunt() {
        return addStunt;
    }

    public short getBaseStunt() {
        return baseStunt;
    }

    public short getBaseInternals() {
        return baseInternals;
    }

    public ItemGrid[] getFates() {
        return fates;
    }
    
    public String getStunDesc() {
        return stunDesc;
    }

    public String getName() {
        return name;
    }

    public boolean isSmritied() {
        return isSmritied;
    }

    public boolean isCanSmriti() {
        return isCanSmriti;
    }

    /**
     * Renders describeFields(0) one line per pair under a GameActor header, indented by two spaces
     * for each depth level.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GameActor:\n");
        final ArrayList acd = describeFields(0);
        int i = 0;
        while(i < acd.size()) {
            // Entries are taken in pairs, so the list must always hold an Integer followed by a
            // String; at depth 0 the array headers and slots come out indented by two spaces.
            final int n = (Integer)acd.get(i++);
            final String s = (String)acd.get(i++);
            StringBuilder corner = new StringBuilder("");
            for (int i1 = 0; i1 < n; i1++) {
                corner.append("  ");
            }
            sb.append(corner.toString()).append(s).append("\n");
        }
        return sb.toString();
    }

    public short getLevel() {
        return level;
    }

    public byte getZhuan() {
        return zhuan;
    }

    public byte getActorType() {
        return actorType;
    }

    public int getActorID() {
        return actorID;
    }

    public byte getProfession() {
        return profession;
    }

    public int getFateValue() {
        return fateValue;
    }
}
