/*
 * Closes the shared world map instance but leaves the event unconsumed.
 */
package game.actor;

class MapDismissListener implements ClickListener {
	final WorldMapPanel map;

	MapDismissListener(WorldMapPanel map) {
		this.map = map;
	}

	@Override
	public void onClick(ClickEvent e) {
		WorldMapPanel.instance.close();
	}
}
