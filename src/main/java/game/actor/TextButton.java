/*
 * A label that paints a rounded fill behind its text, grey when disabled, a darker colour while
 * pressed and a lighter one otherwise.
 */
package game.actor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 文字按钮：圆角底色（按下时变深，禁用时为灰色），文字居中；只在可用时点击。
 */
public class TextButton extends Label {

	private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TextButton(String text) {
		this(text, -1, 18);
	}

	public TextButton(String text, int argb, int size) {
		super(text, argb, size);
		setTextAlign(Align.Center);
		setPadding(10, 4);
	}

	@Override
	protected void drawContent(Canvas canvas) {
		fill.setColor(!isEnabled() ? 0xFF808080 : pressed ? 0xFF7A4A10 : 0xFFB8741E);
		canvas.drawRoundRect(new RectF(bounds), 6, 6, fill);
		// The fill is drawn first so that the label's text lands on top of it.
		super.drawContent(canvas);
	}
}
