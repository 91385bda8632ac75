/*
 * A flagged record holding one text, read and written only when bit 1 is set; setText alone does
 * not set that bit, and reading a record without bit 1 leaves text untouched.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A message or alert text (NpcDialog.showNotice, showAlert). Bit 1: text UTF.
 */
public class TextMessage extends RecordBase {
	private String text;

	public String getText() { return text; }

	public void setText(String text) { this.text = text; }

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		super.readFrom(in);
		if (has(1))
			text = in.readUTF();
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		super.writeTo(out);
		if (has(1))
			writeUTF(out, text);
	}
}
