/*
 * Carries a drag delta on top of TouchEvent's position. A modal Node consumes any that no child
 * claims.
 */
package game.actor;

/**
 * 拖动手势：手指位于 (x, y)，自上次起移动了 (dx, dy)。
 */
public class MotionEvent extends TouchEvent {

	public int dx;
	public int dy;

	public MotionEvent(int x, int y, int dx, int dy) {
		super(x, y);
		this.dx = dx;
		this.dy = dy;
	}
}
