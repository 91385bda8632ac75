/*
 * When the owning item menu holds an item, resets it, sets operation 1, encodes it into an 8337
 * request and sends it; the click is always consumed.
 */
package game.actor;

import com.game.app.GameApp;

class ConfirmUseListener implements ClickListener {
	final MenuHost.ItemMenu owner;
	ConfirmUseListener(MenuHost.ItemMenu owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(ClickEvent event) {
		if (owner.item != null) {
			// Registers request opcode 8337 with reply opcode 8338 before the packet is sent.
			TimedPopupManager.add((short)8337,  (short)8338);
			Packet packet = Packet.createRequest((short)8337);
			owner.item.reset();
			owner.item.setOperation(1);
			packet.encodeBody(owner.item);
			GameApp.getInstance().getConnection().send(packet);
		}
		event.consume();
	}
}
