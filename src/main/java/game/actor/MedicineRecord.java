/*
 * A single-field record: the presence bits, then, if bit 1 is set, a short count and that many
 * length-prefixed Command records.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The commands of a map object (ItemDetails.getRecord). Bit 1: commands, a Command[].
 */
public class MedicineRecord extends RecordBase {
	private Command[] commands;

	public Command[] getCommands() { return commands; }

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		super.readFrom(in);
		// A count of 0 or less leaves commands null, so callers must check for null and not for an
		// empty array.
		if (has(1))
			commands = readRecords(in, Command::new, Command[]::new);
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		super.writeTo(out);
		if (has(1))
			writeRecords(out, commands);
	}
}
