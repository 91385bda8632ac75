/*
 * Keeps daily activity state in one eagerly created static instance: a boolean state per 1-based
 * id, a list of recorded ids, and a DayFuncTimeData. readFrom and writeTo carry only the state
 * array, gated by bit 1 of the flags word. applyStates folds DayFuncMatrixData rows into the state
 * array and the id list. applyStatData copies the present fields of a DayFuncStatData into
 * timeData. isStateOn, isCompleted and removeCompleted query and edit the result.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class EveryDayFuncManager implements Payload {
    public static EveryDayFuncManager instance = new EveryDayFuncManager();
    public DayFuncTimeData timeData = new DayFuncTimeData();
    public ArrayList<Short> completedIds = new ArrayList<>();
    public GroupMemberInfo info;
    private boolean[] states;
    private int flags;

    private void readFlags(DataInputStream input) throws IOException {
        this.flags = input.readInt();
    }

    private void writeFlags(DataOutputStream output) throws IOException {
        output.writeInt(this.flags);
    }

    @Override
    public void readFrom(DataInputStream input) throws IOException {
        this.readFlags(input);
        if (this.isEnabled()) {
            this.states = null;
            // A count of zero or below leaves states null, after which isStateOn returns false for
            // every id and applyStates stores no states.
            short count = input.readShort();
            if (count > 0) {
                this.states = new boolean[count];

                for (int index = 0; index < count; ++index) {
                    this.states[index] = input.readBoolean();
                }
            }
        }

    }

    @Override
    public void writeTo(DataOutputStream output) throws IOException {
        this.writeFlags(output);
        if (this.isEnabled()) {
            int count = this.states == null ? 0 : this.states.length;
            output.writeShort(count);

            for (int index = 0; index < count; ++index) {
                output.writeBoolean(this.states[index]);
            }
        }

    }

    public void applyStatData(DayFuncStatData data) {
        if (data.hasMinValue()) {
            this.timeData.setMinValue(data.getMinValue());
        }

        if (data.hasMaxValue()) {
            this.timeData.setMaxValue(data.getMaxValue());
        }

        if (data.hasId()) {
            this.timeData.setId(data.getId());
        }

        if (data.hasExtraA()) {
            this.timeData.setExtraA(data.getExtraA());
        }

        if (data.hasExtraB()) {
            this.timeData.setExtraB(data.getExtraB());
        }

        if (data.hasExtraC()) {
            // Narrowing keeps the low 16 bits, so an extraC of 70000 is stored as 4464.
            this.timeData.setExtraC((short) data.getExtraC());
        }

    }

    /**
     * Applies (id, state) pairs: stores each state and records the id if not yet recorded.
     */
    public void applyStates(DayFuncMatrixData data) {
        if (data.hasEntries()) {
            short[][] states = data.getEntries();

            if (states == null) {
                return;
            }

            for (int index = 0; index < states.length; ++index) {
                // Rows with fewer than two values are skipped entirely, and their id is not
                // recorded.
                if (states[index] == null || states[index].length < 2) {
                    continue;
                }

                short entryId = states[index][0];
                // Ids are 1-based. An id outside 1..states.length, or a null states array, skips
                // the store, but the id is still recorded below. A state value of 1 means true and
                // any other value means false.
                if (this.states != null && entryId >= 1 && entryId <= this.states.length) {
                    this.states[entryId - 1] = states[index][1] == 1;
                }
                // The linear scan keeps completedIds free of duplicates; for example, rows
                // {2,1},{7,1},{2,0} record 2 and 7 once each, while states[1] ends false.
                boolean found = false;
                Iterator<Short> it = this.completedIds.iterator();

                while (it.hasNext()) {
                    short currentId = it.next();
                    if (currentId == states[index][0]) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    this.completedIds.add(states[index][0]);
                }
            }
        }

    }

    public boolean isEnabled() {
        return (this.flags & 1) != 0;
    }

    public boolean isCompleted(short id) {
        Iterator<Short> it = this.completedIds.iterator();

        short currentId;
        // Returns true at the first match and false once the list is exhausted, so an empty list
        // always yields false.
        do {
            if (!it.hasNext()) {
                return false;
            }

            currentId = it.next();
        } while (currentId != id);

        return true;
    }

    public void removeCompleted(short id) {
        Iterator<Short> it = this.completedIds.iterator();

        while (it.hasNext()) {
            Short currentId = it.next();
            if (currentId.shortValue() == id) {
                // remove(Object) drops the first equal element; breaking at once avoids calling
                // next on the iterator after the list has changed, which would throw
                // ConcurrentModificationException.
                this.completedIds.remove(currentId);
                break;
            }
        }

    }

    public boolean isStateOn(short id) {
        // Uses the same 1-based mapping as applyStates, so id 1 reads states[0].
        return this.states != null && id >= 1 && id <= this.states.length ? this.states[id - 1] : false;
    }
}
