/*
 * Holds the current map's data and terrain, draws the terrain once into a bitmap when the map is
 * set, and later draws that bitmap shifted by the viewport offset. setPosition moves the viewport
 * with the player unless setLocked(true) has frozen it.
 */
package game.actor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The map on the screen: its data (the mode: MapData.getType(), 3 a map of hints), its terrain
 * drawn tile by tile into one picture, shown under the viewport, which follows the player's
 * position unless locked.
 */
public final class Screen {

	public static final Screen instance = new Screen();

	private MapData mapData;
	private Terrain terrain;
	private Bitmap map;
	private boolean locked = false;

	private Screen() {
	}

	public void setMapData(MapData data) {
		mapData = data;
		terrain = new Terrain(data);
		int size = Terrain.TILE;
		// Terrain keeps columns at least 1, and rows are clamped to 1 because a bitmap needs a
		// positive height; a 20 by 15 tile map gives a 320 by 240 bitmap.
		map = Bitmap.createBitmap(terrain.columns * size, Math.max(1, terrain.rows) * size, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(map);
		Paint paint = new Paint();
		for (int row = 0; row < terrain.rows; row++)
			for (int column = 0; column < terrain.columns; column++) {
				// Sampling each tile's top-left corner through getTileAt yields -2 for a wall, -1
				// for open ground and the city index otherwise.
				int tile = terrain.getTileAt(column * size, row * size);
				// wall, ground in a faint check, a city's ground
				paint.setColor(tile < -1 ? 0xFF5C4A3A
						: tile == -1 ? ((row + column) % 2 == 0 ? 0xFF4F8A3C : 0xFF4A833A) : 0xFFC9A449);
				canvas.drawRect(column * size, row * size, (column + 1) * size, (row + 1) * size, paint);
			}
	}

	public MapData getMode() {
		return mapData;
	}

	public Terrain getTerrain() {
		return terrain;
	}

	/** The map's picture (its size is the map's). */
	public Bitmap getMap() {
		return map;
	}

	/** The player is at (x, y) facing facing: the viewport centres on it. */
	public void setPosition(int x, int y, byte facing) {
		if (!locked)
			Viewport.instance.centerOn(x, y);
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void draw(Canvas canvas) {
		if (map != null)
			canvas.drawBitmap(map, -Viewport.instance.getOffsetX(), -Viewport.instance.getOffsetY(), null);
	}
}
