/*
 * A container with two parallel children: a strip of tabs and a body of pages, where tab i matches
 * page i. Clicking a tab selects its index, shows only that page and then notifies the change
 * listener; calling selectTab directly only changes the selection.
 */
package game.actor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 选项卡：一排标签（上方，或左侧一列）和各自的页面，只显示选中的那页。点标签切换并通知 changeListener。
 */
public class TabPanel extends Container {

	/** 标签的底色：选中时与未选中时；border 为标签四周留出的空隙。 */
	public static class TabStyle extends Image {

		private final int selected, normal, border;
		private final Paint paint = new Paint();

		public TabStyle(int selected, int normal, int border) {
			this.selected = selected;
			this.normal = normal;
			this.border = border;
		}

		@Override
		public void draw(Canvas canvas, Widget tab) {
			Rect r = tab.getBounds();
			paint.setColor(tab.isSelected() ? selected : normal);
			canvas.drawRect(r.left + border, r.top + border, r.right - border, r.bottom - border, paint);
		}
	}

	private final Container strip = new Container();
	private final Container body = new Container();
	private TabStyle style = new TabStyle(0xFF666158, 0xFF111111, 1);
	private int selected = 0;
	private ClickListener changeListener = null;

	public TabPanel() {
		body.setFillParent(true);
		add(strip);
		add(body);
		setTabPosition((byte) 0);
		setTabHeight(30);
	}

	/** 没定大小时占满给它的范围。 */
	@Override
	int resolveWidth(int avail) {
		// With no width, percentage or fill set, it takes all the available width minus its
		// margins: 400 available with margins of 10 and 10 gives 380.
		return width > 0 || widthPercent > 0 || fillWidth ? super.resolveWidth(avail) : avail - marginLeft - marginRight;
	}

	@Override
	int resolveHeight(int avail) {
		return height > 0 || heightPercent > 0 || fillHeight ? super.resolveHeight(avail) : avail - marginTop - marginBottom;
	}

	/** 0：标签在上方横排；2：标签在左侧竖排。 */
	public void setTabPosition(byte position) {
		boolean left = position == 2;
		setLayout(left ? LayoutStyle.ROW : LayoutStyle.COLUMN);
		strip.setLayout(left ? LayoutStyle.COLUMN : LayoutStyle.ROW);
		strip.setFillWidth(!left);
		// On top the strip stretches across the width, on the left down the height; setTabHeight
		// reads fillHeight to decide which side it sizes, so it must run after this.
		strip.setFillHeight(left);
	}

	/** 标签栏的厚度（在上方时为高，在左侧时为宽）。 */
	public void setTabHeight(int height) {
		if (strip.fillHeight)
			strip.setWidth(height);
		else
			strip.setHeight(height);
	}

	public void setTabStyle(TabStyle style) {
		this.style = style;
		for (Widget tab : strip.children)
			tab.setBackground(style);
	}

	public void setChangeListener(ClickListener listener) {
		changeListener = listener;
	}

	public void addTab(Widget tab, Widget page) {
		// The index is captured when the tab is added, so tabs must be added in order and never
		// removed or reordered, or clicks would select the wrong page.
		final int index = strip.children.size();
		tab.setBackground(style);
		tab.setClickListener(event -> {
			selectTab(index);
			if (changeListener != null)
				changeListener.onClick(event);
		});
		strip.add(tab);
		body.add(page);
		tab.setSelected(index == selected);
		page.setVisible(index == selected);
	}

	public void selectTab(int index) {
		selected = index;
		for (int i = 0; i < strip.children.size(); i++) {
			strip.children.get(i).setSelected(i == index);
			body.children.get(i).setVisible(i == index);
		}
	}

	public int getSelected() {
		return selected;
	}

	public int getTabCount() {
		return strip.children.size();
	}

	/** 第 index 个标签。 */
	public Widget getTab(int index) {
		return strip.children.get(index);
	}

	public Widget getPage(int index) {
		return body.children.get(index);
	}
}
