/*
 * A record holding the player's three item grids and resource list. Unlike the other records,
 * readFrom merges the presence bits instead of replacing them, so reading several pushes into one
 * instance builds up its fields. writeTo then sends every field that has ever been flagged.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The player's items and resources. Bits: 1 bag, 2 warehouse, 4 trade, each an ItemGrid[]; 8
 * resources, a Reward[] (kind and amount each). readFrom adds the
 * bits it reads to those held, so a push read into the held Player replaces only its own fields.
 */
public class Player extends RecordBase {
	private ItemGrid[] bagItems;
	private ItemGrid[] storeItems;
	private ItemGrid[] tradeItems;
	private Reward[] resources;

	public ItemGrid[] getBagItems() { return bagItems; }

	public ItemGrid[] getStoreItems() { return storeItems; }

	public ItemGrid[] getTradeItems() { return tradeItems; }

	public Reward[] getResources() { return resources; }

	/**
	 * Setters change a field without raising its bit, so the value is written only if that bit is
	 * already flagged.
	 */
	public void setBagItems(ItemGrid[] items) { bagItems = items; }

	public void setStoreItems(ItemGrid[] items) { storeItems = items; }

	public void setTradeItems(ItemGrid[] items) { tradeItems = items; }

	public void setResources(Reward[] resources) { this.resources = resources; }

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		// Reads the bits itself instead of calling super.readFrom, which would overwrite flags.
		// The fields below test the incoming bits, not the merged ones: e.g. held 0b0011 plus a
		// push of 0b0100 reads only trade and leaves flags at 0b0111.
		int bits = in.readInt();
		flags |= bits;
		if ((bits & 1) != 0)
			bagItems = readRecords(in, ItemGrid::new, ItemGrid[]::new);
		if ((bits & 2) != 0)
			storeItems = readRecords(in, ItemGrid::new, ItemGrid[]::new);
		if ((bits & 4) != 0)
			tradeItems = readRecords(in, ItemGrid::new, ItemGrid[]::new);
		if ((bits & 8) != 0)
			resources = readRecords(in, Reward::new, Reward[]::new);
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		// Writes the merged bits, so a field flagged by any earlier push is sent again, as a count
		// of 0 if its array is now null.
		super.writeTo(out);
		if (has(1))
			writeRecords(out, bagItems);
		if (has(2))
			writeRecords(out, storeItems);
		if (has(4))
			writeRecords(out, tradeItems);
		if (has(8))
			writeRecords(out, resources);
	}
}
