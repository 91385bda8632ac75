package game.actor;

/**
 * Removes every store entry waiting for the reply opcode it was built with.
 */
class TimedPopupRemover implements ClickListener {
	final TimedPopupManager.TimedPopupStore	popup;
	private final short					reply;

	TimedPopupRemover(TimedPopupManager.TimedPopupStore store, short reply) {
		popup = store;
		this.reply = reply;
	}

	@Override
	public void onClick(ClickEvent event) {
		popup.removeValue(reply);
	}
}
