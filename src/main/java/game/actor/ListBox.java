/*
 * Scrollable column container with item sizing, tap selection, a deferred scroll request and a
 * scroll bar. scrollTo only records percentages; layoutChildren applies them after measuring the
 * content and then lays out again at the new offset. Touches go to the container first, then
 * update the selection.
 */
package game.actor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 列表：项目竖排（或横排），可拖动滚动，裁剪到自己的范围，滚动时边上画一条滚动条。
 * 点中的项目标为选中（单选时其余取消）。
 */
public class ListBox extends Container {

	private static final Paint barPaint = new Paint();
	private boolean scrollBar = true, selectable = true, multiSelect = false;
	private int itemWidthPercent, itemHeight;
	/** 下次排版后滚到的位置（百分比），-1 为无 */
	private int pendingX = -1, pendingY = -1;

	public ListBox() {
		super(LayoutStyle.COLUMN);
		setScrollable(true);
	}

	/** 加入的项目宽为列表的 widthPercent%，高 height（0 为不改）。 */
	public void setItemSize(int widthPercent, int height) {
		itemWidthPercent = widthPercent;
		itemHeight = height;
	}

	@Override
	public void add(Widget item) {
		// Sizes are applied when an item is added, so items added before setItemSize keep their
		// own sizes.
		if (itemWidthPercent > 0)
			item.setWidthPercent(itemWidthPercent);
		if (itemHeight > 0)
			item.setHeight(itemHeight);
		super.add(item);
	}

	public void setVerticalScroll(boolean on) {
		// Passing false changes nothing: the list keeps its current direction and scrolling.
		if (on) {
			setVertical(true);
			setScrollable(true);
		}
	}

	public void setHorizontalScroll(boolean on) {
		if (on) {
			setVertical(false);
			setScrollable(true);
		}
	}

	public void setScrollBarVisible(boolean visible) {
		scrollBar = visible;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

	/** 滚到水平 x%、竖直 y% 处（下次排版时）。 */
	public void scrollTo(byte x, byte y) {
		pendingX = x;
		pendingY = y;
	}

	public void scrollToEnd() {
		scrollTo((byte) 100, (byte) 100);
	}

	@Override
	void layoutChildren() {
		super.layoutChildren();
		if (pendingY >= 0) {
			Rect area = contentArea();
			// The offset is a percentage of the overflow: content 500 tall in a 200 view at 50%
			// scrolls to 150. Content that fits scrolls to 0.
			scrollX = Math.max(0, contentWidth - area.width()) * pendingX / 100;
			scrollY = Math.max(0, contentHeight - area.height()) * pendingY / 100;
			pendingX = pendingY = -1;
			super.layoutChildren();
		}
	}

	@Override
	public void dispatchTouch(TouchEvent event) {
		super.dispatchTouch(event);
		if (!selectable || !visible || !contentArea().contains(event.x, event.y))
			return;
		for (Widget item : children)
			if (item.bounds.contains(event.x, event.y))
				item.setSelected(!multiSelect || !item.selected);
			else if (!multiSelect)
				item.setSelected(false);
	}

	@Override
	protected void drawContent(Canvas canvas) {
		super.drawContent(canvas);
		Rect a = contentArea();
		int view = vertical ? a.height() : a.width(), total = vertical ? contentHeight : contentWidth;
		if (!scrollBar || !scrollable || total <= view)
			return;
		// The bar is proportional: view 200, content 500 and scrollY 150 give a bar from 60 to
		// 140.
		int start = (vertical ? scrollY : scrollX) * view / total, end = start + view * view / total;
		barPaint.setColor(0x80FFFFFF);
		if (vertical)
			canvas.drawRect(a.right - 3, a.top + start, a.right, a.top + end, barPaint);
		else
			canvas.drawRect(a.left + start, a.bottom - 3, a.left + end, a.bottom, barPaint);
	}
}
