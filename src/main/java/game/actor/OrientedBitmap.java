/*
 * Holds one frame of a bitmap, starting at offsetX and offsetY and sized frameWidth by
 * frameHeight, and draws it at a point in one of eight orientations. Each orientation has a static
 * 3x3 matrix whose entries 2 and 5 are overwritten with the translation. That matrix is loaded
 * into one shared Matrix, and the canvas is clipped to the frame's footprint so that neighbouring
 * frames in the bitmap stay hidden. Because these arrays and the Matrix are static and change on
 * every draw, concurrent draws would overwrite each other's values. setOffset, and optionally
 * setSize, should come before setBitmap, since setBitmap derives a zero frame size from the
 * offsets.
 */
package game.actor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;

final class OrientedBitmap {

	// 方向变换矩阵，下标 2 和 5 在绘制时写入平移量
	static final float[] flipVertical = new float[] { 1.0f, 0, 0, 0, -1.0f, 0, 0, 0, 1.0f };

	static final float[] flipHorizontal = new float[] { -1.0f, 0, 0, 0, 1.0f, 0, 0, 0, 1.0f };

	static final float[] rotate180 = new float[] { -1.0f, 0, 0, 0, -1.0f, 0, 0, 0, 1.0f };

	static final float[] transpose = new float[] { 0, 1.0f, 0, 1.0f, 0, 0, 0, 0, 1.0f };

	static final float[] rotate90 = new float[] { 0, -1.0f, 0, 1.0f, 0, 0, 0, 0, 1.0f };

	static final float[] rotate270 = new float[] { 0, 1.0f, 0, -1.0f, 0, 0, 0, 0, 1.0f };

	static final float[] antiTranspose = new float[] { 0, -1.0f, 0, -1.0f, 0, 0, 0, 0, 1.0f };

	static final float[] antiTransposeCopy = new float[] { 0, -1.0f, 0, -1.0f, 0, 0, 0, 0, 1.0f };

	static final float[] transposeCopy = new float[] { 0, 1.0f, 0, 1.0f, 0, 0, 0, 0, 1.0f };

	/**
	 * One Matrix reused by every instance for the transformed cases.
	 */
	static private final Matrix matrix = new Matrix();

	private Bitmap bitmap = null;

	private short offsetX;

	private short offsetY;

	private short frameWidth;

	private short frameHeight;

	void clearBitmap() {
		bitmap = null;
	}

	/**
	 * A frame size still at zero defaults to the rest of the bitmap past the offset; a width of 64
	 * with offsetX 16 gives 48.
	 */
	void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		if (bitmap != null) {
			if (this.frameWidth == 0) {
				this.frameWidth = ((short) (this.bitmap.getWidth() - this.offsetX));
			}
			if (this.frameHeight == 0) {
				this.frameHeight = ((short) (this.bitmap.getHeight() - this.offsetY));
			}
		}
	}

	/**
	 * Case 0 draws directly, and cases 4 to 7 swap width and height in the clip because the frame
	 * is transposed. Example for case 2: bitmap column px lands at -px + x + offsetX, so column
	 * offsetX lands at x and the frame extends left to x - frameWidth, which matches the clip.
	 */
	void draw(Canvas canvas, int x, int y, int orientation) {
		assert (this.bitmap != null) : Log.e(this.toString(),
				"bitmap == null, maybe had't call init");

		// The canvas is saved here and restored after the switch so the frame clip does not leak
		// into later drawing; an orientation outside 0..7 draws nothing.
		canvas.save();

		switch (orientation) {
		case 0:
			canvas.clipRect(x, y, x + frameWidth,
					y + frameHeight);
			canvas
					.drawBitmap(bitmap, x - offsetX, y - offsetY, null);
			break;

		case 1:
			flipVertical[2] = (x - offsetX);
			flipVertical[5] = (offsetY + y);
			matrix.setValues(flipVertical);
			canvas.clipRect(x, y - frameHeight, x + frameWidth, y);
			canvas.drawBitmap(bitmap, matrix, null);
			break;

		case 2:
			flipHorizontal[2] = (x + offsetX);
			flipHorizontal[5] = (y - offsetY);
			matrix.setValues(flipHorizontal);
			canvas.clipRect(x - frameWidth, y, x, y + frameHeight);
			canvas.drawBitmap(bitmap, matrix, null);
			break;

		case 3:
			rotate180[2] = (x + offsetX);
			rotate180[5] = (y + offsetY);
			matrix.setValues(rotate180);
			canvas.clipRect(x - frameWidth, y - frameHeight, x, y);
			canvas.drawBitmap(bitmap, matrix, null);
			break;

		case 4:
			transpose[2] = (x - offsetY);
			transpose[5] = (y - offsetX);
			matrix.setValues(transpose);
			canvas.clipRect(x, y, x + frameHeight, y + frameWidth);
			canvas.drawBitmap(bitmap, matrix, null);
			break;

		case 5:
			rotate90[2] = (x + offsetY);
			rotate90[5] = (y - offsetX);
			matrix.setValues(rotate90);
			canvas.clipRect(x - frameHeight, y, x, y + frameWidth);
			canvas.drawBitmap(bitmap, matrix, null);
			break;

		case 6:
			rotate270[2] = (x - offsetY);
			rotate270[5] = (y + offsetX);
			matrix.setValues(rotate270);
			canvas.clipRect(x, y - frameWidth, x + frameHeight, y);
			canvas.drawBitmap(bitmap, matrix, null);
			break;

		case 7:
			antiTranspose[2] = (x + offsetY);
			antiTranspose[5] = (y + offsetX);
			matrix.setValues(antiTranspose);
			canvas.clipRect(x - frameHeight, y - frameWidth,
					x, y);
			canvas.drawBitmap(bitmap, matrix, null);
			break;
		}

		canvas.restore();

	}

	void setOffset(short offsetX, short offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	int getFrameWidth() {
		return this.frameWidth;
	}

	void setSize(short width, short height) {
		this.frameWidth = width;
		this.frameHeight = height;
	}

	int getFrameHeight() {
		return this.frameHeight;
	}

}
