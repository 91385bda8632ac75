/*
 * One-method callback interface that takes a ClickEvent and returns nothing.
 */
package game.actor;

/**
 * ViewManager 派发每个事件前先交给它。
 */
public interface ViewListener {

	void onEvent(ClickEvent event);
}
