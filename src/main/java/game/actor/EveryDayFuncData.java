/*
 * Decodes, encodes and prints a record of daily activity settings whose int flags word, read
 * first, selects which of seventeen optional fields follow. readFrom and writeTo visit the fields
 * in ascending bit order, from camps (1) to groupTime (65536). Most fields are single booleans or
 * strings, while the four boss fields are arrays prefixed by a short count. describe turns the
 * present fields into indent/text pairs, and toString renders those pairs as indented lines.
 * Setters change values only, so a field is serialized or described only if readFrom set its bit.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class EveryDayFuncData implements Payload {
    private boolean convoyOpen;
    private boolean guildMatchOpen;
    private boolean crossServerFightOpen;
    private boolean multiFieldOpen;
    private boolean campsOpen;
    private String guildMatchOpenTime;
    private String multiFieldOpenTime;
    private String convoyerOpenTime;
    /**
     * Only readFrom assigns flags, and they start at 0, so a new object serializes to the flags
     * word alone and describes as an empty list.
     */
    private int flags;
    private String campsWarOpenTime;
    /**
     * The four boss arrays are read and written independently, each with its own count, so nothing
     * keeps their lengths equal.
     */
    private short[] bossLevel;
    private String crossServerFightOpenTime;
    private boolean[] bossOpen;
    private String[] bossWarOpenTime;
    private boolean bossReward;
    private String[] bossName;
    public static EveryDayFuncData instance;
    private boolean groupOpen;
    private String groupTime;

    private void readFlags(DataInputStream input) throws IOException {
        this.flags = input.readInt();
    }

    private void writeFlags(DataOutputStream output) throws IOException {
        output.writeInt(this.flags);
    }

    /**
     * The bit map in ascending order is camps 1, campsWar 2, boss 4, bossWar 8, bossLevel 16,
     * bossName 32, convoy 64, convoyTime 128, multiField 256, multiFieldTime 512, bossReward 1024,
     * guildMatch 2048, guildMatchTime 4096, crossServerFight 8192, crossServerFightTime 16384,
     * group 32768 and groupTime 65536.
     */
    public boolean hasConvoy() {
        return (this.flags & 64) != 0;
    }

    public boolean hasBoss() {
        return (this.flags & 4) != 0;
    }

    public boolean hasCampsWar() {
        return (this.flags & 2) != 0;
    }

    public boolean hasCamps() {
        return (this.flags & 1) != 0;
    }

    public boolean hasBossName() {
        return (this.flags & 32) != 0;
    }

    public boolean hasBossLevel() {
        return (this.flags & 16) != 0;
    }

    public boolean hasBossWar() {
        return (this.flags & 8) != 0;
    }

    public String getConvoyerOpenTime() {
        return this.convoyerOpenTime;
    }

    /**
     * Builds a flat list of (indent level, description line) pairs for each present field.
     */
    public ArrayList describe(int count) {
        // The list alternates an Integer indent level with a String line, so its size is always
        // even; toString relies on that pairing when it takes two items per step.
        ArrayList result = new ArrayList();
        int index;
        // Scalar fields are listed at the caller's own level, count, unlike the array fields
        // below.
        if (hasCamps()) {
            result.add(Integer.valueOf(count));
            result.add("isCampsOpen=" + this.campsOpen);
        }
        if (hasCampsWar()) {
            result.add(Integer.valueOf(count));
            result.add("campsWarOpenTime=" + this.campsWarOpenTime);
        }
        if (hasBoss()) {
            // Array fields, header and elements alike, are listed one level deeper at count + 1; a
            // null array shows as size 0 with no element lines.
            int size = this.bossOpen == null ? 0 : this.bossOpen.length;
            result.add(Integer.valueOf(count + 1));
            result.add("isBossOpen: boolean[" + size + "]");

            for (index = 0; index < size; ++index) {
                result.add(Integer.valueOf(count + 1));
                result.add("isBossOpen[" + index + "]=" + this.bossOpen[index]);
            }
        }

        if (hasBossWar()) {
            int size = this.bossWarOpenTime == null ? 0 : this.bossWarOpenTime.length;
            result.add(Integer.valueOf(count + 1));
            result.add("BossWarOpenTime: String[" + size + "]");

            for (index = 0; index < size; ++index) {
                result.add(Integer.valueOf(count + 1));
                result.add("BossWarOpenTime[" + index + "]=" + this.bossWarOpenTime[index]);
            }
        }

        if (hasBossLevel()) {
            int size = this.bossLevel == null ? 0 : this.bossLevel.length;
            result.add(Integer.valueOf(count + 1));
            result.add("BossLevel: short[" + size + "]");

            for (index = 0; index < size; ++index) {
                result.add(Integer.valueOf(count + 1));
                result.add("BossLevel[" + index + "]=" + this.bossLevel[index]);
            }
        }

        if (hasBossName()) {
            int size = this.bossName == null ? 0 : this.bossName.length;
            result.add(Integer.valueOf(count + 1));
            result.add("BossName: String[" + size + "]");

            for (index = 0; index < size; ++index) {
                result.add(Integer.valueOf(count + 1));
                result.add("BossName[" + index + "]=" + this.bossName[index]);
            }
        }

        if (hasConvoy()) {
            result.add(Integer.valueOf(count));
            result.add("isConvoyOpen=" + this.convoyOpen);
        }

        if (hasConvoyTime()) {
            result.add(Integer.valueOf(count));
            result.add("convoyerOpenTime=" + this.convoyerOpenTime);
        }

        if (hasMultiField()) {
            result.add(Integer.valueOf(count));
            result.add("isMultiFieldOpen=" + this.multiFieldOpen);
        }

        if (hasMultiFieldTime()) {
            result.add(Integer.valueOf(count));
            result.add("multiFieldOpenTime=" + this.multiFieldOpenTime);
        }

        // The label here is "hasBossReward", but the value printed is the bossReward field, not
        // the flag test.
        if (hasBossReward()) {
            result.add(Integer.valueOf(count));
            result.add("hasBossReward=" + this.bossReward);
        }

        if (hasGuildMatch()) {
            result.add(Integer.valueOf(count));
            result.add("isGuildMatchOpen=" + this.guildMatchOpen);
        }

        if (hasGuildMatchTime()) {
            result.add(Integer.valueOf(count));
            result.add("GuildMatchOpenTime=" + this.guildMatchOpenTime);
        }

        if (hasCrossServerFight()) {
            result.add(Integer.valueOf(count));
            result.add("isCrossServerFightOpen=" + this.crossServerFightOpen);
        }

        if (hasCrossServerFightTime()) {
            result.add(Integer.valueOf(count));
            result.add("crossServerFightOpenTime=" + this.crossServerFightOpenTime);
        }

        if (hasGroup()) {
            result.add(Integer.valueOf(count));
            result.add("groupOpen=" + this.groupOpen);
        }

        if (hasGroupTime()) {
            result.add(Integer.valueOf(count));
            result.add("groupTime=" + this.groupTime);
        }

        return result;
    }

    @Override
    public void readFrom(DataInputStream input) throws IOException {
        this.readFlags(input);
        // Each block below must stay in exactly this order and match writeTo, because the stream
        // carries no field tags, only the flags word.
        int count;

        if (this.hasCamps()) {
            this.campsOpen = input.readBoolean();
        }

        if (this.hasCampsWar()) {
            this.campsWarOpenTime = input.readUTF();
        }

        if (this.hasBoss()) {
            // The array is cleared first so that a count of zero or below leaves null instead of a
            // stale array from an earlier read.
            this.bossOpen = null;
            // The signed short count is widened to int; a negative count is treated like zero.
            count = input.readShort();
            if (count > 0) {
                this.bossOpen = new boolean[count];

                for (int index = 0; index < count; ++index) {
                    this.bossOpen[index] = input.readBoolean();
                }
            }
        }

        if (this.hasBossWar()) {
            this.bossWarOpenTime = null;
            count = input.readShort();
            if (count > 0) {
                this.bossWarOpenTime = new String[count];

                for (int index = 0; index < count; ++index) {
                    this.bossWarOpenTime[index] = input.readUTF();
                }
            }
        }

        if (this.hasBossLevel()) {
            this.bossLevel = null;
            count = input.readShort();
            if (count > 0) {
                this.bossLevel = new short[count];

                for (int index = 0; index < count; ++index) {
                    this.bossLevel[index] = input.readShort();
                }
            }
        }

        if (this.hasBossName()) {
            this.bossName = null;
            count = input.readShort();
            if (count > 0) {
                this.bossName = new String[count];

                for (int index = 0; index < count; ++index) {
                    this.bossName[index] = input.readUTF();
                }
            }
        }

        if (this.hasConvoy()) {
            this.convoyOpen = input.readBoolean();
        }

        if (this.hasConvoyTime()) {
            this.convoyerOpenTime = input.readUTF();
        }

        if (this.hasMultiField()) {
            this.multiFieldOpen = input.readBoolean();
        }

        if (this.hasMultiFieldTime()) {
            this.multiFieldOpenTime = input.readUTF();
        }

        // bossReward is read after multiFieldTime and before guildMatch, following its bit 1024.
        if (this.hasBossReward()) {
            this.bossReward = input.readBoolean();
        }

        if (this.hasGuildMatch()) {
            this.guildMatchOpen = input.readBoolean();
        }

        if (this.hasGuildMatchTime()) {
            this.guildMatchOpenTime = input.readUTF();
        }

        if (this.hasCrossServerFight()) {
            this.crossServerFightOpen = input.readBoolean();
        }

        if (this.hasCrossServerFightTime()) {
            this.crossServerFightOpenTime = input.readUTF();
        }

        if (this.hasGroup()) {
            this.groupOpen = input.readBoolean();
        }

        if (this.hasGroupTime()) {
            this.groupTime = input.readUTF();
        }

    }

    @Override
    public void writeTo(DataOutputStream output) throws IOException {
        this.writeFlags(output);
        int bossCount;
        int index;

        if (this.hasCamps()) {
            output.writeBoolean(this.campsOpen);
        }

        if (this.hasCampsWar()) {
            // A null string goes out as empty, so after a round trip it reads back as "", not
            // null.
            output.writeUTF(this.campsWarOpenTime == null ? "" : this.campsWarOpenTime);
        }

        if (this.hasBoss()) {
            // A null array is written as count 0, which the reader turns back into null rather
            // than an empty array.
            bossCount = this.bossOpen == null ? 0 : this.bossOpen.length;
            output.writeShort(bossCount);

            for (index = 0; index < bossCount; ++index) {
                output.writeBoolean(this.bossOpen[index]);
            }
        }

        if (this.hasBossWar()) {
            bossCount = this.bossWarOpenTime == null ? 0 : this.bossWarOpenTime.length;
            output.writeShort(bossCount);

            for (index = 0; index < bossCount; ++index) {
                // Null elements inside the string arrays are written as empty strings as well.
                output.writeUTF(this.bossWarOpenTime[index] == null ? "" : this.bossWarOpenTime[index]);
            }
        }

        if (this.hasBossLevel()) {
            bossCount = this.bossLevel == null ? 0 : this.bossLevel.length;
            output.writeShort(bossCount);

            for (index = 0; index < bossCount; ++index) {
                output.writeShort(this.bossLevel[index]);
            }
        }

        if (this.hasBossName()) {
            bossCount = this.bossName == null ? 0 : this.bossName.length;
            output.writeShort(bossCount);

            for (index = 0; index < bossCount; ++index) {
                output.writeUTF(this.bossName[index] == null ? "" : this.bossName[index]);
            }
        }

        if (this.hasConvoy()) {
            output.writeBoolean(this.convoyOpen);
        }

        if (this.hasConvoyTime()) {
            output.writeUTF(this.convoyerOpenTime == null ? "" : this.convoyerOpenTime);
        }

        if (this.hasMultiField()) {
            output.writeBoolean(this.multiFieldOpen);
        }

        if (this.hasMultiFieldTime()) {
            output.writeUTF(this.multiFieldOpenTime == null ? "" : this.multiFieldOpenTime);
        }

        if (this.hasBossReward()) {
            output.writeBoolean(this.bossReward);
        }

        if (this.hasGuildMatch()) {
            output.writeBoolean(this.guildMatchOpen);
        }

        if (this.hasGuildMatchTime()) {
            output.writeUTF(this.guildMatchOpenTime == null ? "" : this.guildMatchOpenTime);
        }

        if (this.hasCrossServerFight()) {
            output.writeBoolean(this.crossServerFightOpen);
        }

        if (this.hasCrossServerFightTime()) {
            output.writeUTF(this.crossServerFightOpenTime == null ? "" : this.crossServerFightOpenTime);
        }

        if (this.hasGroup()) {
            output.writeBoolean(this.groupOpen);
        }

        if (this.hasGroupTime()) {
            output.writeUTF(this.groupTime == null ? "" : this.groupTime);
        }

    }

    public void setCrossServerFightOpen(boolean crossServerFightOpen) {
        this.crossServerFightOpen = crossServerFightOpen;
    }

    /**
     * Replaces the array reference as given; bit 16 is left unchanged, so the array is written or
     * described only if readFrom already set that bit.
     */
    public void setBossLevel(short[] bossLevel) {
        this.bossLevel = bossLevel;
    }

    /**
     * Same rule as setBossLevel, but for bit 4: the array is written or described only if readFrom
     * already set that bit.
     */
    public void setBossOpen(boolean[] bossOpen) {
        this.bossOpen = bossOpen;
    }

    public void setCampsOpen(boolean campsOpen) {
        this.campsOpen = campsOpen;
    }

    public boolean isMultiFieldOpen() {
        return this.multiFieldOpen;
    }

    public short[] getBossLevel() {
        return this.bossLevel;
    }

    public String[] getBossName() {
        return this.bossName;
    }

    public boolean isConvoyOpen() {
        return this.convoyOpen;
    }

    public boolean isBossReward() {
        return this.bossReward;
    }

    public String getCrossServerFightOpenTime() {
        return this.crossServerFightOpenTime;
    }

    public boolean isGroupOpen() {
        return this.groupOpen;
    }

    public String getGroupTime() {
        return this.groupTime;
    }

    public boolean isGuildMatchOpen() {
        return this.guildMatchOpen;
    }

    public boolean isCrossServerFightOpen() {
        return this.crossServerFightOpen;
    }

    public boolean[] getBossOpen() {
        return this.bossOpen;
    }

    public boolean isCampsOpen() {
        return this.campsOpen;
    }

    public String[] getBossWarOpenTime() {
        return this.bossWarOpenTime;
    }

    public String getCampsWarOpenTime() {
        return this.campsWarOpenTime;
    }

    public String getGuildMatchOpenTime() {
        return this.guildMatchOpenTime;
    }

    public boolean hasGuildMatch() {
        return (this.flags & 2048) != 0;
    }

    public boolean hasMultiFieldTime() {
        return (this.flags & 512) != 0;
    }

    public boolean hasMultiField() {
        return (this.flags & 256) != 0;
    }

    public boolean hasBossReward() {
        return (this.flags & 1024) != 0;
    }

    @Override
    public String toString() {
        // For example, flags 5 with campsOpen true and bossOpen {true, false} give describe(0) =
        // [0, "isCampsOpen=true", 1, "isBossOpen: boolean[2]", 1, "isBossOpen[0]=true", 1,
        // "isBossOpen[1]=false"], printed as this header, one unindented line and three lines
        // indented by two spaces.
        StringBuilder builder = new StringBuilder("EveryDayFuncData:\n");
        ArrayList data = this.describe(0);

        int index = 0;
        while (index < data.size()) {
            // Each pass consumes one pair, the Integer indent first and then its String line.
            int count = ((Integer) data.get(index++)).intValue();
            String desc = (String) data.get(index++);
            StringBuilder deco = new StringBuilder("");

            // Each indent level adds two spaces.
            for (int t = 0; t < count; ++t) {
                deco.append("  ");
            }

            builder.append(deco.toString() + desc + "\n");
        }

        return builder.toString();
    }

    public boolean hasConvoyTime() {
        return (this.flags & 128) != 0;
    }

    /**
     * The group bits sit above the crossServerFight bits, at 32768 and 65536, and their fields are
     * the last two in the stream.
     */
    public boolean hasGroup() {
        return (32768 & this.flags) != 0;
    }

    public boolean hasGroupTime() {
        return (65536 & this.flags) != 0;
    }

    public boolean hasCrossServerFightTime() {
        return (16384 & this.flags) != 0;
    }

    public boolean hasGuildMatchTime() {
        return (4096 & this.flags) != 0;
    }

    public boolean hasCrossServerFight() {
        return (8192 & this.flags) != 0;
    }
}
