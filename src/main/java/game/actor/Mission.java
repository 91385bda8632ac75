/*
 * Bundles an array of Reward and an array of Quest for a binary stream. Each array is present only
 * when its mask bit is set: 1 for rewards and 2 for quests. writeTo writes the int mask, then the
 * rewards block, then the quests block, and readFrom reads them in that order. Inside a block a
 * short count comes first, and each element is its own Reward or Quest encoding behind an
 * unsigned-short byte length, with 0 marking a null element.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Mission implements Payload {

    private Reward[] rewards = null;
    private Quest[] quests = null;
    /**
     * Presence mask: 1 rewards, 2 quests. A value of 3 means both blocks follow the mask, and 2
     * means only quests.
     */
    private int flags;

    private void readFlags(DataInputStream input) throws IOException {
        this.flags = input.readInt();
    }

    private void writeFlags(DataOutputStream output) throws IOException {
        output.writeInt(this.flags);
    }

    @Override
    public void readFrom(DataInputStream input) throws IOException {
        // The mask is read first because it decides which blocks exist. A block whose bit is clear
        // leaves its array as it was.
        readFlags(input);
        if (hasRewards()) {
            // Reset so that a count of zero or below yields null rather than a stale array.
            this.rewards = null;
            int rewardsLength = input.readShort();
            if (rewardsLength > 0) {
                this.rewards = new Reward[rewardsLength];
                for (int i = 0; i < rewardsLength; i++) {
                    // Zero marks a null element, and that slot stays null. A positive length
                    // limits the Reward to exactly those bytes, so a Reward that reads less than
                    // it was given does not shift the quests block.
                    int byteLength = input.readUnsignedShort();
                    if (byteLength > 0) {
                        byte[] buffer = new byte[byteLength];
                        input.readFully(buffer);
                        ByteArrayInputStream byteInput = new ByteArrayInputStream(buffer);
                        DataInputStream dataInput = new DataInputStream(byteInput);
                        this.rewards[i] = null;
                        this.rewards[i] = new Reward();
                        this.rewards[i].readFrom(dataInput);
                        dataInput.close();
                        byteInput.close();
                    }
                }
            }
        }
        if (hasQuests()) {
            // Same layout as the rewards block, so a change to one block's framing must be
            // mirrored in the other and in writeTo.
            this.quests = null;
            int questsLength = input.readShort();
            if (questsLength > 0) {
                this.quests = new Quest[questsLength];
                for (int i = 0; i < questsLength; i++) {
                    int byteLength = input.readUnsignedShort();
                    if (byteLength > 0) {
                        byte[] buffer = new byte[byteLength];
                        input.readFully(buffer);
                        ByteArrayInputStream byteInput = new ByteArrayInputStream(buffer);
                        DataInputStream dataInput = new DataInputStream(byteInput);
                        this.quests[i] = null;
                        this.quests[i] = new Quest();
                        this.quests[i].readFrom(dataInput);
                        dataInput.close();
                        byteInput.close();
                    }
                }
            }
        }
    }

    @Override
    public void writeTo(DataOutputStream output) throws IOException {
        // The mask has to precede both blocks so that readFrom can tell which ones to expect.
        writeFlags(output);
        if (hasRewards()) {
            // A flagged but null array is written as count 0 and reads back as null.
            int rewardsLength = this.rewards != null ? this.rewards.length : 0;
            output.writeShort(rewardsLength);
            for (int i = 0; i < rewardsLength; i++) {
                if (this.rewards[i] != null) {
                    // Encoding into a separate buffer gives the element's byte length before it is
                    // written. A Reward encoding of 9 bytes goes out as the short 9 followed by 9
                    // bytes.
                    ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
                    DataOutputStream dataOutput = new DataOutputStream(byteOutput);
                    this.rewards[i].writeTo(dataOutput);
                    byte[] buffer = byteOutput.toByteArray();
                    dataOutput.close();
                    byteOutput.close();
                    output.writeShort(buffer.length);
                    output.write(buffer);
                } else {
                    // A null reward is written as a bare zero length.
                    output.writeShort(0);
                }
            }
        }
        if (hasQuests()) {
            int questsLength = this.quests != null ? this.quests.length : 0;
            output.writeShort(questsLength);
            for (int i = 0; i < questsLength; i++) {
                if (this.quests[i] != null) {
                    ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
                    DataOutputStream dataOutput = new DataOutputStream(byteOutput);
                    this.quests[i].writeTo(dataOutput);
                    byte[] buffer = byteOutput.toByteArray();
                    dataOutput.close();
                    byteOutput.close();
                    output.writeShort(buffer.length);
                    output.write(buffer);
                } else {
                    // A null quest is likewise a bare zero length, which readFrom leaves as a null
                    // slot.
                    output.writeShort(0);
                }
            }
        }
    }

    /**
     * Does not set bit 2, so these quests are written only when that bit is already in the mask.
     */
    public void setQuests(Quest[] quests) {
        this.quests = quests;
    }

    public Reward[] getRewards() {
        return this.rewards;
    }

    public Quest[] getQuests() {
        return this.quests;
    }

    public boolean hasQuests() {
        return (this.flags & 2) != 0;
    }

    public boolean hasRewards() {
        return (this.flags & 1) != 0;
    }
}
