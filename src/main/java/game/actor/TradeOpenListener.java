/*
 * Click handler for the trade window's get button; it sends the bag sort's request 8215, but with
 * byte 9 in place of 1.
 */
package game.actor;

import com.game.app.GameApp;

class TradeOpenListener implements ClickListener {
	
	final TradeWindow tradeWindow;
	
	TradeOpenListener(TradeWindow tradeWindow) {
		this.tradeWindow = tradeWindow;
	}
	
	/**
	 * Like the bag sort, gives 8215 and 8216 to TimedPopupManager before sending, then consumes
	 * the event.
	 */
	@Override
	public void onClick(ClickEvent event) {
		//发包
		TimedPopupManager.add((short) 8215, (short) 8216);
		
		PacketBody body = new PacketBody();
		body.writeByte((byte) 9);
		body.writeInt(1);
		Packet packet = Packet.createRequest((short) 8215);
		packet.encodeBody(body);
		GameApp.getInstance().getNetwork().send(packet);
		
		event.consume();
	}

}
