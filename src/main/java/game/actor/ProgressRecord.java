/*
 * A two-field record whose second field is a whole Command, nested as a length-prefixed block
 * through RecordBase.readRecord and writeRecord.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One change to a map object's commands (ItemRecords). Bits: 1 type byte (0 change, 1 add, 2
 * remove), 2 command (a nested Command).
 */
public class ProgressRecord extends RecordBase {
	private byte type;
	private Command command;

	public byte getType() { return type; }

	public Command getCommand() { return command; }

	/**
	 * Setters leave the presence bits alone. Unless addFlags(1 | 2) is called before writeTo, only
	 * the bits are sent.
	 */
	public void setType(byte type) { this.type = type; }

	public void setCommand(Command command) { this.command = command; }

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		super.readFrom(in);
		if (has(1))
			type = in.readByte();
		if (has(2))
			command = readRecord(in, Command::new);
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		super.writeTo(out);
		if (has(1))
			out.writeByte(type);
		if (has(2))
			writeRecord(out, command);
	}
}
