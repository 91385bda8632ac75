/*
 * Two language choices, cn and tw; ViewManager defaults to cn.
 */
package game.actor;

public enum Locale {

	cn, tw
}
