/*
 * Base drawable with no-op draw, update and reset hooks; subclasses paint within a widget's
 * bounds.
 */
package game.actor;

import android.graphics.Canvas;

/**
 * 画在控件范围内的图像（背景、内容、前景）。width/height 是它的自然大小，0 表示随控件。
 */
public class Image {

	protected int width;
	protected int height;

	public void draw(Canvas canvas, Widget widget) {
	}

	/** 每帧调用一次。 */
	public void update() {
	}

	public void reset() {
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
