/*
 * Click listeners that each send one item-slot request. Action builds the body from the container
 * and the slot key, sends it on the app connection, hides the current window and consumes the
 * click. The subclasses only fix the opcode. TakeOut also fixes the container to 2, the warehouse.
 */
package game.actor;

import com.game.app.GameApp;

/**
 * 物品格子的操作。每个操作发一个请求 {byte 容器（1 背包、2 仓库、9 交易栏）, int 格子的 key}；
 * 服务器改动后推送 8198/8199，窗口随之刷新。
 */
public final class ItemActions {

	/** 请求：装备到主将、存入仓库、出售、丢弃、从仓库取出到背包 */
	public static final short EQUIP = 8217, STORE = 8218, SELL = 8219, DROP = 8220, TAKE_OUT = 8221;

	private ItemActions() {
	}

	/** 对一个格子发 opcode 请求，并关掉显示着的物品弹出框。 */
	static class Action implements ClickListener {

		private final short opcode;
		private final ItemGrid item;
		private final byte container;

		Action(short opcode, ItemGrid item, byte container) {
			this.opcode = opcode;
			this.item = item;
			this.container = container;
		}

		@Override
		public void onClick(ClickEvent event) {
			// The body is five bytes in all: the container byte, then the four-byte slot key.
			PacketBody body = new PacketBody();
			body.writeByte(container);
			// The key is read at click time, so the slot's current key is the one sent.
			body.writeInt(item.getKey());
			Packet packet = Packet.createRequest(opcode);
			packet.encodeBody(body);
			GameApp.getInstance().getConnection().send(packet);
			WindowManager.getInstance().hide();
			event.consume();
		}
	}

	static final class Equip extends Action {
		Equip(ItemGrid item, byte container) {
			super(EQUIP, item, container);
		}
	}

	static final class Store extends Action {
		Store(ItemGrid item, byte container) {
			super(STORE, item, container);
		}
	}

	static final class Sell extends Action {
		Sell(ItemGrid item, byte container) {
			super(SELL, item, container);
		}
	}

	static final class Drop extends Action {
		Drop(ItemGrid item, byte container) {
			super(DROP, item, container);
		}
	}

	static final class TakeOut extends Action {
		TakeOut(ItemGrid item) {
			super(TAKE_OUT, item, (byte) 2);
		}
	}
}
