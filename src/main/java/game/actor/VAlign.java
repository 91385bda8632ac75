/*
 * Vertical alignment choices used by layouts, labels and TextRenderer's baseline calculation.
 */
package game.actor;

public enum VAlign {
	Top, Center, Bottom
}
