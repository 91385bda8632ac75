/*
 * A single shared window with no content or settings of its own.
 */
package game.actor;

/**
 * A tip over the map; a tap on the map hides it (GameScene.onClick).
 */
public final class Tooltip extends Window {

	public static final Tooltip instance = new Tooltip();

	private Tooltip() {
	}
}
