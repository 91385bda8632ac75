/*
 * A single shared window with no content or behaviour of its own.
 */
package game.actor;

/**
 * A city's trade panel; the player walking away closes it (Creature.moveTo).
 */
public final class TradePanel extends Window {

	public static final TradePanel instance = new TradePanel();

	private TradePanel() {
	}
}
