/*
 * A raw payload that collects bytes in memory and copies them out unchanged. Reading takes every
 * byte the stream reports as available.
 */
package game.actor;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A body of plain values with no presence bits: each write appends, big-endian, to the body.
 */
public class PacketBody implements Payload {
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	public void writeByte(byte value) {
		// ByteArrayOutputStream.write keeps the low 8 bits, so the sign of the byte does not
		// matter.
		bytes.write(value);
	}

	public void writeInt(int value) {
		// Most significant byte first, e.g. 0x01020304 is written as 01 02 03 04, the same as
		// DataOutputStream.writeInt.
		for (int shift = 24; shift >= 0; shift -= 8)
			bytes.write(value >>> shift);
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		// Reading discards any bytes written earlier.
		bytes.reset();
		while (in.available() > 0)
			bytes.write(in.read());
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		bytes.writeTo(out);
	}
}
