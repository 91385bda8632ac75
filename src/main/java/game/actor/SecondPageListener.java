/*
 * Click handler that switches the world map to its second page. It hides the switch button, shows
 * back, reloads the page icons, moves the marker and updates the hint background.
 */
package game.actor;

class SecondPageListener implements ClickListener {
	final WorldMapPanel map;

	SecondPageListener(WorldMapPanel map) {
		this.map = map;
	}

	@Override
	public void onClick(ClickEvent e) {
		map.mode = 1;
		map.switchButton.setVisible(false);
		map.backButton.setVisible(true);
		((WorldMapPanel.MapWalker) map.getContent()).loadIcons(map.mode);

		// If the current map is on the first page, the marker goes to 890,400. Otherwise it goes
		// to that map's stored coordinates, or stays put when the map is not listed.
		if (WorldMapPanel.instance.getPageIndex() == 0) {
			map.playerX = 890;
			map.playerY = 400;
		}
		else {
			IdListRecord[] infos = CharacterManager.instance.
					getArmy().getMapEntries();
			short mapid = GameScene.mapInfo.getMapId();
			int index = WorldMapPanel.findMapIndex(map, mapid);
			if (index > -1) {
				map.playerX = infos[index].getSecondaryIds()[0];
				map.playerY = infos[index].getSecondaryIds()[1];
			}

		}

		map.updateHint();
		e.consume();

	}
}
