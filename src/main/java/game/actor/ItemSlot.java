/*
 * One slot of an item container: a kind byte and an optional nested ItemInfo, encoded behind a
 * 32-bit presence mask. getItem and setItem work on the ItemGrid held beside the slot, while
 * getInfo returns the decoded ItemInfo.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Bits: 1 kind, 2 item. item is a nested ItemInfo sent after an unsigned short byte length; 0
 * marks a null item. The bag, warehouse, trade and detail windows also tag each slot with one,
 * holding the slot's ItemGrid, which is not on the wire.
 */
public class ItemSlot implements Payload {
	private byte kind;
	private int flags;
	private ItemInfo item;
	private ItemGrid grid;

	public ItemSlot() {
	}

	public ItemSlot(ItemGrid grid) {
		this.grid = grid;
	}

	public ItemGrid getItem() {
		return grid;
	}

	public void setItem(ItemGrid grid) {
		this.grid = grid;
	}

	private void readFlags(DataInputStream in) throws IOException {
		this.flags = in.readInt();
	}

	private void writeFlags(DataOutputStream out) throws IOException {
		out.writeInt(this.flags);
	}

	public byte getKind() {
		return this.kind;
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		this.readFlags(in);
		if (this.hasKind()) {
			this.kind = in.readByte();
		}
		if (this.hasItem()) {
			// A zero length leaves item as it was. Otherwise the nested ItemInfo is decoded from
			// its own copy of exactly length bytes.
			int length = in.readUnsignedShort();
			if (length > 0) {
				byte[] bytes = new byte[length];
				in.readFully(bytes);
				ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
				DataInputStream dataStream = new DataInputStream(byteStream);
				this.item = null;
				this.item = new ItemInfo();
				this.item.readFrom(dataStream);
				dataStream.close();
				byteStream.close();
			}
		}
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		this.writeFlags(out);
		if (this.hasKind()) {
			out.writeByte(this.kind);
		}
		if (this.hasItem()) {
			byte[] bytes;
			// Writing length 0 for a null item keeps the stream in step with readFrom, which
			// expects a prefix whenever bit 2 is set.
			if (this.item == null) {
				out.writeShort(0);
			} else {
				ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
				DataOutputStream dataStream = new DataOutputStream(byteStream);
				this.item.writeTo(dataStream);
				bytes = byteStream.toByteArray();
				dataStream.close();
				byteStream.close();
				out.writeShort(bytes.length);
				out.write(bytes);
			}
		}
	}

	public ItemInfo getInfo() {
		return this.item;
	}

	public boolean hasItem() {
		return (this.flags & 2) != 0;
	}

	public boolean hasKind() {
		return (this.flags & 1) != 0;
	}
}
