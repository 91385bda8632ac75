/*
 * Describes one item (id, title, price, description, a nested ColorEffect, count and enabled
 * state) and encodes it as a 32-bit presence mask followed by the fields whose bits are set.
 * readFrom and writeTo walk the fields in one shared order. The mask is filled by readFrom,
 * widened with addFlags and emptied with clearFlags. Strings travel as modified UTF-8 with their
 * own 2-byte length, and the ColorEffect is framed by an unsigned 16-bit byte length.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemInfo implements Payload {
	private int id;
	private int flags;
	private String title;
	private int price;
	private String description;
	private ColorEffect extra;
	private short count;
	private boolean enabled;

	private void readFlags(DataInputStream in) throws IOException {
		this.flags = in.readInt();
	}

	private void writeFlags(DataOutputStream out) throws IOException {
		out.writeInt(this.flags);
	}

	/**
	 * ORs bits in without clearing others. setEnabled does not touch the mask, so a caller must
	 * also add bit 64 for writeTo to send the enabled value.
	 */
	public void addFlags(int mask) {
		this.flags |= mask;
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		this.readFlags(in);
		if (this.hasId()) {
			this.id = in.readInt();
		}
		if (this.hasTitle()) {
			this.title = in.readUTF();
		}
		if (this.hasPrice()) {
			this.price = in.readInt();
		}
		if (this.hasDescription()) {
			this.description = in.readUTF();
		}
		if (this.hasExtra()) {
			// length-prefixed nested payload; 0 means absent
			int length = in.readUnsignedShort();
			// A zero length leaves extra unchanged rather than setting it to null.
			if (length > 0) {
				byte[] bytes = new byte[length];
				in.readFully(bytes);
				ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
				DataInputStream dataStream = new DataInputStream(byteStream);
				this.extra = null;
				this.extra = new ColorEffect();
				this.extra.readFrom(dataStream);
				dataStream.close();
				byteStream.close();
			}
		}
		if (this.hasCount()) {
			this.count = in.readShort();
		}
		if (this.hasEnabled()) {
			this.enabled = in.readBoolean();
		}
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		this.writeFlags(out);
		if (this.hasId()) {
			out.writeInt(this.id);
		}
		if (this.hasTitle()) {
			// writeUTF cannot take null, so a null title or description is sent as an empty string
			// and reads back as "" rather than null.
			out.writeUTF(this.title == null ? "" : this.title);
		}
		if (this.hasPrice()) {
			out.writeInt(this.price);
		}
		if (this.hasDescription()) {
			out.writeUTF(this.description == null ? "" : this.description);
		}
		if (this.hasExtra()) {
			if (this.extra == null) {
				out.writeShort(0);
			} else {
				byte[] bytes;
				ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
				DataOutputStream dataStream = new DataOutputStream(byteStream);
				this.extra.writeTo(dataStream);
				bytes = byteStream.toByteArray();
				dataStream.close();
				byteStream.close();
				out.writeShort(bytes.length);
				out.write(bytes);
			}
		}
		if (this.hasCount()) {
			out.writeShort(this.count);
		}
		if (this.hasEnabled()) {
			out.writeBoolean(this.enabled);
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public short getCount() {
		return this.count;
	}

	public String getTitle() {
		return this.title;
	}

	public String getDescription() {
		return this.description;
	}

	public int getPrice() {
		return this.price;
	}

	public ColorEffect getExtra() {
		return this.extra;
	}

	public int getId() {
		return this.id;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * Mask bits: 1 id, 2 title, 4 price, 8 description, 16 extra, 32 count, 64 enabled.
	 */
	public boolean hasPrice() {
		return (this.flags & 4) != 0;
	}

	public boolean hasDescription() {
		return (this.flags & 8) != 0;
	}

	public boolean hasExtra() {
		return (this.flags & 16) != 0;
	}

	public boolean hasTitle() {
		return (this.flags & 2) != 0;
	}

	public boolean hasEnabled() {
		return (this.flags & 64) != 0;
	}

	public boolean hasCount() {
		return (this.flags & 32) != 0;
	}

	public boolean hasId() {
		return (this.flags & 1) != 0;
	}

	/**
	 * Clears every presence bit without touching the field values, so a later writeTo sends only
	 * the mask until bits are added again.
	 */
	public void clearFlags() {
		this.flags = 0;
	}
}
