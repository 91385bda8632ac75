/*
 * A ClickEvent with a screen position. The fields are public and can be changed.
 */
package game.actor;

/**
 * 带屏幕坐标的事件。
 */
public class PositionEvent extends ClickEvent {

	public int x;
	public int y;

	public PositionEvent(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
