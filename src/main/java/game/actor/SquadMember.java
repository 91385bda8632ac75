/*
 * A flagged record describing an item or shop entry: each field travels only when its presence bit
 * is set, and readFrom and writeTo walk the bits in the same ascending order, so a reader stays
 * aligned with a writer. reset and setOperation shape the bits before an entry is sent back.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An item or shop entry. Bits: 1 name UTF, 2 imageId short, 4 count int, 8 type int, 0x10 price,
 * 0x20 requirement and 0x40 template (nested Rewards: the price's amount, the required level, the
 * template's name), 0x80 operation byte. setOperation sets its own bit, as its callers send the
 * entry right after it.
 */
public class SquadMember extends RecordBase {
	private String name;
	private short imageId;
	private int count;
	private int type;
	private Reward price;
	private Reward requirement;
	private Reward template;
	private byte operation;

	public String getName() { return name; }

	public short getImageId() { return imageId; }

	public int getCount() { return count; }

	public int getType() { return type; }

	public Reward getPrice() { return price; }

	public Reward getRequirement() { return requirement; }

	public Reward getTemplate() { return template; }

	public void setName(String name) { this.name = name; }

	public void setImageId(short imageId) { this.imageId = imageId; }

	public void setCount(int count) { this.count = count; }

	public void setType(int type) { this.type = type; }

	public void setPrice(Reward price) { this.price = price; }

	public void setRequirement(Reward requirement) { this.requirement = requirement; }

	public void setTemplate(Reward template) { this.template = template; }

	/** Keeps only the name bit (the item is known by its name), so a request sends the name and what is set after. */
	public void reset() { flags &= 1; }

	public void setOperation(int operation) {
		this.operation = (byte) operation;
		flags |= 0x80;
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		super.readFrom(in);
		if (has(1))
			name = in.readUTF();
		if (has(2))
			imageId = in.readShort();
		if (has(4))
			count = in.readInt();
		if (has(8))
			type = in.readInt();
		// Each of the three Rewards is read as a nested record built by the Reward constructor.
		if (has(0x10))
			price = readRecord(in, Reward::new);
		if (has(0x20))
			requirement = readRecord(in, Reward::new);
		if (has(0x40))
			template = readRecord(in, Reward::new);
		// The operation is the last field, so a new field must go in the same position here and in
		// writeTo for the two layouts to keep matching.
		if (has(0x80))
			operation = in.readByte();
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		super.writeTo(out);
		if (has(1))
			writeUTF(out, name);
		if (has(2))
			out.writeShort(imageId);
		if (has(4))
			out.writeInt(count);
		if (has(8))
			out.writeInt(type);
		if (has(0x10))
			writeRecord(out, price);
		if (has(0x20))
			writeRecord(out, requirement);
		if (has(0x40))
			writeRecord(out, template);
		if (has(0x80))
			out.writeByte(operation);
	}
}
