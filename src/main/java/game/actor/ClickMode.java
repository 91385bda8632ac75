/*
 * Two click modes, explicit and implicit; ViewManager starts in explicit.
 */
package game.actor;

public enum ClickMode { explicit, implicit }
