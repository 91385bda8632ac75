/*
 * Click handler for the store's sort button; it sends the bag sort's request 8215, but with byte 2
 * in place of 1.
 */
package game.actor;

import com.game.app.GameApp;

class SortStoreListener implements ClickListener {
	
	final StoreWindow storeWindow;
	
	SortStoreListener(StoreWindow storeWindow) {
		this.storeWindow = storeWindow;
	}
	
	
	@Override
	public void onClick(ClickEvent event) {
		//发包
		PacketBody body = new PacketBody();
		// Unlike the bag sort, nothing is given to TimedPopupManager before sending.
		body.writeByte((byte) 2);
		body.writeInt(1);
		Packet packet = Packet.createRequest((short) 8215);
		packet.encodeBody(body);
		GameApp.getInstance().getNetwork().send(packet);
		
		event.consume();
	}

}
