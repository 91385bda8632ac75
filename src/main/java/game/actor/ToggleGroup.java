/*
 * A container of label items that act as radio buttons or checkboxes; getSelected reports their
 * checked states as indexes.
 */
package game.actor;

import java.util.ArrayList;

/**
 * 一组开关项：mode 0 为单选（点一项即选中它、取消其余），其他为多选（点一项切换它）。
 * 用户点选后通知 changeListener；select 只改状态。
 */
public class ToggleGroup extends Container {

	private final boolean multiple;
	private boolean bold = false;
	private ClickListener changeListener = null;

	public ToggleGroup(byte mode, LayoutStyle layout) {
		super(layout);
		multiple = mode != 0;
	}

	/** 加入一项（文字、颜色、字号），返回它。 */
	public Widget addItem(String text, int argb, int size) {
		final Label item = new Label(text, argb, size);
		item.setBold(bold);
		item.setPadding(6, 2);
		item.setBackground(new ColorFill(0xFF333333));
		item.selectedBackground = new ColorFill(0xFF2E7D32);
		item.setClickListener(event -> {
			if (multiple)
				item.setChecked(!item.isChecked());
			else
				select((byte) children.indexOf(item));
			// The listener runs after the state change, so it already sees the new selection.
			if (changeListener != null)
				changeListener.onClick(event);
		});
		add(item);
		return item;
	}

	public void select(byte index) {
		for (int i = 0; i < children.size(); i++)
			if (i == index || !multiple)
				children.get(i).setChecked(i == index);
	}

	/** 选中各项的序号。 */
	public byte[] getSelected() {
		ArrayList<Byte> list = new ArrayList<Byte>();
		for (int i = 0; i < children.size(); i++)
			if (children.get(i).isChecked())
				list.add((byte) i);
		byte[] selected = new byte[list.size()];
		for (int i = 0; i < selected.length; i++)
			selected[i] = list.get(i);
		return selected;
	}

	public void setChangeListener(ClickListener listener) {
		changeListener = listener;
	}

	/** 之后加入的项用粗体。 */
	public void setBold(boolean bold) {
		this.bold = bold;
	}
}
