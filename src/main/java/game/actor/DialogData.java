/*
 * Reads and writes a server dialog as the base presence bits followed by the flagged fields in
 * ascending bit order. A reply reuses the same object: reset() keeps only the id bit, and the two
 * reply setters add their own bits, so writeTo then sends just the id and the reply fields.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A server dialog and the reply to it (28675). Bits: 1 dialogId int, 2 message UTF, 4 options
 * UTF[], 8 selectedOption byte, 0x10 action byte. The reply's setters set their bits, as the
 * caller sends it right after reset().
 */
public class DialogData extends RecordBase {
	private int dialogId;
	private String message;
	private String[] options;
	private byte selectedOption;
	private byte action;

	public int getDialogId() { return dialogId; }

	public String getMessage() { return message; }

	public String[] getOptions() { return options; }

	public byte getSelectedOption() { return selectedOption; }

	public void setDialogId(int dialogId) { this.dialogId = dialogId; }

	public void setMessage(String message) { this.message = message; }

	public void setOptions(String[] options) { this.options = options; }

	/** Keeps only the dialog id, so a reply carries the id and what is set after. */
	public void reset() {
		// Example: held flags 0x7 become 0x1, and setSelectedOption then makes them 0x9, so the
		// reply carries the id and the chosen option.
		flags &= 1;
	}

	public void setSelectedOption(byte selectedOption) {
		this.selectedOption = selectedOption;
		flags |= 8;
	}

	public void setAction(int action) {
		// Narrowed to a byte, so values above 127 wrap to negative numbers on the wire.
		this.action = (byte) action;
		flags |= 0x10;
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		super.readFrom(in);
		if (has(1))
			dialogId = in.readInt();
		if (has(2))
			message = in.readUTF();
		if (has(4)) {
			short count = in.readShort();
			// A count of zero or less leaves options null (Battle, by contrast, gives an empty
			// array).
			options = count > 0 ? new String[count] : null;
			for (int i = 0; i < count; i++)
				options[i] = in.readUTF();
		}
		if (has(8))
			selectedOption = in.readByte();
		if (has(0x10))
			action = in.readByte();
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		super.writeTo(out);
		if (has(1))
			out.writeInt(dialogId);
		if (has(2))
			writeUTF(out, message);
		if (has(4)) {
			// A null array is written as count 0, which readFrom turns back into null.
			out.writeShort(options == null ? 0 : options.length);
			for (int i = 0; options != null && i < options.length; i++)
				writeUTF(out, options[i]);
		}
		if (has(8))
			out.writeByte(selectedOption);
		if (has(0x10))
			out.writeByte(action);
	}
}
