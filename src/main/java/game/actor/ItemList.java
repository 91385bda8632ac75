/*
 * Wraps an optional array of ItemInfo payloads behind a 32-bit presence mask, with bit 1 marking
 * the array. Each element is serialized into its own buffer and sent after an unsigned 16-bit byte
 * length. The reader can then decode it in isolation, and the outer stream stays aligned.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemList implements Payload {
	private ItemInfo[] items;
	private int flags;

	private void readFlags(DataInputStream in) throws IOException {
		this.flags = in.readInt();
	}

	private void writeFlags(DataOutputStream out) throws IOException {
		out.writeInt(this.flags);
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		this.readFlags(in);
		if (this.hasItems()) {
			// The reset means a count of 0 or less leaves items null. A zero-length entry leaves
			// its index null.
			this.items = null;
			short count = in.readShort();
			if (count > 0) {
				this.items = new ItemInfo[count];
				int i;
				for (i = 0; i < count; ++i) {
					// each entry is prefixed with its byte length; 0 means no entry
					int length = in.readUnsignedShort();
					if (length > 0) {
						byte[] bytes = new byte[length];
						in.readFully(bytes);
						ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
						DataInputStream dataStream = new DataInputStream(byteStream);
						this.items[i] = null;
						this.items[i] = new ItemInfo();
						this.items[i].readFrom(dataStream);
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
		if (this.hasItems()) {
			int count;
			// A null array goes out as count 0 and null elements go out as length 0, matching the
			// nulls readFrom produces.
			if (this.items == null) {
				count = 0;
			} else {
				count = this.items.length;
			}
			out.writeShort(count);
			int i;
			for (i = 0; i < count; ++i) {
				if (this.items[i] == null) {
					out.writeShort(0);
				} else {
					byte[] bytes;
					ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
					DataOutputStream dataStream = new DataOutputStream(byteStream);
					this.items[i].writeTo(dataStream);
					bytes = byteStream.toByteArray();
					dataStream.close();
					byteStream.close();
					out.writeShort(bytes.length);
					out.write(bytes);
				}
			}
		}
	}

	public ItemInfo[] getItems() {
		return this.items;
	}

	public boolean hasItems() {
		return (this.flags & 1) != 0;
	}
}
