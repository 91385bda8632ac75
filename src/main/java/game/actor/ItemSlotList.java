/*
 * Serializes an optional array of ItemSlot payloads behind a 32-bit presence mask, with bit 1
 * marking the array. Each slot is framed by an unsigned 16-bit byte length. Slots are rebuilt with
 * the no-argument constructor, so decoded slots carry no ItemGrid.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemSlotList implements Payload {
	private int flags;
	private ItemSlot[] slots;

	private void readFlags(DataInputStream in) throws IOException {
		this.flags = in.readInt();
	}

	private void writeFlags(DataOutputStream out) throws IOException {
		out.writeInt(this.flags);
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		this.readFlags(in);
		if (this.hasSlots()) {
			// A count of 0 or less leaves slots null, and zero-length frames leave null elements.
			// For example, count 3 with lengths 9, 0, 9 gives [slot, null, slot].
			this.slots = null;
			short count = in.readShort();
			if (count > 0) {
				this.slots = new ItemSlot[count];
				int i;
				for (i = 0; i < count; ++i) {
					int length = in.readUnsignedShort();
					if (length > 0) {
						byte[] bytes = new byte[length];
						in.readFully(bytes);
						ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
						DataInputStream dataStream = new DataInputStream(byteStream);
						this.slots[i] = null;
						this.slots[i] = new ItemSlot();
						this.slots[i].readFrom(dataStream);
						dataStream.close();
						byteStream.close();
					}
				}
			}
		}
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		this.writeFlags(out);
		if (this.hasSlots()) {
			int count;
			if (this.slots == null) {
				count = 0;
			} else {
				count = this.slots.length;
			}
			out.writeShort(count);
			int i;
			for (i = 0; i < count; ++i) {
				if (this.slots[i] == null) {
					out.writeShort(0);
				} else {
					// The slot is buffered first because its length prefix must be known before
					// its bytes are written.
					byte[] bytes;
					ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
					DataOutputStream dataStream = new DataOutputStream(byteStream);
					this.slots[i].writeTo(dataStream);
					bytes = byteStream.toByteArray();
					dataStream.close();
					byteStream.close();
					out.writeShort(bytes.length);
					out.write(bytes);
				}
			}
		}
	}

	public ItemSlot[] getSlots() {
		return this.slots;
	}

	public boolean hasSlots() {
		return (this.flags & 1) != 0;
	}
}
