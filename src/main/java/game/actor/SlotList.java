/*
 * A TabPanel preset to a left column of 80 px wide slot tabs, with a cap on how many of the added
 * tabs are shown.
 */
package game.actor;

/**
 * 槽位列表：左侧一列槽位标签，右侧显示选中槽位的内容（即竖排的 TabPanel）。
 */
public class SlotList extends TabPanel {

	/** 槽位标签的配色。 */
	public static class SlotAdapter extends TabStyle {

		public SlotAdapter() {
			super(0xFF666158, 0xFF111111, 1);
		}
	}

	private int visibleCount = Integer.MAX_VALUE;

	public SlotList() {
		setOrientation((byte) 0);
		// Must follow setOrientation: with tabs on the left the strip fills the height, so
		// setTabHeight sets this 80 as the strip's width.
		setTabHeight(80);
	}

	/** 0：槽位竖排在左侧；其他：横排在上方。 */
	public void setOrientation(byte orientation) {
		setTabPosition((byte) (orientation == 0 ? 2 : 0));
	}

	/** 只显示前 count 个槽位标签。 */
	public void setVisibleCount(int count) {
		visibleCount = count;
	}

	public void addSlot(Widget tab, Widget content) {
		addTab(tab, content);
		tab.setVisible(getTabCount() <= visibleCount);
	}

	/** 第 index 个槽位标签。 */
	public Container getSlot(int index) {
		return (Container) getTab(index);
	}
}
