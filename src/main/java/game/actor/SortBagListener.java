/*
 * Click handler for the bag's sort button that sends request 8215 with body byte 1 and int 1.
 */
package game.actor;

import com.game.app.GameApp;

class SortBagListener implements ClickListener {
	
	final BagWindow bagWindow;
	
	SortBagListener(BagWindow bagWindow) {
		this.bagWindow = bagWindow;
	}
	
	
	/**
	 * Gives 8215 and 8216 to TimedPopupManager before sending, and consumes the event afterwards.
	 */
	@Override
	public void onClick(ClickEvent event) {
		//发包
		
		TimedPopupManager.add((short) 8215, (short) 8216);
		
		PacketBody body = new PacketBody();
		body.writeByte((byte) 1);
		body.writeInt(1);
		Packet packet = Packet.createRequest((short) 8215);
		packet.encodeBody(body);
		GameApp.getInstance().getNetwork().send(packet);
		
		event.consume();
	}

}
