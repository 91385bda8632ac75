/*
 * When the owning action popup holds an item, resets it, sets operation 1, encodes it into an 8333
 * request paired with reply 8334 and sends it; the click is always consumed.
 */
package game.actor;

import com.game.app.GameApp;

class SecondaryUseListener implements ClickListener {
	final MenuHost.ActionPopup owner;
	SecondaryUseListener(MenuHost.ActionPopup owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(ClickEvent event) {
		if (owner.item != null) {
			TimedPopupManager.add((short)8333, (short)8334);
			Packet packet = Packet.createRequest((short)8333);
			owner.item.reset();
			owner.item.setOperation(1);
			packet.encodeBody(owner.item);
			GameApp.getInstance().getConnection().send(packet);
		}
		event.consume();
	}
}
