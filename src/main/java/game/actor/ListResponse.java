/*
 * Report list record: bit 1 holds the entries, which are read as an array, converted to a mutable
 * list, and written back as an array.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The battle report list (17697). Bit 1: entries, a ListEntry[].
 */
public class ListResponse extends RecordBase {
	private ArrayList<ListEntry> entries;

	public ArrayList<ListEntry> getEntries() { return entries; }

	public void setEntries(ArrayList<ListEntry> entries) { this.entries = entries; }

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		super.readFrom(in);
		if (has(1)) {
			ListEntry[] read = readRecords(in, ListEntry::new, ListEntry[]::new);
			// A null read stays null instead of becoming an empty list.
			entries = read == null ? null : new ArrayList<>(Arrays.asList(read));
		}
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		super.writeTo(out);
		if (has(1))
			writeRecords(out, entries == null ? null : entries.toArray(new ListEntry[0]));
	}
}
