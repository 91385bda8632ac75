/*
 * Static, reference-counted bitmap cache keyed by asset id. load decodes the asset on a miss and
 * counts every call. release undoes one call. Each load must be matched by one release before the
 * entry is dropped.
 */
package game.actor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.game.app.GameApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 按 id 取 assets 中 images/&lt;id&gt;.png 的位图，带引用计数：每次取加一，release 减一，到 0 时移出缓存。
 * 缺图时给一张灰色的占位图，不会出错。
 */
public final class ImageCache {

	private static final HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();
	private static final HashMap<Integer, Integer> counts = new HashMap<Integer, Integer>();

	private ImageCache() {
	}

	public static Bitmap load(int id) {
		Bitmap bitmap = bitmaps.get(id);
		if (bitmap == null) {
			try (InputStream in = GameApp.getInstance().getAssets().open("images/" + id + ".png")) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				Log.w("ImageCache", "no image " + id);
			}
			// This covers both a missing asset and a stream that decodes to null, so load never
			// returns null.
			if (bitmap == null) {
				bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
				bitmap.eraseColor(0xFF808080);
			}
			bitmaps.put(id, bitmap);
		}
		// The count rises on hits and misses alike, so three loads need three releases.
		counts.put(id, counts.containsKey(id) ? counts.get(id) + 1 : 1);
		return bitmap;
	}

	public static void release(int id) {
		Integer count = counts.get(id);
		if (count != null && count > 1) {
			counts.put(id, count - 1);
		} else {
			counts.remove(id);
			bitmaps.remove(id);
		}
	}

	/** The sprite data of an id, shared by its players (SpritePlayer counts them in refCount). */
	public static SpriteData loadSpriteData(int id) {
		// Unlike bitmaps, sprite data is never removed or counted here.
		SpriteData data = SpriteData.loaded.get(id);
		if (data == null)
			SpriteData.loaded.put(id, data = new SpriteData(id));
		return data;
	}
}
