package game.actor;

/**
 * Removes every store entry whose value equals the duration it was built with.
 */
class TimedPopupRemover implements ClickListener {
	final TimedPopupManager.TimedPopupStore	popup;
	private final short					key;

	TimedPopupRemover(TimedPopupManager.TimedPopupStore store, short index) {
		popup = store;
		key = index;
	}

	@Override
	public void onClick(ClickEvent event) {
		popup.removeValue(key);
	}
}
