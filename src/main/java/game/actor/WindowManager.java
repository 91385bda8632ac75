/*
 * Singleton that keeps at most one popup Node open. show closes the previous popup, anchors the
 * new one inside the padded screen, and opens it; hide closes it and forgets it.
 */
package game.actor;

import android.graphics.Rect;

/**
 * 在某一点显示弹出框，并让它留在屏幕内（离边 padding）。同时只显示一个。
 */
public final class WindowManager {

	private static final WindowManager instance = new WindowManager();

	private final Rect padding = new Rect();
	private Node current = null;

	public static WindowManager getInstance() {
		return instance;
	}

	public void setPadding(int left, int top, int right, int bottom) {
		padding.set(left, top, right, bottom);
	}

	/** popup 的左上角放在 (x, y)。 */
	public void show(Node popup, int x, int y) {
		show(popup, x, y, Align.Left, VAlign.Top);
	}

	/** popup 的 align/valign 那个角放在 (x, y)。 */
	public void show(Node popup, int x, int y, Align align, VAlign valign) {
		// Showing the same popup again skips the close and just re-anchors and reopens it.
		if (current != popup)
			hide();
		current = popup;
		// A copy of padding is passed, so anchor gets its own Rect and the stored padding is not
		// changed through it.
		popup.anchor(x, y, align, valign, new Rect(padding));
		popup.open();
	}

	public void hide() {
		if (current != null)
			current.close();
		current = null;
	}
}
