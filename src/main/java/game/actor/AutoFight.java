/*
 * Global static state with no instances: a pending command id and a flag that other classes set
 * and clear.
 */
package game.actor;

/**
 * A command chosen for an army before reaching it: on arriving the player opens the action bar
 * with it (Creature.updateSelection); any creature starting to move clears it.
 */
public final class AutoFight {

	public static boolean active = false;
	public static short commandId = 0;

	private AutoFight() {
	}
}
