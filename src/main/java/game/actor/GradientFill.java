/*
 * Image that fills the widget's bounds with a vertical linear gradient from the top color to the
 * bottom color.
 */
package game.actor;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

/**
 * 从上到下渐变的填充。
 */
public class GradientFill extends Image {

	private final int top, bottom;
	private final Paint paint = new Paint();

	public GradientFill(int top, int bottom) {
		this.top = top;
		this.bottom = bottom;
	}

	@Override
	public void draw(Canvas canvas, Widget widget) {
		Rect r = widget.getBounds();
		// A new shader is built on each draw from the current bounds, so a resized widget still
		// gets the full gradient.
		paint.setShader(new LinearGradient(0, r.top, 0, r.bottom, top, bottom, Shader.TileMode.CLAMP));
		canvas.drawRect(r, paint);
	}
}
