/*
 * Click handler that closes the shared world map instance and consumes the event.
 */
package game.actor;

class MapCloseListener implements ClickListener {
	final WorldMapPanel map;

	MapCloseListener(WorldMapPanel map) {
		this.map = map;
	}

	@Override
	public void onClick(ClickEvent e) {
		WorldMapPanel.instance.close();
		e.consume();
	}
}
