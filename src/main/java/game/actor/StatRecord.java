/*
 * Stores a unit type, damage, cost, cooldown and duration, and encodes them as a 32-bit presence
 * mask followed by each present value in bit order: 1 unitType, 2 damage, 4 cost, 8 cooldown, 16
 * duration. Setters change values only, so addFlags must set the matching bit for writeTo to send
 * them. readFrom replaces the mask from the stream.
 */
package game.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class StatRecord implements Payload {
	private int flags;
	private byte unitType;
	private int duration;
	private short cooldown;
	private short damage;
	private short cost;

	private void readFlags(DataInputStream in) throws IOException {
		this.flags = in.readInt();
	}

	private void writeFlags(DataOutputStream out) throws IOException {
		out.writeInt(this.flags);
	}

	public short getCost() {
		return this.cost;
	}

	public void setUnitType(byte unitType) {
		this.unitType = unitType;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		// Fields are read in the order writeTo writes them. With mask 18 (bits 2 and 16), the
		// bytes after the mask are a 2-byte damage, then a 4-byte duration.
		this.readFlags(in);
		if (this.hasUnitType()) {
			this.unitType = in.readByte();
		}
		if (this.hasDamage()) {
			this.damage = in.readShort();
		}
		if (this.hasCost()) {
			this.cost = in.readShort();
		}
		if (this.hasCooldown()) {
			this.cooldown = in.readShort();
		}
		if (this.hasDuration()) {
			this.duration = in.readInt();
		}
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		this.writeFlags(out);
		if (this.hasUnitType()) {
			out.writeByte(this.unitType);
		}
		if (this.hasDamage()) {
			out.writeShort(this.damage);
		}
		if (this.hasCost()) {
			out.writeShort(this.cost);
		}
		if (this.hasCooldown()) {
			out.writeShort(this.cooldown);
		}
		if (this.hasDuration()) {
			out.writeInt(this.duration);
		}
	}

	public short getDamage() {
		return this.damage;
	}

	public void addFlags(int mask) {
		this.flags |= mask;
	}

	public short getCooldown() {
		return this.cooldown;
	}

	public boolean hasDamage() {
		return (this.flags & 2) != 0;
	}

	public boolean hasCost() {
		return (this.flags & 4) != 0;
	}

	public boolean hasUnitType() {
		return (this.flags & 1) != 0;
	}

	public boolean hasDuration() {
		return (this.flags & 16) != 0;
	}

	public boolean hasCooldown() {
		return (this.flags & 8) != 0;
	}
}
