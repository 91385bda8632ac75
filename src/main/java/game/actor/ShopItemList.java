/*
 * Carries a shop's items and their prices as a flagged record; each field is read and written only
 * when its presence bit is set, items always before prices.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The shop's list (16421). Bits: 1 items SquadMember[], 2 prices short[] (one per item).
 */
public class ShopItemList extends RecordBase {
	private SquadMember[] items;
	private short[] prices;

	public SquadMember[] getItems() { return items; }

	public short[] getPrices() { return prices; }

	public void setItems(SquadMember[] items) { this.items = items; }

	public void setPrices(short[] prices) { this.prices = prices; }

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		super.readFrom(in);
		if (has(1))
			items = readRecords(in, SquadMember::new, SquadMember[]::new);
		if (has(2))
			prices = readShorts(in);
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		super.writeTo(out);
		if (has(1))
			writeRecords(out, items);
		if (has(2))
			writeShorts(out, prices);
	}
}
