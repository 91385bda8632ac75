/*
 * Opens an item menu for a tapped slot at the slot's top-right corner; the slot's tag must be an
 * ItemSlot holding an item.
 */
package game.actor;

import android.graphics.Rect;

/**
 * 使用物品的入口：点了格子里的物品，在格子右边打开它的物品菜单。
 */
final class ItemUseManager {

	private static final ItemUseManager instance = new ItemUseManager();

	private final MenuHost host = new MenuHost();

	static ItemUseManager getInstance() {
		return instance;
	}

	void use(Widget slot) {
		Rect bounds = slot.getBounds();
		WindowManager.getInstance().show(host.new ItemMenu(((ItemSlot) slot.getTag()).getItem().getMember()), bounds.right,
				bounds.top);
	}
}
