/*
 * Stands in for real sprite data: each id gets either its PNG asset or a generated coloured
 * figure, with two actions of two frames each and one fixed bounding box. Instances are cached by
 * id in loaded, and release removes them again and frees a loaded image.
 */
package game.actor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.game.app.GameApp;

import java.io.IOException;
import java.util.HashMap;

/**
 * Placeholder sprite data for an id: the image images/&lt;id&gt;.png if there is one, else a figure in
 * a colour of its own. Two actions, 0 standing and 1 walking, each a sequence of two frames (walking
 * lifts the second), drawn with the bottom centre at the point; orientation bit 2 mirrors. Shared by
 * id through ImageCache.loadSpriteData; its players count themselves in refCount.
 */
public class SpriteData {

	static final HashMap<Integer, SpriteData> loaded = new HashMap<Integer, SpriteData>();
	private static final int ACTIONS = 2, FRAMES = 2;
	private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	int refCount = 0;
	private final int id;
	private Bitmap image = null;

	SpriteData(int id) {
		this.id = id;
		try {
			// Opening and closing the asset only tests that it exists; a missing file throws
			// IOException, image stays null and draw falls back to the figure.
			GameApp.getInstance().getAssets().open("images/" + id + ".png").close();
			image = ImageCache.load(id);
		} catch (IOException e) {
			// no image: the figure
		}
	}

	public int getActionCount(int module) {
		return ACTIONS;
	}

	/** The sequence of an action (the same number), -1 for none. */
	public int getSequenceId(int module, int action, byte[] effect) {
		return action >= 0 && action < ACTIONS ? action : -1;
	}

	public int getFrameCount(int sequence) {
		return sequence < 0 ? 0 : FRAMES;
	}

	/** Ticks a frame lasts after its first. */
	public int getFrameDuration(int sequence, int frame) {
		return 3;
	}

	public void draw(Canvas canvas, int sequence, int frame, int x, int y, int orientation, int offsetX, int offsetY,
			byte[] effect) {
		if (sequence < 0 || frame < 0)
			return;
		x += offsetX;
		// Frame 1 of the walking sequence is lifted 3 px, so the figure bobs as the two frames
		// alternate.
		y += offsetY - (sequence == 1 && frame == 1 ? 3 : 0);
		canvas.save();
		if ((orientation & 2) != 0)
			canvas.scale(-1, 1, x, y);
		if (image != null) {
			canvas.drawBitmap(image, x - image.getWidth() / 2, y - image.getHeight(), null);
		} else {
			// The hue is id times 47 modulo 360: id 5 gives hue 235.
			paint.setColor(Color.HSVToColor(new float[] { id * 47 % 360, 0.6f, 0.9f }));
			canvas.drawRect(x - 12, y - 32, x + 12, y, paint);
			canvas.drawCircle(x, y - 41, 9, paint);
			paint.setColor(0xFF000000);
			canvas.drawCircle(x + 4, y - 42, 2, paint);
		}
		canvas.restore();
	}

	public void fillFrameBounds(int[] bounds, int sequence, int frame, int index, int orientation, int offsetX,
			int offsetY) {
		fillModuleBounds(bounds, 0, index, orientation, offsetX, offsetY);
	}

	public void fillSequenceBounds(int[] bounds, int sequence, int frame) {
		fillModuleBounds(bounds, 0, 0, 0, 0, 0);
	}

	/** {left, top, right, bottom} around the anchor; every frame has the same box. */
	public void fillModuleBounds(int[] bounds, int module, int index, int orientation, int offsetX, int offsetY) {
		// Without an image the box is 24 by 50, matching the figure from its 32 px body up to the
		// top of the head at 50 px. With the anchor at (100, 200) and a 40 by 60 image, bounds
		// become {80, 140, 120, 200}.
		int width = image != null ? image.getWidth() : 24, height = image != null ? image.getHeight() : 50;
		bounds[0] = offsetX - width / 2;
		bounds[1] = offsetY - height;
		bounds[2] = offsetX + width / 2;
		bounds[3] = offsetY;
	}

	/** Called when its last player lets go: a later load makes it anew. */
	public void release() {
		loaded.remove(id);
		if (image != null)
			ImageCache.release(id);
	}
}
