/*
 * Base payload plus shared codec helpers. Subclasses call super.readFrom and super.writeTo to
 * handle the bits, then test has() for each field in the same order on both sides. The static
 * helpers pass nested records through a temporary byte buffer, so a nested reader never consumes
 * past its own bytes.
 */
package game.actor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.function.IntFunction;
import java.util.function.Supplier;

/**
 * Base of the records. On the wire: an int of presence bits, then only the fields whose bit is
 * set, in ascending bit order. A nested record goes as an unsigned-short length plus its bytes (0 =
 * none), an array as a short count plus its elements (0 or less reads back as null), a string by
 * writeUTF (null as ""). This base carries the bits alone.
 */
public class RecordBase implements Payload {
	/**
	 * The presence bits. readFrom here replaces them, while addFlags only adds to them.
	 */
	protected int flags;

	public void addFlags(int bits) {
		flags |= bits;
	}

	protected final boolean has(int bit) {
		return (flags & bit) != 0;
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		flags = in.readInt();
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		out.writeInt(flags);
	}

	static <T extends Payload> T readRecord(DataInputStream in, Supplier<T> factory) throws IOException {
		// Unsigned, so up to 65535 bytes. A Payload that writes nothing is sent with length 0 and
		// therefore comes back as null.
		int length = in.readUnsignedShort();
		if (length == 0)
			return null;
		byte[] bytes = new byte[length];
		in.readFully(bytes);
		T record = factory.get();
		// Parsing from a private copy keeps the outer stream positioned after the full length,
		// even when the nested record reads fewer bytes.
		record.readFrom(new DataInputStream(new ByteArrayInputStream(bytes)));
		return record;
	}

	static void writeRecord(DataOutputStream out, Payload record) throws IOException {
		if (record == null) {
			out.writeShort(0);
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		record.writeTo(new DataOutputStream(bytes));
		// The length keeps the low 16 bits of the size, e.g. 70000 bytes is sent as 4464.
		out.writeShort(bytes.size());
		bytes.writeTo(out);
	}

	static <T extends Payload> T[] readRecords(DataInputStream in, Supplier<T> factory, IntFunction<T[]> array)
			throws IOException {
		// The count is signed: 0 and negative values give null, so an empty array written by
		// writeRecords comes back as null and not as an empty array.
		short count = in.readShort();
		if (count <= 0)
			return null;
		T[] records = array.apply(count);
		// Null elements are written with length 0 and come back null.
		for (int i = 0; i < count; i++)
			records[i] = readRecord(in, factory);
		return records;
	}

	static void writeRecords(DataOutputStream out, Payload[] records) throws IOException {
		out.writeShort(records == null ? 0 : records.length);
		for (int i = 0; records != null && i < records.length; i++)
			writeRecord(out, records[i]);
	}

	static short[] readShorts(DataInputStream in) throws IOException {
		short count = in.readShort();
		if (count <= 0)
			return null;
		short[] values = new short[count];
		for (int i = 0; i < count; i++)
			values[i] = in.readShort();
		return values;
	}

	static void writeShorts(DataOutputStream out, short[] values) throws IOException {
		out.writeShort(values == null ? 0 : values.length);
		for (int i = 0; values != null && i < values.length; i++)
			out.writeShort(values[i]);
	}

	static void writeUTF(DataOutputStream out, String text) throws IOException {
		out.writeUTF(text == null ? "" : text);
	}
}
