/*
 * The single callback type used for taps, show notices and packet listeners.
 */
package game.actor;

/**
 * 点击与事件监听器。
 */
public interface ClickListener {

	void onClick(ClickEvent event);
}
