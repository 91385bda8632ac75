/*
 * Wraps a list of group summaries for the binary wire format. It holds an int flag mask and, when
 * bit 0x1 is set, a signed short count followed by each GroupSummary as a length-prefixed block
 * parsed from its own buffer.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GroupList implements Payload {
	private GroupSummary[] groups;
	// Bit mask telling which fields are present on the wire
	private int flags;

	private void readFlags(final DataInputStream in) throws IOException {
		this.flags = in.readInt();
	}

	private void writeFlags(final DataOutputStream out) throws IOException {
		out.writeInt(this.flags);
	}

	@Override
	public void readFrom(final DataInputStream in) throws IOException {
		this.readFlags(in);
		if (this.hasGroups()) {
			// Cleared first, so a count of zero or less leaves groups null. An empty array written
			// by writeTo therefore reads back as null.
			this.groups = null;
			final short count = in.readShort();
			if (count > 0) {
				this.groups = new GroupSummary[count];

				for (int i = 0; i < count; ++i) {
					// A zero length marks a null element, and that slot stays null.
					final int valueLen = in.readUnsignedShort();
					if (valueLen > 0) {
						final byte[] data = new byte[valueLen];
						in.readFully(data);
						final ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
						final DataInputStream dataIn = new DataInputStream(byteIn);
						this.groups[i] = null;
						this.groups[i] = new GroupSummary();
						this.groups[i].readFrom(dataIn);
						dataIn.close();
						byteIn.close();
					}
				}
			}
		}
	}

	@Override
	public void writeTo(final DataOutputStream out) throws IOException {
		this.writeFlags(out);
		if (this.hasGroups()) {
			// A null groups array is sent as count 0, and a null element is sent as length 0.
			final int count = (this.groups == null) ? 0 : this.groups.length;
			out.writeShort(count);

			for (int i = 0; i < count; ++i) {
				if (this.groups[i] == null) {
					out.writeShort(0);
				} else {
					final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
					final DataOutputStream dataOut = new DataOutputStream(byteOut);
					this.groups[i].writeTo(dataOut);
					final byte[] data = byteOut.toByteArray();
					dataOut.close();
					byteOut.close();
					out.writeShort(data.length);
					out.write(data);
				}
			}
		}
	}

	public GroupSummary[] getGroups() {
		return this.groups;
	}

	public boolean hasGroups() {
		return (this.flags & 0x1) != 0x0;
	}
}
