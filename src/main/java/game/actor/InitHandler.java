/*
 * Sets the player's x and home x to the scene's targetX, centres the viewport on home, and sets
 * the linked entity's phase to 0.
 */
package game.actor;

class InitHandler implements ClickListener {
	final GameScene scene;

	@Override
	public void onClick(ClickEvent click) {
		scene.player.setX(scene.targetX);
		scene.player.homeX = scene.targetX;
		Viewport.instance
				.centerOn(scene.player.homeX, scene.player.homeY);
		scene.player.linkedEntity
				.setPhase((byte) 0);
		click.consume();
	}

	InitHandler(GameScene scene) {
		this.scene = scene;
	}
}
