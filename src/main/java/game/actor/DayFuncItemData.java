/*
 * Decodes and encodes one item record, which DayFuncItemArrayData reads from a length-delimited
 * slot. An int flags word comes first and selects which of title, description and level follow,
 * always in that order. There are no setters, so the flags and values come only from readFrom.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DayFuncItemData implements Payload {
    private String description;
    private int flags;
    private short level;
    private String title;

    private void readFlags(DataInputStream input) throws IOException {
        this.flags = input.readInt();
    }

    private void writeFlags(DataOutputStream output) throws IOException {
        output.writeInt(this.flags);
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public void readFrom(DataInputStream input) throws IOException {
        this.readFlags(input);
        if (this.hasTitle()) {
            this.title = input.readUTF();
        }

        if (this.hasDescription()) {
            this.description = input.readUTF();
        }

        if (this.hasLevel()) {
            this.level = input.readShort();
        }

    }

    @Override
    public void writeTo(DataOutputStream output) throws IOException {
        this.writeFlags(output);
        if (this.hasTitle()) {
            // Null strings are written as empty and read back as "".
            output.writeUTF(this.title == null ? "" : this.title);
        }

        if (this.hasDescription()) {
            output.writeUTF(this.description == null ? "" : this.description);
        }

        if (this.hasLevel()) {
            output.writeShort(this.level);
        }

    }

    public short getLevel() {
        return this.level;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Bits are title 1, description 2 and level 4; for example, flags 5 means a title followed by
     * a level short.
     */
    public boolean hasTitle() {
        return (this.flags & 1) != 0;
    }

    public boolean hasDescription() {
        return (this.flags & 2) != 0;
    }

    public boolean hasLevel() {
        return (this.flags & 4) != 0;
    }
}
