/*
 * Holds optional fields for a quest entry and reads or writes only those flagged in an int mask:
 * category 1, grade 2, title 4, summary 8, note 16, priority 32, count 64. writeTo emits the mask,
 * then each flagged field in that bit order, and readFrom follows the same order. The byte fields
 * travel as single bytes, count as a four-byte int, and the three strings through writeUTF/readUTF
 * with a two-byte length. Setters leave the mask alone, and callers pair them with addFlag.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Quest implements Payload {

    private byte category = 0;
    private byte grade = 0;
    private String title = null;
    private String summary = null;
    private String note = null;
    private byte priority = 0;
    private int count = 0;
    /**
     * Presence mask. For example, 5 (1 + 4) means only category and title are written.
     */
    private int flags;

    private void readFlags(DataInputStream input) throws IOException {
        this.flags = input.readInt();
    }

    private void writeFlags(DataOutputStream output) throws IOException {
        output.writeInt(this.flags);
    }

    public byte getPriority() {
        return priority;
    }

    public void setPriority(byte priority) {
        this.priority = priority;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void readFrom(DataInputStream input) throws IOException {
        readFlags(input);
        if (hasCategory()) {
            this.category = input.readByte();
        }
        if (hasGrade()) {
            this.grade = input.readByte();
        }
        if (hasTitle()) {
            this.title = input.readUTF();
        }
        if (hasSummary()) {
            this.summary = input.readUTF();
        }
        if (hasNote()) {
            this.note = input.readUTF();
        }
        if (hasPriority()) {
            this.priority = input.readByte();
        }
        if (hasCount()) {
            this.count = input.readInt();
        }
    }

    @Override
    public void writeTo(DataOutputStream output) throws IOException {
        writeFlags(output);
        if (hasCategory()) {
            output.writeByte(this.category);
        }
        if (hasGrade()) {
            output.writeByte(this.grade);
        }
        if (hasTitle()) {
            // Null strings are written as "", so title, summary and note read back as empty
            // strings rather than null.
            output.writeUTF(this.title != null ? this.title : "");
        }
        if (hasSummary()) {
            output.writeUTF(this.summary != null ? this.summary : "");
        }
        if (hasNote()) {
            output.writeUTF(this.note != null ? this.note : "");
        }
        if (hasPriority()) {
            output.writeByte(this.priority);
        }
        if (hasCount()) {
            output.writeInt(this.count);
        }
    }

    public void setNote(String note) {
        this.note = note;
    }

    public byte getGrade() {
        return this.grade;
    }

    public void setGrade(byte grade) {
        this.grade = grade;
    }

    /**
     * ORs the given bits in and never removes any. Setting count and writing it takes setCount
     * followed by addFlag(64).
     */
    public void addFlag(int flag) {
        this.flags = (this.flags | flag);
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setCategory(byte category) {
        this.category = category;
    }

    public String getTitle() {
        return this.title;
    }

    public String getNote() {
        return this.note;
    }

    public byte getCategory() {
        return this.category;
    }

    public int getCount() {
        return this.count;
    }

    public boolean hasTitle() {
        return (this.flags & 4) != 0;
    }

    public boolean hasSummary() {
        return (this.flags & 8) != 0;
    }

    public boolean hasNote() {
        return (this.flags & 16) != 0;
    }

    public boolean hasGrade() {
        return (this.flags & 2) != 0;
    }

    public boolean hasCount() {
        return (this.flags & 64) != 0;
    }

    public boolean hasPriority() {
        return (this.flags & 32) != 0;
    }

    public boolean hasCategory() {
        return (this.flags & 1) != 0;
    }
}
