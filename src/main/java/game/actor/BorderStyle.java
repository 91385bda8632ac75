/*
 * A stroked rounded rectangle drawn around a widget's bounds.
 */
package game.actor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 控件四周的圆角边框：颜色、线宽、圆角半径。
 */
public class BorderStyle extends Image {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int radius;

	public BorderStyle(int argb, int width, int radius) {
		paint.setColor(argb);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(width);
		this.radius = radius;
	}

	@Override
	public void draw(Canvas canvas, Widget widget) {
		RectF r = new RectF(widget.getBounds());
		// The stroke is centred on the path, so insetting by half its width keeps the whole line
		// inside the bounds. Example: width 2 insets by 1 on each side.
		float half = paint.getStrokeWidth() / 2;
		r.inset(half, half);
		canvas.drawRoundRect(r, radius, radius, paint);
	}
}
