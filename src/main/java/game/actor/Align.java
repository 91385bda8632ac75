/*
 * The horizontal place of a widget within the rectangle it is given.
 */
package game.actor;

public enum Align {
	Left, Center, Right
}
