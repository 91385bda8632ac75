/*
 * A battle record whose only field is its list of round texts, guarded by bit 1.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A team battle (17693), queued in TeamBattlePanel.pendingBattles and played by Toolbar.playBattle.
 * Bit 1: its rounds, a short count and one line of text each.
 */
public class Battle extends RecordBase {
	private String[] rounds;

	public String[] getRounds() { return rounds; }

	public void setRounds(String[] rounds) { this.rounds = rounds; }

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		super.readFrom(in);
		if (has(1)) {
			// A negative count is treated as zero and gives an empty array, never null.
			rounds = new String[Math.max(0, in.readShort())];
			for (int i = 0; i < rounds.length; i++)
				rounds[i] = in.readUTF();
		}
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		super.writeTo(out);
		if (has(1)) {
			// A null array is written as count 0 and reads back as an empty array.
			out.writeShort(rounds == null ? 0 : rounds.length);
			for (int i = 0; rounds != null && i < rounds.length; i++)
				writeUTF(out, rounds[i]);
		}
	}
}
