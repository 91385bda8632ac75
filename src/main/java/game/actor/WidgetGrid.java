/*
 * Lays the children into equal cells and records the content size used for scrolling.
 */
package game.actor;

import android.graphics.Rect;

/**
 * 网格：内容区分成 cols × rows 个等大的格子，子控件按加入顺序逐行填满各格（隐藏的也占格）；
 * 行数超出 rows 时可竖直滚动。
 */
public class WidgetGrid extends Container {

	private final int cols, rows;

	public WidgetGrid(int cols, int rows) {
		this.cols = cols;
		this.rows = rows;
	}

	@Override
	void layoutChildren() {
		Rect area = contentArea();
		// Integer division drops leftover pixels, and both cols and rows must be above zero.
		int cw = area.width() / cols, ch = area.height() / rows;
		for (int i = 0; i < children.size(); i++) {
			Widget c = children.get(i);
			// Index i goes to column i % cols and row i / cols, shifted by the scroll. With 3
			// columns, child 4 lands in column 1, row 1.
			int x = area.left - scrollX + i % cols * cw, y = area.top - scrollY + i / cols * ch;
			c.place(new Rect(x, y, x + cw, y + ch), cw - c.marginLeft - c.marginRight, ch - c.marginTop - c.marginBottom,
					Align.Left, VAlign.Top);
		}
		contentWidth = area.width();
		// Rows are rounded up: 7 children in 3 columns with 40-pixel cells give (7 + 2) / 3 * 40 =
		// 120.
		contentHeight = (children.size() + cols - 1) / cols * ch;
	}
}
