/*
 * Holds an actor id, a short array, a three-level byte array, a byte array and two single-byte
 * selections, and encodes them to and from a data stream. A leading int of flags selects which
 * fields follow, in this order: 0x1 actorId, 0x2 props, 0x4 medicines, 0x8 progress, 0x10 use
 * type, 0x20 use quality. Each level of every array is prefixed by a short count. applyChange
 * patches single cells from a decoded MedicineChange. The two compute methods sum per-group totals
 * from entry 1 of each slot. toDebugLines builds the pairs that toString prints.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Medicine implements Payload {
    // Base values per medicine slot; each further level adds three less.
    private static final byte[] STEP_VALUES = {12, 18, 24, 30, 36, 42};
    /**
     * Presence bits tested by the has methods; set through addFlags and replaced wholesale by
     * readFlags.
     */
    private int flags;
    private int actorId;
    private short[] props;
    /**
     * Indexed as [group][slot][entry]; the compute methods read entry 1 of slots 0 to 5 in groups
     * 0 to 2.
     */
    private byte[][][] medicines;
    private byte[] progress;
    private byte useMedicineType;
    private byte useMedicineQuality;

    private void readFlags(DataInputStream stream) throws IOException {
        this.flags = stream.readInt();
    }

    private void writeFlags(DataOutputStream stream) throws IOException {
        stream.writeInt(this.flags);
    }

    // Pairs of indent level and text line, used by toString.
    public ArrayList toDebugLines(int indent) {
        // Array headers and elements go one level deeper than scalar fields. Example: props {5,7}
        // at indent 0 adds 1,"addProps: short[2]",1,"addProps[0]=5",1,"addProps[1]=7".
        ArrayList lines = new ArrayList();
        if (hasActorId()) {
            lines.add(Integer.valueOf(indent));
            lines.add("actorID=" + this.actorId);
        }
        if (hasProps()) {
            int size = 0;
            if (this.props != null) size = this.props.length;
            lines.add(Integer.valueOf(indent + 1));
            lines.add("addProps: short[" + size + "]");
            for (int i = 0; i < size; i++) {
                lines.add(Integer.valueOf(indent + 1));
                lines.add("addProps[" + i + "]=" + this.props[i]);
            }
        }
        if (hasMedicines()) {
            int size = 0;
            // A null array at any level is shown as size zero rather than skipped.
            if (this.medicines != null) size = this.medicines.length;
            lines.add(Integer.valueOf(indent + 1));
            lines.add("medicines: byte[" + size + "]");
            for (int i = 0; i < size; i++) {
                int size1 = 0;
                if (this.medicines[i] != null) size1 = this.medicines[i].length;
                lines.add(Integer.valueOf(indent + 1));
                lines.add("medicines[i8]: byte[" + size1 + "]");
                for (int j = 0; j < size1; j++) {
                    int size2 = 0;
                    if (this.medicines[i][j] != null) size2 = this.medicines[i][j].length;
                    lines.add(Integer.valueOf(indent + 1));
                    lines.add("medicines[i8][i6]: byte[" + size2 + "]");
                    for (int k = 0; k < size2; k++) {
                        lines.add(Integer.valueOf(indent + 1));
                        lines.add("medicines[" + i + "][" + j + "][" + k + "]=" + this.medicines[i][j][k]);
                    }
                }
            }
        }
        if (hasProgress()) {
            int size = 0;
            if (this.progress != null) size = this.progress.length;
            lines.add(Integer.valueOf(indent + 1));
            lines.add("progress: byte[" + size + "]");
            for (int i = 0; i < size; i++) {
                lines.add(Integer.valueOf(indent + 1));
                lines.add("progress[" + i + "]=" + this.progress[i]);
            }
        }
        if (hasUseMedicineType()) {
            lines.add(Integer.valueOf(indent));
            lines.add("use_medicine_type=" + this.useMedicineType);
        }
        if (hasUseMedicineQuality()) {
            lines.add(Integer.valueOf(indent));
            lines.add("use_medicine_quality=" + this.useMedicineQuality);
        }
        return lines;
    }

    public void setUseMedicineType(byte type) {
        this.useMedicineType = type;
    }

    @Override
    public void readFrom(DataInputStream stream) throws IOException {
        readFlags(stream);
        if (hasActorId()) this.actorId = stream.readInt();
        if (hasProps()) {
            // Cleared first so a count of zero or less leaves props null, mirroring the writer's
            // null-as-zero encoding.
            this.props = ((short[])null);
            short size = stream.readShort();
            if (size > 0) {
                this.props = new short[size];
                for (int i = 0; i < size; i++) {
                    this.props[i] = stream.readShort();
                }
            }
        }
        if (hasMedicines()) {
            // Each level has its own short count, and a count of zero or less leaves that level
            // null, so inner arrays may be null or differ in length. Example: shorts 1, 2, 0, 1
            // then byte 9 give medicines = {{null, {9}}}.
            this.medicines = ((byte[][][])null);
            short size = stream.readShort();
            if (size > 0) {
                this.medicines = new byte[size][][];
                for (int i = 0; i < size; i++) {
                    short size1 = stream.readShort();
                    if (size1 > 0) {
                        this.medicines[i] = new byte[size1][];
                        for (int j = 0; j < size1; j++) {
                            short size2 = stream.readShort();
                            if (size2 > 0) {
                                this.medicines[i][j] = new byte[size2];
                                for (int k = 0; k < size2; k++) {
                                    this.medicines[i][j][k] = stream.readByte();
                                }
                            }
                        }
                    }
                }
            }
        }
        if (hasProgress()) {
            this.progress = ((byte[])null);
            short size = stream.readShort();
            if (size > 0) {
                this.progress = new byte[size];
                for (int i = 0; i < size; i++) {
                    this.progress[i] = stream.readByte();
                }
            }
        }
        if (hasUseMedicineType()) this.useMedicineType = stream.readByte();
        if (hasUseMedicineQuality()) this.useMedicineQuality = stream.readByte();
    }

    @Override
    public void writeTo(DataOutputStream stream) throws IOException {
        writeFlags(stream);
        // The order here must match readFrom field for field, because the stream carries no tags
        // beyond the flags.
        if (hasActorId()) stream.writeInt(this.actorId);
        if (hasProps()) {
            int size = 0;
            if (this.props != null) size = this.props.length;
            stream.writeShort(size);
            for (int i = 0; i < size; i++) {
                stream.writeShort(this.props[i]);
            }
        }
        if (hasMedicines()) {
            int size = 0;
            // Null arrays at any depth are written as count zero, so they read back as null.
            if (this.medicines != null) size = this.medicines.length;
            stream.writeShort(size);
            for (int i = 0; i < size; i++) {
                int size1 = 0;
                if (this.medicines[i] != null) size1 = this.medicines[i].length;
                stream.writeShort(size1);
                for (int j = 0; j < size1; j++) {
                    int size2 = 0;
                    if (this.medicines[i][j] != null) size2 = this.medicines[i][j].length;
                    stream.writeShort(size2);
                    for (int k = 0; k < size2; k++) {
                        stream.writeByte(this.medicines[i][j][k]);
                    }
                }
            }
        }
        if (hasProgress()) {
            int size = 0;
            if (this.progress != null) size = this.progress.length;
            stream.writeShort(size);
            for (int i = 0; i < size; i++) {
                stream.writeByte(this.progress[i]);
            }
        }
        if (hasUseMedicineType()) stream.writeByte(this.useMedicineType);
        if (hasUseMedicineQuality()) stream.writeByte(this.useMedicineQuality);
    }

    public void applyChange(MedicineChange change) {
        // The data is a triple of group, slot and new value, and the value is stored at entry 1 of
        // that slot. The change is silently dropped if any index falls outside the current arrays
        // or the slot has fewer than two entries. Example: {1,4,7} sets medicines[1][4][1] to 7.
        if (change.hasMedicineData()) {
            byte[] data = change.getMedicineData();
            if (data != null && data.length >= 3 && this.medicines != null
                    && data[0] >= 0 && data[0] < this.medicines.length
                    && this.medicines[data[0]] != null
                    && data[1] >= 0 && data[1] < this.medicines[data[0]].length
                    && this.medicines[data[0]][data[1]] != null
                    && this.medicines[data[0]][data[1]].length > 1) {
                this.medicines[data[0]][data[1]][1] = data[2];
            }
        }
        // The data is an index and value pair for props; a missing array or an index out of range
        // leaves props unchanged.
        if (change.hasPropData()) {
            short[] data = change.getPropData();
            if (data != null && data.length >= 2 && this.props != null
                    && data[0] >= 0 && data[0] < this.props.length) {
                this.props[data[0]] = data[1];
            }
        }
        // The same index and value pair, applied to progress; the value is stored as a byte.
        if (change.hasProgressData()) {
            byte[] data = change.getProgressData();
            if (data != null && data.length >= 2 && this.progress != null
                    && data[0] >= 0 && data[0] < this.progress.length) {
                this.progress[data[0]] = data[1];
            }
        }
    }

    public byte[][][] getMedicines() {
        return this.medicines;
    }

    public void setUseMedicineQuality(byte quality) {
        this.useMedicineQuality = quality;
    }

    public void setActorId(int id) {
        this.actorId = id;
    }

    public int getActorId() { return actorId; }

    public byte getUseMedicineType() { return useMedicineType; }

    public byte getUseMedicineQuality() { return useMedicineQuality; }

    public void setMedicines(byte[][][] medicines) { this.medicines = medicines; }

    public boolean hasMedicines() {
        return (this.flags & 0x4) != 0;
    }

    public final void addFlags(int flag) {
        this.flags |= flag;
    }

    public boolean hasProgress() {
        return (this.flags & 0x8) != 0;
    }

    public boolean hasUseMedicineType() {
        return (this.flags & 0x10) != 0;
    }

    public boolean hasUseMedicineQuality() {
        return (this.flags & 0x20) != 0;
    }

    public boolean hasActorId() {
        return (this.flags & 0x1) != 0;
    }

    public boolean hasProps() {
        return (this.flags & 0x2) != 0;
    }

    public short[] computeMedicineTotals() {
        // Requires at least three groups, each with six slots of at least two entries; entry 1 of
        // each slot is read as a level n. Slot i at level n adds STEP_VALUES[i], then three less
        // for each further level, and a level of zero or less adds nothing. Example: slot 2 at
        // level 3 adds 24 + 21 + 18 = 63. Sums are kept as shorts.
        short[] totals = new short[3];

        for (int i = 0; i < 6; i++) {
            int n = this.medicines[0][i][1];
            for (int j = 0; j < n; j++) {
                totals[0] = (short)(totals[0] + (STEP_VALUES[i] - j * 3));
            }
        }

        for (int i = 0; i < 6; i++) {
            int n = this.medicines[1][i][1];
            for (int j = 0; j < n; j++) {
                totals[1] = (short)(totals[1] + (STEP_VALUES[i] - j * 3));
            }
        }

        for (int i = 0; i < 6; i++) {
            int n = this.medicines[2][i][1];
            for (int j = 0; j < n; j++) {
                totals[2] = (short)(totals[2] + (STEP_VALUES[i] - j * 3));
            }
        }

        return totals;
    }

    public short[] computeHalfMedicineTotals() {
        short[] totals = new short[3];

        for (int i = 0; i < 6; i++) {
            // Uses half the level, rounded up: level 3 gives (3 + 1) / 2 = 2, so slot 2 adds 24 +
            // 21 = 45 instead of 63. Level 0 gives 0.
            int n = (byte)((this.medicines[0][i][1] + 1) / 2);
            for (int j = 0; j < n; j++) {
                totals[0] = (short)(totals[0] + (STEP_VALUES[i] - j * 3));
            }
        }

        for (int i = 0; i < 6; i++) {
            int n = (byte)((this.medicines[1][i][1] + 1) / 2);
            for (int j = 0; j < n; j++) {
                totals[1] = (short)(totals[1] + (STEP_VALUES[i] - j * 3));
            }
        }

        for (int i = 0; i < 6; i++) {
            int n = (byte)((this.medicines[2][i][1] + 1) / 2);
            for (int j = 0; j < n; j++) {
                totals[2] = (short)(totals[2] + (STEP_VALUES[i] - j * 3));
            }
        }

        return totals;
    }

    @Override
    public String toString() {
        // Consumes the debug list two items at a time, putting two spaces per indent level before
        // each line.
        StringBuilder sb = new StringBuilder("Medicine:\n");
        ArrayList debug = toDebugLines(0);
        int debugIdx = 0;
        while (debugIdx < debug.size()) {
            int lvl = ((Integer)debug.get(debugIdx++)).intValue();
            String value = (String)debug.get(debugIdx++);
            StringBuilder strPrefix = new StringBuilder("");
            for (int i = 0; i < lvl; i++) strPrefix.append("  ");
            sb.append(strPrefix.toString() + value + "\n");
        }
        return sb.toString();
    }
}
