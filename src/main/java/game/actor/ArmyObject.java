/*
 * Map marker for an army built from ItemDetails, drawn as a sprite with a name label and a status
 * icon above it. It keeps its own list of Command entries. The list is seeded from the details'
 * record and then edited by applyUpdate as records arrive. The icon is recomputed from the list's
 * subtypes after seeding and after each batch of records.
 */
package game.actor;

import android.graphics.Canvas;

import java.util.ArrayList;

public class ArmyObject extends MapObject {
	private ArrayList<Command> items;
	private ItemDetails data;
	private SpritePlayer icon;

	public ArmyObject(ItemDetails d) {
		this.items = new ArrayList<>();
		this.data = d;
		if (this.data != null) {
			sprite = new SpritePlayer(data.getLevel());
			// Map position comes from the details' amount and quality fields.
			x = data.getAmount();
			y = data.getQuality();
			sprite.setAction(0, 0, null);
			sprite.computeBounds(0);
			// Height is the vertical span of the sprite's bounds for action 0. Labels, the icon
			// and the hit box are placed relative to it.
			height = Math.abs(sprite.pixelBounds[3] - sprite.pixelBounds[1]);
			if (data.hasRecord()) {
				Command[] commands = data.getRecord().getCommands();
				for (int i = 0; i < commands.length; i++) {
					this.items.add(commands[i]);
				}
			}
			updateIcon();
		}
	}

	private boolean hasItemOfType(byte subtype) {
		int count = items.size();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				Command item = items.get(i);
				if (item.getSubtype() == subtype)
					return true;
			}
		}
		return false;
	}

	public ArrayList<Command> getItems() {
		return items;
	}

	/**
	 * Linear search that returns the first entry with the id, or null when none matches.
	 */
	public Command findItemById(short id) {
		Command c = null;
		int count = items.size();
		for (int i = 0; i < count; i++) {
			c = items.get(i);
			if (c.getId() == id)
				return c;
		}
		return null;
	}

	@Override
	public void draw(Canvas canvas, int offsetX, int offsetY) {
		int cx = x - offsetX;
		int cy = y - offsetY;
		if (sprite != null)
			sprite.draw(canvas, cx, cy, 0, 0, null);
		if (data != null && data.getName() != null) {
			// The name sits 5 px above the sprite's top, and the icon sits 20 px higher still.
			TextRenderer.draw(canvas, data.getName(), cx, cy - height - 5,
					Align.Center, VAlign.Bottom, 0xff000000, 0xffffff00, 18);
		}
		if (icon != null)
			icon.draw(canvas, cx, cy - height - 25, 0, 0, null);
	}

	/**
	 * Values are replaced only when present. Records are applied in order, and the icon is
	 * refreshed once after the batch, but not for an update that carries only values.
	 */
	public void applyUpdate(ItemRecords update) {
		if (update.hasValues())
			data.setValues(update.getValues());
		if (update.hasRecords()) {
			ProgressRecord[] records = update.getRecords();
			for (int i = 0; i < records.length; i++) {
				switch (records[i].getType()) {
				case 0:
					Command command = records[i].getCommand();
					// A type 0 record must name an id already present, because existing is used
					// without a null check.
					Command existing = findItemById(command.getId());
					if (command.hasSubtype()) {
						existing.setSubtype(command.getSubtype());
						// An entry whose subtype becomes 2 moves to the front. removeItem drops
						// the entry with the same id, which is existing itself, and existing is
						// then reinserted at index 0.
						if (existing.getSubtype() == 2) {
							removeItem(command);
							this.items.add(0, existing);
						}
					}
					if (command.hasValue())
						existing.setValue(command.getValue());
					if (command.hasCount()) {
						existing.setCount(command.getCount());
					}
					break;
				case 1:
					command = records[i].getCommand();
					// New commands go to the front of the list.
					this.items.add(0, records[i].getCommand());
					Creature source = GameScene.getInstance().getPlayer();
					// The action bar opens for the new command only if three things hold: the
					// player is strictly within 15 px of this army on both axes, and the command
					// has subtype 0 and kind 0. An open bar is closed first.
					if ((source.x > x - 15) && source.x < x + 15
							&& source.y > y - 15 && source.y < y + 15
							&& command.getSubtype() == 0
							&& command.getKind() == 0) {
						if (ActionBar.instance.isOpen())
							ActionBar.instance.close();
						ActionBar.instance.setCommand(command);
						ActionBar.instance.setVisible(true);
					}
					break;
				case 2:
					removeItem(records[i].getCommand());
					break;
				default:
					break;
				}
			}
			updateIcon();
		}
	}

	public void removeItem(Command c) {
		short id = c.getId();
		int count = items.size();
		// The loop stops after the first match, which also keeps it from reading past the end of
		// the list it just shortened.
		for (int i = 0; i < count; i++) {
			if (items.get(i).getId() == id) {
				items.remove(i);
				break;
			}
		}
	}

	@Override
	public boolean hitTest(int mouseX, int mouseY, int offsetX, int offsetY) {
		int left = x - offsetX;
		int top = y - offsetY;
		// The hit box is 40 px wide, centred on x, and runs from height above the foot point to 10
		// px below it. For example, with x 100, y 200, height 50 and zero offset, points with x 81
		// to 119 and y 151 to 209 hit.
		if ((mouseX > left - 20) && mouseX < left + 20) {
			if ((mouseY > top - height) && mouseY < top + 10)
				return true;
		}
		return false;
	}

	public ItemDetails getData() {
		return data;
	}

	/**
	 * Later checks override earlier ones, so subtype 2 takes priority over 0, and 0 over 1. If no
	 * entry has any of these subtypes, the icon stays null.
	 */
	public void updateIcon() {
		icon = null;
		int resId = 0;
		if (hasItemOfType((byte) 1))
			resId = 154;
		if (hasItemOfType((byte) 0))
			resId = 153;
		if (hasItemOfType((byte) 2))
			resId = 152;
		if (resId > 0) {
			icon = new SpritePlayer(resId);
			icon.setAction(0, 0, null);
		}
	}

	@Override
	public void reset() {
		if (sprite != null) {
			sprite.advance(0);
			// The icon is advanced only when the main sprite exists.
			if (icon != null)
				icon.advance(0);
		}
	}
}
