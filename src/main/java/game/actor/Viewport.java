/*
 * Holds the one map scroll offset the screen draws from. centerOn recomputes it from the map
 * bitmap and the app's screen size, and the two getters read it back.
 */
package game.actor;

import android.graphics.Bitmap;

import com.game.app.GameApp;

/**
 * The part of the map on the screen: the map point at the screen's top-left corner.
 */
public final class Viewport {

	public static final Viewport instance = new Viewport();

	/** Taps above this screen y walk to y 270 (GameScene.onClick), so the view centres in the band below. */
	private static final int TOP = 254;

	private int offsetX, offsetY;

	private Viewport() {
	}

	/** Brings a map point to the middle of the view, as far as the map reaches. */
	public void centerOn(int x, int y) {
		Bitmap map = Screen.instance.getMap();
		int width = GameApp.getInstance().getWidth(), height = GameApp.getInstance().getHeight();
		// Clamped to 0..mapWidth-screenWidth. With an 800-wide screen, x 100 gives min(-300, ...)
		// and then 0. A map narrower than the screen also ends at 0, because max wins over the
		// negative limit.
		offsetX = Math.max(0, Math.min(x - width / 2, map.getWidth() - width));
		// The centre sits halfway between TOP and the bottom of the screen, not at height / 2.
		offsetY = Math.max(0, Math.min(y - (TOP + height) / 2, map.getHeight() - height));
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}
}
