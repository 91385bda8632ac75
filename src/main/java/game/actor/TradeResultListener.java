/*
 * Handles event 8373 for the trade window by decoding its packet into an Army and opening or
 * closing DetailWindow with that army's items.
 */
package game.actor;

class TradeResultListener implements ClickListener {
	
	final TradeWindow tradeWindow;
	
	TradeResultListener(TradeWindow tradeWindow) {
		this.tradeWindow = tradeWindow;
	}
	
	@Override
	public void onClick(ClickEvent event) {
		// The event must be a ListRequestEvent, or this cast throws.
		Packet packet = ((ListRequestEvent)event).packet;
		Army army =new Army();
		packet.decodeBody(army);
		// Clears the key that TradeConfirmListener gave to TimedPopupManager.
		TimedPopupManager.removeKey((short)8373);
		event.consume();
		// An arrival while DetailWindow is open only closes it, without applying the new items.
		// setItems comes before open, so the array is kept until onInit builds the grid.
		if(DetailWindow.instance.isOpen()){
			DetailWindow.instance.close();
		}else{
			DetailWindow.instance.setItems(army.getItems());
			DetailWindow.instance.open();
		}
	}

}
