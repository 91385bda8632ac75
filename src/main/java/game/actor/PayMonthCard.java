/*
 * Describes one card offer (id, name, type byte, context, valid flag, valid-time string and price)
 * as a set of optional fields. It is serialized as a 4-byte presence mask followed by each field
 * whose bit is set, in ascending bit order. collectLines turns the same present fields into a flat
 * list of alternating indent levels and text. toString renders that list, and PayMyCard reuses it
 * to nest cards under its own output. The setters never touch the mask, so a value set without
 * addFlags for its bit is neither written nor shown.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PayMonthCard implements Payload {
    private String context;
    private String name;
    private int price;
    private boolean valid;
    private int cardId;
    private byte type;
    private String validTime;
    // Each set bit marks a field that is present in the serialized form
    private int flags;

    public String getContext() { return context; }
    public String getName() { return name; }
    public int getPrice() { return price; }
    public boolean isValid() { return valid; }
    public int getCardId() { return cardId; }
    public String getValidTime() { return validTime; }
    public void setCardId(int cardId) { this.cardId = cardId; }
    public void setName(String name) { this.name = name; }
    public void setContext(String context) { this.context = context; }
    public void setValid(boolean valid) { this.valid = valid; }
    public void setValidTime(String validTime) { this.validTime = validTime; }
    public void setPrice(int price) { this.price = price; }
    public void addFlags(int flags) { this.flags |= flags; }

    /**
     * Bits 0 to 6 are cardId, name, type, context, valid, validTime and price. readFrom, writeTo
     * and collectLines all walk the fields in this order.
     */
    public boolean hasCardId() { return (flags & (1 << 0)) != 0; }
    public boolean hasName() { return (flags & (1 << 1)) != 0; }
    public boolean hasType() { return (flags & (1 << 2)) != 0; }
    public boolean hasContext() { return (flags & (1 << 3)) != 0; }
    public boolean hasValid() { return (flags & (1 << 4)) != 0; }
    public boolean hasValidTime() { return (flags & (1 << 5)) != 0; }
    public boolean hasPrice() { return (flags & (1 << 6)) != 0; }


    private void readFlags(DataInputStream dis) throws IOException {
        this.flags = dis.readInt();
    }

    private void writeFlags(DataOutputStream dos) throws IOException {
        dos.writeInt(this.flags);
    }

    @Override
    public void readFrom(DataInputStream dis) throws IOException {
        // Fields whose bit is clear keep their previous values.
        readFlags(dis);
        if (hasCardId()) {
            this.cardId = dis.readInt();
        }
        if (hasName()) {
            this.name = dis.readUTF();
        }
        if (hasType()) {
            this.type = dis.readByte();
        }
        if (hasContext()) {
            this.context = dis.readUTF();
        }
        if (hasValid()) {
            this.valid = dis.readBoolean();
        }
        if (hasValidTime()) {
            this.validTime = dis.readUTF();
        }
        if (hasPrice()) {
            this.price = dis.readInt();
        }
    }

    @Override
    public void writeTo(DataOutputStream dos) throws IOException {
        writeFlags(dos);
        if (hasCardId()) {
            dos.writeInt(this.cardId);
        }
        if (hasName()) {
            // Null strings are written as "", so the reader gets an empty string, not null.
            dos.writeUTF(this.name != null ? this.name : "");
        }
        if (hasType()) {
            dos.writeByte(this.type);
        }
        if (hasContext()) {
            dos.writeUTF(this.context != null ? this.context : "");
        }
        if (hasValid()) {
            dos.writeBoolean(this.valid);
        }
        if (hasValidTime()) {
            dos.writeUTF(this.validTime != null ? this.validTime : "");
        }
        if (hasPrice()) {
            dos.writeInt(this.price);
        }
    }

    /**
     * Returns a raw list in which each line is two elements: an Integer indent level, then a
     * String. Callers must consume them in pairs. Every line uses the given indent, so a card with
     * cardId 7 and price 30 at indent 1 gives [1, "id=7", 1, "price=30"].
     */
    public ArrayList collectLines(int indent) {
        ArrayList lines = new ArrayList();
        if (hasCardId()) {
            lines.add(((Integer)indent));
            lines.add(("id=" + this.cardId));
        }
        if (hasName()) {
            lines.add(((Integer)indent));
            // String concatenation prints a null name as "name=null".
            lines.add(("name=" + this.name));
        }
        if (hasType()) {
            lines.add(((Integer)indent));
            lines.add(("type=" + this.type));
        }
        if (hasContext()) {
            lines.add(((Integer)indent));
            lines.add(("context=" + this.context));
        }
        if (hasValid()) {
            lines.add(((Integer)indent));
            lines.add(("valid=" + this.valid));
        }
        if (hasValidTime()) {
            lines.add(((Integer)indent));
            lines.add(("validTime=" + this.validTime));
        }
        if (hasPrice()) {
            lines.add(((Integer)indent));
            lines.add(("price=" + this.price));
        }
        return lines;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PayMonthCard:");
        sb.append("\n");
        ArrayList lines = collectLines(0);
        int i = 0;
        while (i < lines.size()) {
            // Reads one pair in order. The casts rely on collectLines putting an Integer at every
            // even index and a String at every odd one.
            int lv = ((Integer)lines.get(i++));
            String txt = (String) lines.get(i++);
            String indent = "";
            int j = 0;
            // Adds two spaces per level, so level 2 puts four spaces before the text.
            while (j < lv) {
                indent = indent + "  ";
                j++;
            }
            sb.append(indent);
            sb.append(txt);
            sb.append("\n");
        }
        return sb.toString();
    }
}
