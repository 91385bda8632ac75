/*
 * Base for a scene drawn under the windows with a translation applied.
 */
package game.actor;

import android.graphics.Canvas;

/**
 * A scene the game view updates each frame and draws under the windows (GameApp), shifted by its
 * offsets; GameScene is the map's.
 */
public abstract class BaseScene extends Image {

	protected int offsetX, offsetY;

	/** Draws the scene moved by its offsets. */
	public void draw(Canvas canvas) {
		// save and restore keep the offset translation from reaching the windows drawn after the
		// scene.
		canvas.save();
		canvas.translate(offsetX, offsetY);
		draw(canvas, null);
		canvas.restore();
	}
}
