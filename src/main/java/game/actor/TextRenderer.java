/*
 * Draws one line of outlined text with a shared paint, turning the vertical alignment into a
 * baseline and painting a 3 px stroke before the fill.
 */
package game.actor;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 画带描边的文字：(x, y) 是按 align/valign 对齐的锚点。
 */
public final class TextRenderer {

	private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private TextRenderer() {
	}

	public static void draw(Canvas canvas, String text, int x, int y, Align align, VAlign valign, int outlineArgb,
			int fillArgb, int size) {
		if (text == null)
			return;
		paint.setTextSize(size);
		paint.setTextAlign(align == Align.Center ? Paint.Align.CENTER : align == Align.Right ? Paint.Align.RIGHT
				: Paint.Align.LEFT);
		Paint.FontMetrics m = paint.getFontMetrics();
		// Ascent is negative, so with ascent -15 and descent 4, Top puts the baseline at y + 15,
		// Bottom at y - 4 and Center at y + 5.5.
		float baseline = valign == VAlign.Top ? y - m.ascent : valign == VAlign.Bottom ? y - m.descent
				: y - (m.ascent + m.descent) / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(outlineArgb);
		canvas.drawText(text, x, baseline, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fillArgb);
		canvas.drawText(text, x, baseline, paint);
	}
}
