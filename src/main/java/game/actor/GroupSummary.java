/*
 * Serializes a group summary behind an int flag mask. The fields are a short level (0x1), a UTF
 * name (0x2), an array of SquadMember entries (0x4) and an array of ColorEffect details (0x8), in
 * that order. Each array is a signed short count followed by one length-prefixed block per
 * element, parsed from its own buffer. Null arrays are sent as count zero and null elements as
 * length zero.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GroupSummary implements Payload {
	private short level;
	private String name;
	private SquadMember[] entries;
	private ColorEffect[] details;
	// Bit mask telling which fields are present on the wire
	private int flags;

	private void readFlags(final DataInputStream in) throws IOException {
		this.flags = in.readInt();
	}

	private void writeFlags(final DataOutputStream out) throws IOException {
		out.writeInt(this.flags);
	}

	public String getName() {
		return this.name;
	}

	@Override
	public void readFrom(final DataInputStream in) throws IOException {
		this.readFlags(in);
		if (this.hasLevel()) {
			this.level = in.readShort();
		}

		if (this.hasName()) {
			this.name = in.readUTF();
		}

		if (this.hasEntries()) {
			// Reset before reading so a count of zero or less leaves entries null rather than
			// holding an earlier array.
			this.entries = null;
			final short count = in.readShort();
			if (count > 0) {
				this.entries = new SquadMember[count];

				for (int i = 0; i < count; ++i) {
					// The length is unsigned, 0 to 65535. Zero means the writer had a null entry,
					// and that index stays null.
					final int valueLen = in.readUnsignedShort();
					if (valueLen > 0) {
						final byte[] data = new byte[valueLen];
						in.readFully(data);
						final ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
						final DataInputStream dataIn = new DataInputStream(byteIn);
						this.entries[i] = null;
						this.entries[i] = new SquadMember();
						this.entries[i].readFrom(dataIn);
						dataIn.close();
						byteIn.close();
					}
				}
			}
		}

		if (this.hasDetails()) {
			this.details = null;
			final short count = in.readShort();
			if (count > 0) {
				this.details = new ColorEffect[count];

				for (int i = 0; i < count; ++i) {
					final int valueLen = in.readUnsignedShort();
					if (valueLen > 0) {
						final byte[] data = new byte[valueLen];
						in.readFully(data);
						final ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
						final DataInputStream dataIn = new DataInputStream(byteIn);
						this.details[i] = null;
						this.details[i] = new ColorEffect();
						this.details[i].readFrom(dataIn);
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
		if (this.hasLevel()) {
			out.writeShort(this.level);
		}

		if (this.hasName()) {
			// A null name is written as an empty string.
			out.writeUTF((this.name == null) ? "" : this.name);
		}

		if (this.hasEntries()) {
			// Example: entries {a, null, b} writes short 3, then a's length and bytes, short 0,
			// then b's length and bytes. Reading it back yields three slots with index 1 null.
			final int count = (this.entries == null) ? 0 : this.entries.length;
			out.writeShort(count);

			for (int i = 0; i < count; ++i) {
				if (this.entries[i] == null) {
					out.writeShort(0);
				} else {
					// Buffering lets the element's byte length be written ahead of its content.
					final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
					final DataOutputStream dataOut = new DataOutputStream(byteOut);
					this.entries[i].writeTo(dataOut);
					final byte[] data = byteOut.toByteArray();
					dataOut.close();
					byteOut.close();
					out.writeShort(data.length);
					out.write(data);
				}
			}
		}

		if (this.hasDetails()) {
			final int count = (this.details == null) ? 0 : this.details.length;
			out.writeShort(count);

			for (int i = 0; i < count; ++i) {
				if (this.details[i] == null) {
					out.writeShort(0);
				} else {
					final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
					final DataOutputStream dataOut = new DataOutputStream(byteOut);
					this.details[i].writeTo(dataOut);
					final byte[] data = byteOut.toByteArray();
					dataOut.close();
					byteOut.close();
					out.writeShort(data.length);
					out.write(data);
				}
			}
		}
	}

	public ColorEffect[] getDetails() {
		return this.details;
	}

	public SquadMember[] getEntries() {
		return this.entries;
	}

	public boolean hasLevel() {
		return (this.flags & 0x1) != 0x0;
	}

	public boolean hasDetails() {
		return (this.flags & 0x8) != 0x0;
	}

	public boolean hasEntries() {
		return (this.flags & 0x4) != 0x0;
	}

	public boolean hasName() {
		return (this.flags & 0x2) != 0x0;
	}
}
