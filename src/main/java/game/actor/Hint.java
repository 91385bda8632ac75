/*
 * Singleton window for hint maps; any map tap closes it, and the tap coordinates are ignored.
 */
package game.actor;

/**
 * A hint over a map of hints (map type 3), where a tap on the map goes to the hint instead of
 * walking.
 */
public final class Hint extends Window {

	public static final Hint instance = new Hint();

	private Hint() {
	}

	/** A tap at (x, y) on the map: the hint has been read and closes. */
	public void onTap(int x, int y) {
		close();
	}
}
