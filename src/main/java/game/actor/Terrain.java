/*
 * Wraps a map's tile array as a grid, answers tile and walkability lookups for map points given in
 * pixels, and returns marked positions as coordinate pairs.
 */
package game.actor;

/**
 * A map's ground in 16 px tiles, row by row (MapData columns and tiles): -2 a wall, -1 open ground,
 * n >= 0 the ground of the map's city n (MapData.getCityIds()[n]); outside the map is wall. Its
 * marked positions are map points, position 0 where one arrives.
 */
public class Terrain {

	static final int TILE = 16;

	final int columns, rows;
	private final short[] tiles, positions;

	public Terrain(MapData map) {
		tiles = map.getTiles() != null ? map.getTiles() : new short[0];
		columns = Math.max(1, (int) map.getColumns());
		// A trailing partial row is dropped: 50 tiles over 8 columns give 6 rows.
		rows = tiles.length / columns;
		positions = map.getPositions();
	}

	/** The tile under a map point. */
	public byte getTileAt(int x, int y) {
		// floorDiv keeps negative points outside the map: x = -5 gives column -1, where plain
		// division would give 0.
		int column = Math.floorDiv(x, TILE), row = Math.floorDiv(y, TILE);
		if (column < 0 || row < 0 || column >= columns || row >= rows)
			return -2;
		return (byte) tiles[row * columns + column];
	}

	/** Whether one may stand on a map point: it is not a wall. */
	public boolean isWalkable(int x, int y) {
		return getTileAt(x, y) > -2;
	}

	/** Position index as {x, y}. */
	public short[] getPosition(int index) {
		return new short[] { positions[2 * index], positions[2 * index + 1] };
	}
}
