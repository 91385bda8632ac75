/*
 * On maps of type 0 or 3, while the player is moving, sends request 12295 through the scene's
 * packet handler. The request carries the player's current position as shorts, with flags 3073.
 */
package game.actor;

class MoveHandler implements ClickListener {
	final GameScene scene;

	@Override
	public void onClick(ClickEvent click) {
		if (GameScene.mapInfo != null
				&& (GameScene.mapInfo.getType() == 0 || GameScene.mapInfo
						.getType() == 3)) {
			if (scene.player.isMoving()) {
				Packet p = Packet.createRequest((short) 12295);
				GameActor actor = new GameActor();
				actor.setMapX((short) scene.player.getX());
				actor.setMapY((short) scene.player.getY());
				actor.addFlags(3073);
				p.encodeBody(actor);
				ListRequestEvent listEvent = new ListRequestEvent(p);
				GameScene.getInstance().packetHandler.onClick(listEvent);
			}
		}
	}

	MoveHandler(GameScene gameScene) {
		scene = gameScene;
	}
}
