/*
 * Draws the widget's bottom border line, inset from both sides.
 */
package game.actor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 控件底边的横线：颜色、线宽、左右各缩进。
 */
public class Divider extends Image {

	private final Paint paint = new Paint();
	private final int inset;

	public Divider(int argb, int thickness, int inset) {
		paint.setColor(argb);
		paint.setStrokeWidth(thickness);
		this.inset = inset;
	}

	@Override
	public void draw(Canvas canvas, Widget widget) {
		Rect r = widget.getBounds();
		// Placing the stroke half its width above the bottom keeps the line inside the bounds;
		// thickness 2 draws at bottom − 1.
		float y = r.bottom - paint.getStrokeWidth() / 2;
		canvas.drawLine(r.left + inset, y, r.right - inset, y, paint);
	}
}
