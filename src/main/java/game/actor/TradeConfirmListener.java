/*
 * Click handler for the trade window's confirm button that sends request 8372 with body byte 9 and
 * int 1.
 */
package game.actor;

import com.game.app.GameApp;

class TradeConfirmListener implements ClickListener {
	
	final TradeWindow tradeWindow;
	
	TradeConfirmListener(TradeWindow tradeWindow) {
		this.tradeWindow = tradeWindow;
	}
	
	/**
	 * Gives 8372 and 8373 to TimedPopupManager first; TradeResultListener removes the 8373 key
	 * when the 8373 event arrives.
	 */
	@Override
	public void onClick(ClickEvent event) {
		//发包
		TimedPopupManager.add((short) 8372, (short) 8373);
		
		PacketBody body = new PacketBody();
		body.writeByte((byte) 9);
		body.writeInt(1);
		Packet packet = Packet.createRequest((short)8372);
		packet.encodeBody(body);
		GameApp.getInstance().getNetwork().send(packet);
		
		event.consume();
	}

}
