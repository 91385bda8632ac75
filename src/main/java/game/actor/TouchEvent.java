/*
 * A PositionEvent with two public fields that handlers fill in or read.
 */
package game.actor;

/**
 * 触控事件。target 是接下它的控件；rightClick 表示长按（代码里的右键）。
 */
public class TouchEvent extends PositionEvent {

	public Widget target = null;
	public boolean rightClick = false;

	public TouchEvent(int x, int y) {
		super(x, y);
	}
}
