/*
 * Holds a player id and an optional array of PayMonthCard records. They are serialized as a 4-byte
 * mask, then the cards when bit 0 is set, then the player id when bit 1 is set. Each card is
 * stored as an unsigned 16-bit length followed by that card's own writeTo bytes, and a zero length
 * marks a null slot. collectLines and toString produce an indented text dump that includes each
 * card's own lines.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PayMyCard implements Payload {
    private int playerId;
    private PayMonthCard[] cards;
    // Each set bit marks a field that is present in the serialized form
    private int flags;

    public int getPlayerId() { return playerId; }
    public PayMonthCard[] getCards() { return cards; }

    /**
     * Bit 0 covers cards and bit 1 covers playerId, which is also their order in the stream. So
     * cards come before playerId even though playerId is declared first.
     */
    public boolean hasCards() { return (flags & (1 << 0)) != 0; }
    public boolean hasPlayerId() { return (flags & (1 << 1)) != 0; }


    private void readFlags(DataInputStream dis) throws IOException {
        this.flags = dis.readInt();
    }

    private void writeFlags(DataOutputStream dos) throws IOException {
        dos.writeInt(this.flags);
    }

    @Override
    public void readFrom(DataInputStream dis) throws IOException {
        readFlags(dis);
        if (hasCards()) {
            // Cleared before the count is read, so a zero or negative count yields null rather
            // than an older array.
            this.cards = null;
            int len = dis.readShort();
            if (len > 0) {
                this.cards = new PayMonthCard[len];
                int i = 0;
                while (i < len) {
                    // Each card is length-prefixed; a zero length leaves the slot empty
                    int n = dis.readUnsignedShort();
                    if (n > 0) {
                        byte[] buf = new byte[n];
                        dis.readFully(buf);
                        // The sub-stream holds exactly n bytes, so a card reader that stops early
                        // cannot leave the outer stream misaligned before playerId is read.
                        ByteArrayInputStream bis = new ByteArrayInputStream(buf);
                        DataInputStream ds = new DataInputStream(bis);
                        this.cards[i] = null;
                        this.cards[i] = new PayMonthCard();
                        this.cards[i].readFrom(ds);
                        ds.close();
                        bis.close();
                    }
                    i++;
                }
            }
        }
        if (hasPlayerId()) {
            this.playerId = dis.readInt();
        }
    }

    @Override
    public void writeTo(DataOutputStream dos) throws IOException {
        writeFlags(dos);
        if (hasCards()) {
            // A null array goes out as count 0 and comes back as null.
            int len = (this.cards == null ? 0 : this.cards.length);
            dos.writeShort(len);
            int i = 0;
            while (i < len) {
                if (this.cards[i] == null) {
                    dos.writeShort(0);
                } else {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    DataOutputStream ds = new DataOutputStream(bos);
                    // The card is written to a buffer first because its length prefix must come
                    // before it. A card with only cardId set takes 4 + 4 = 8 bytes, so prefix 8 is
                    // written.
                    this.cards[i].writeTo(ds);
                    byte[] data = bos.toByteArray();
                    ds.close();
                    bos.close();
                    dos.writeShort(data.length);
                    dos.write(data);
                }
                i++;
            }
        }
        if (hasPlayerId()) {
            dos.writeInt(this.playerId);
        }
    }

    public ArrayList collectLines(int indent) {
        ArrayList lines = new ArrayList();
        if (hasCards()) {
            int len = (this.cards == null ? 0 : this.cards.length);
            // The header and each cards[i] label sit one level deeper than indent, and each card's
            // fields are collected at that same level. From toString, a single card shows "cards:
            // PayMonthCard[1]", "cards[0]" and its fields, all indented by two spaces, with
            // playerId at no indent.
            lines.add(((Integer)(indent + 1)));
            lines.add(("cards: PayMonthCard[" + len + "]"));
            int i = 0;
            while (i < len) {
                // Null slots are counted in the header length but get no lines of their own.
                if (this.cards[i] != null) {
                    lines.add(((Integer)(indent + 1)));
                    lines.add(("cards[" + i + "]"));
                    lines.addAll(this.cards[i].collectLines(indent + 1));
                }
                i++;
            }
        }
        if (hasPlayerId()) {
            lines.add(((Integer)indent));
            lines.add(("playerId=" + this.playerId));
        }
        return lines;
    }

    /**
     * These setters leave the mask alone. Call addFlags with bit 0 or bit 1 as well, or writeTo
     * skips the value.
     */
    public void setCards(PayMonthCard[] v) {
        cards = v;
    }

    public void setPlayerId(int v) {
        playerId = v;
    }

    public void addFlags(int flags) { this.flags |= flags; }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PayMyCard:");
        sb.append("\n");
        ArrayList lines = collectLines(0);
        int i = 0;
        while (i < lines.size()) {
            int lv = ((Integer)lines.get(i++));
            String txt = (String) lines.get(i++);
            String indent = "";
            int j = 0;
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
