/*
 * Layout presets, each combining a layout kind, a default gap, centering along the main axis and
 * cross-axis fill. Many of the names are aliases with identical settings.
 */
package game.actor;

/**
 * 容器排列子控件的方式：叠放（各自按对齐放置）、横排、竖排、自动换行。
 */
public enum LayoutStyle {
	ABSOLUTE(0), BORDER(0),
	ROW(1), HORIZONTAL(1), Horizontal(1), INLINE(1), LINEAR(1), SMALL(1, 4), MEDIUM(1, 6), LARGE(1, 10), WIDE(1, 20),
	HorizontalFill(1, 0, false, true),
	CENTERED_ROW(1, 0, true, false), ROW_CENTER(1, 0, true, false), HORIZONTAL_CENTER(1, 0, true, false),
	/**
	 * TIP is a column with gap 4, as used by HudPanel and InventoryPanel.
	 */
	COLUMN(2), VERTICAL(2), Vertical(2), TIP(2, 4),
	VerticalFill(2, 0, false, true),
	FLOW(3);

	static final int OVERLAY = 0, ROWS = 1, COLUMNS = 2, WRAP = 3;

	/** OVERLAY, ROWS, COLUMNS or WRAP. */
	final int kind;
	/** 默认间距 */
	final int gap;
	/** 沿排列方向居中 */
	final boolean centered;
	/** 子控件在另一方向上撑满 */
	final boolean fillCross;

	LayoutStyle(int kind) {
		this(kind, 0);
	}

	LayoutStyle(int kind, int gap) {
		this(kind, gap, false, false);
	}

	LayoutStyle(int kind, int gap, boolean centered, boolean fillCross) {
		this.kind = kind;
		this.gap = gap;
		this.centered = centered;
		this.fillCross = fillCross;
	}
}
