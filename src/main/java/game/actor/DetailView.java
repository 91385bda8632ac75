/*
 * Draws a bitmap scaled to fit a widget's shorter side, keeping its aspect ratio, centred.
 */
package game.actor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 详情窗口里物品的大图：位图按比例放大到控件里居中；没有位图时不画。
 */
final class DetailView extends Image {

	private Bitmap bitmap;

	void setImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public void draw(Canvas canvas, Widget widget) {
		if (bitmap == null)
			return;
		Rect r = widget.getBounds();
		int side = Math.min(r.width(), r.height());
		// The longer bitmap side is scaled to the square side. Example: a 200x100 bitmap in a
		// 120x80 widget gives side 80, so it is drawn 80x40.
		int w = side * bitmap.getWidth() / Math.max(bitmap.getWidth(), bitmap.getHeight());
		int h = side * bitmap.getHeight() / Math.max(bitmap.getWidth(), bitmap.getHeight());
		// Halving w and h separately drops a pixel from odd sizes.
		canvas.drawBitmap(bitmap, null, new Rect(r.centerX() - w / 2, r.centerY() - h / 2, r.centerX() + w / 2, r.centerY() + h / 2), null);
	}
}
