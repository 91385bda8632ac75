/*
 * Image that draws a bitmap, switching to the pressed bitmap while the widget is pressed or
 * selected. It either stretches the bitmap to the bounds or centers it at natural size.
 */
package game.actor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 位图图像：按下或选中时画 pressed（有的话）。模式 0 拉伸到控件范围（默认），1 原大居中。
 */
public class ImageSource extends Image {

	private static final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Bitmap normal, pressed;
	private byte mode = 0;

	public ImageSource(Bitmap bitmap) {
		this(bitmap, null);
	}

	public ImageSource(Bitmap normal, Bitmap pressed) {
		this.normal = normal;
		this.pressed = pressed;
		// Natural size always comes from the normal bitmap, whatever size the pressed bitmap has.
		width = normal.getWidth();
		height = normal.getHeight();
	}

	public void setScaleMode(byte mode) {
		this.mode = mode;
	}

	@Override
	public void draw(Canvas canvas, Widget widget) {
		Bitmap bitmap = pressed != null && (widget.isPressed() || widget.isSelected()) ? pressed : normal;
		Rect r = widget.getBounds();
		if (mode == 0)
			canvas.drawBitmap(bitmap, null, r, paint);
		else
			canvas.drawBitmap(bitmap, r.centerX() - bitmap.getWidth() / 2, r.centerY() - bitmap.getHeight() / 2, paint);
	}
}
