/*
 * Fills a widget's bounds with one colour.
 */
package game.actor;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 纯色填充。ColorFill(alpha, rgb) 以给定透明度填充。
 */
public class ColorFill extends Image {

	private final Paint paint = new Paint();

	public ColorFill(int argb) {
		paint.setColor(argb);
	}

	public ColorFill(int alpha, int rgb) {
		// Packs the low 8 bits of alpha above the low 24 bits of rgb. Example: alpha 0x80 with rgb
		// 0x123456 gives 0x80123456.
		this(((alpha & 0xff) << 24) | (rgb & 0xffffff));
	}

	@Override
	public void draw(Canvas canvas, Widget widget) {
		canvas.drawRect(widget.getBounds(), paint);
	}
}
