/*
 * Click handler that returns the world map to its first page. It shows the switch button, hides
 * back, reloads the page icons, moves the player marker and updates the hint background.
 */
package game.actor;

class FirstPageListener implements ClickListener {
	final WorldMapPanel map;

	FirstPageListener(WorldMapPanel map) {
		this.map = map;
	}

	@Override
	public void onClick(ClickEvent e) {
		map.mode = 0;
		map.switchButton.setVisible(true);
		map.backButton.setVisible(false);
		((WorldMapPanel.MapWalker) map.getContent()).loadIcons(map.mode);
		// If the current map is on the second page, the marker goes to 890,400. Otherwise it goes
		// to that map's stored coordinates, or stays put when the map is not listed.
		if (WorldMapPanel.instance.getPageIndex() == 1) {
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
