/*
 * A widget that owns an ordered child list, lays the children out, draws them in order and routes
 * events to them. layoutChildren measures the children, shares free main-axis space among fill
 * children, places each child and records the content extent. scrollBy uses that extent to clamp
 * scrolling and then lays out again. Touches go to the topmost child first and motion goes to
 * children before the container scrolls itself, so the innermost scrollable container wins. Packet
 * listeners registered by opcode run before the children see an event.
 */
package game.actor;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * 容纳子控件的控件：按 LayoutStyle 排列（默认叠放，各自按对齐放置），可滚动、可裁剪，
 * 并按 opcode 注册收到数据包时的监听。
 */
public class Container extends Widget {

	/**
	 * List order is drawing order; touch dispatch walks it backwards, so later children are on
	 * top.
	 */
	final ArrayList<Widget> children = new ArrayList<Widget>();
	LayoutStyle layout = LayoutStyle.ABSOLUTE;
	boolean clip = false;
	boolean bold = false;
	boolean scrollable = false;
	/** 滚动方向：true 竖直，false 水平 */
	boolean vertical = true;
	/**
	 * Subtracted from every child's position during layout; kept between 0 and the content size
	 * minus the area size.
	 */
	int scrollX, scrollY;
	/** 上次排版时内容的大小 */
	int contentWidth, contentHeight;
	private ClickListener showListener = null;
	/**
	 * Each entry is a {ListRequestEvent, ClickListener} pair.
	 */
	private final ArrayList<Object[]> listeners = new ArrayList<Object[]>();

	public Container() {
	}

	public Container(LayoutStyle layout) {
		this.layout = layout;
	}

	public void setLayout(LayoutStyle layout) {
		this.layout = layout;
	}

	/** true 为竖排（或竖直滚动），false 为横排。 */
	public void setVertical(boolean vertical) {
		this.vertical = vertical;
		// The layout is replaced only when its kind is COLUMNS or ROWS; other layouts keep theirs,
		// and the flag then affects only the scroll direction.
		if (layout.kind == LayoutStyle.COLUMNS || layout.kind == LayoutStyle.ROWS)
			layout = vertical ? LayoutStyle.COLUMN : LayoutStyle.ROW;
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
		// Turning scrolling on forces clipping, but turning it off leaves clipping unchanged.
		clip |= scrollable;
	}

	public void setClipping(boolean clip) {
		this.clip = clip;
	}

	/** 之后加入的文字（Label）用粗体。 */
	public void setBold(boolean bold) {
		this.bold = bold;
	}

	/** true：大小按设定的固定，不随内容。 */
	public void setFixed(boolean fixed) {
		setAutoSize(!fixed);
	}

	/** 面板的边框样式：与窗口边框同样的底色和金边。 */
	public void setBackgroundStyle(FrameStyle style) {
		setBackground(new ColorFill(0xE0202838));
		// A border radius of 0 gives square corners.
		setForeground(new BorderStyle(0xFFC8A860, 2, 0));
	}

	//--------------------------------------------------------------------------
	// 子控件
	//--------------------------------------------------------------------------

	public void add(Widget child) {
		// Taking the child out of its old parent's list keeps a widget in at most one other
		// container.
		if (child.parent != null && child.parent != this)
			child.parent.children.remove(child);
		child.parent = this;
		// Bold is applied at add time only; labels added before setBold(true) stay as they were.
		if (bold && child instanceof Label)
			((Label) child).setBold(true);
		children.add(child);
	}

	public void addChild(Widget child) {
		add(child);
	}

	public void insert(int index, Widget child) {
		// add handles reparenting and appends; the appended entry is then moved to the index,
		// clamped to [0, size]. Example: with 3 other children, insert(10) puts it last and
		// insert(-1) puts it first.
		add(child);
		children.remove(children.size() - 1);
		children.add(Math.max(0, Math.min(index, children.size())), child);
	}

	public void removeChild(Widget child) {
		if (children.remove(child))
			child.parent = null;
	}

	public void clear() {
		for (Widget child : children)
			child.parent = null;
		children.clear();
		// Clearing also resets scrolling, so new content starts at the top left.
		scrollX = scrollY = 0;
	}

	public boolean contains(Widget child) {
		return children.contains(child);
	}

	public Widget[] getChildren() {
		// A snapshot, so handlers may add or remove children while a loop walks this array.
		return children.toArray(new Widget[children.size()]);
	}

	public List<Widget> getChildList() {
		// The live list, not a copy.
		return children;
	}

	/** 变为可见时调用 listener。 */
	public void setShowListener(ClickListener listener) {
		this.showListener = listener;
	}

	@Override
	public void setVisible(boolean visible) {
		// Read before super changes visible, so the listener fires only on a hidden-to-visible
		// change.
		boolean shown = visible && !this.visible;
		super.setVisible(visible);
		if (shown && showListener != null)
			showListener.onClick(new ClickEvent());
	}

	//--------------------------------------------------------------------------
	// 收包监听
	//--------------------------------------------------------------------------

	/** 收到与 key 同 opcode 的数据包时调用 listener（容器在层中时）。 */
	public void addListener(ListRequestEvent key, ClickListener listener) {
		listeners.add(new Object[] { key, listener });
	}

	public void addListener(short opcode, ClickListener listener) {
		addListener(ListRequestEvent.forOpcode(opcode), listener);
	}

	/** 先交给自己的监听，再交给子控件，直到有人 consume。 */
	@Override
	public void dispatchEvent(ClickEvent event) {
		// Iterates over a snapshot, so a listener may register or remove listeners during
		// dispatch. Own listeners run before any child, and the first consume stops everything.
		for (Object[] entry : listeners.toArray(new Object[listeners.size()][])) {
			if (((ListRequestEvent) entry[0]).matches(event)) {
				((ClickListener) entry[1]).onClick(event);
				if (event.isConsumed())
					return;
			}
		}
		for (Widget child : getChildren()) {
			child.dispatchEvent(event);
			if (event.isConsumed())
				return;
		}
	}

	//--------------------------------------------------------------------------
	// 排版
	//--------------------------------------------------------------------------

	int gap() {
		// A positive spacing set on the container overrides the layout's gap.
		return spacing > 0 ? spacing : layout.gap;
	}

	/** 内容区：bounds 去掉内边距。 */
	Rect contentArea() {
		return new Rect(bounds.left + paddingLeft, bounds.top + paddingTop,
				bounds.right - paddingRight, bounds.bottom - paddingBottom);
	}

	@Override
	protected int measureWidth() {
		int w = 0, x = 0;
		for (Widget c : children) {
			if (!c.visible)
				continue;
			int cw = c.resolveWidth(0) + c.marginLeft + c.marginRight;
			// ROWS and WRAP add widths side by side with gaps, as if all were on one row; other
			// layouts take the widest child. Example: widths 40 and 60 with gap 8 give 108 plus
			// padding.
			if (!c.floating && (layout.kind == LayoutStyle.ROWS || layout.kind == LayoutStyle.WRAP)) {
				x += (x > 0 ? gap() : 0) + cw;
				w = x;
			} else
				w = Math.max(w, cw);
		}
		return Math.max(w + paddingLeft + paddingRight, super.measureWidth());
	}

	@Override
	protected int measureHeight() {
		int h = 0, y = 0;
		for (Widget c : children) {
			if (!c.visible)
				continue;
			int ch = c.resolveHeight(0) + c.marginTop + c.marginBottom;
			// Heights are summed only for COLUMNS; ROWS and WRAP take the tallest child.
			if (!c.floating && layout.kind == LayoutStyle.COLUMNS) {
				y += (y > 0 ? gap() : 0) + ch;
				h = y;
			} else
				h = Math.max(h, ch);
		}
		return Math.max(h + paddingTop + paddingBottom, super.measureHeight());
	}

	@Override
	void layoutChildren() {
		Rect area = contentArea();
		int aw = area.width(), ah = area.height();
		int gap = gap();
		int n = children.size();
		int[] w = new int[n], h = new int[n];
		// Main-axis fill children share what the others leave.
		int used = 0, fills = 0, count = 0;
		for (int i = 0; i < n; i++) {
			Widget c = children.get(i);
			if (!c.visible)
				continue;
			if (c.floating) {
				w[i] = c.resolveWidth(aw);
				h[i] = c.resolveHeight(ah);
				continue;
			}
			count++;
			// fillCross stretches each child across the cross axis to the area size minus its
			// margins.
			w[i] = layout.fillCross && layout.kind == LayoutStyle.COLUMNS ? aw - c.marginLeft - c.marginRight : c.resolveWidth(aw);
			h[i] = layout.fillCross && layout.kind == LayoutStyle.ROWS ? ah - c.marginTop - c.marginBottom : c.resolveHeight(ah);
			if (layout.kind == LayoutStyle.ROWS) {
				if (c.fillWidth)
					fills++;
				else
					used += w[i] + c.marginLeft + c.marginRight;
			} else if (layout.kind == LayoutStyle.COLUMNS) {
				if (c.fillHeight)
					fills++;
				else
					used += h[i] + c.marginTop + c.marginBottom;
			}
		}
		// Main-axis space left after fixed children and the gaps between counted children, never
		// below 0. Example: ROWS with aw 300, fixed widths 100 and 80, one fill child and gap 10
		// gives 300 - 180 - 20 = 100.
		int free = Math.max(0, (layout.kind == LayoutStyle.ROWS ? aw : ah) - used - gap * Math.max(0, count - 1));
		int x = area.left - scrollX, y = area.top - scrollY;
		if (layout.centered && fills == 0)
			x += free / 2;
		int rowHeight = 0;
		contentWidth = contentHeight = 0;
		for (int i = 0; i < n; i++) {
			Widget c = children.get(i);
			if (!c.visible)
				continue;
			switch (c.floating ? LayoutStyle.OVERLAY : layout.kind) {
			case LayoutStyle.ROWS:
				if (c.fillWidth)
					w[i] = free / fills - c.marginLeft - c.marginRight;
				// Each ROWS cell spans the full content height, with the child vertically centred
				// in it.
				c.place(new Rect(x, area.top - scrollY, x + w[i] + c.marginLeft + c.marginRight, area.top - scrollY + ah),
						w[i], h[i], Align.Left, VAlign.Center);
				x += w[i] + c.marginLeft + c.marginRight + gap;
				break;
			case LayoutStyle.COLUMNS:
				if (c.fillHeight)
					h[i] = free / fills - c.marginTop - c.marginBottom;
				c.place(new Rect(area.left - scrollX, y, area.left - scrollX + aw, y + h[i] + c.marginTop + c.marginBottom),
						w[i], h[i], Align.Left, VAlign.Top);
				y += h[i] + c.marginTop + c.marginBottom + gap;
				break;
			case LayoutStyle.WRAP:
				int cw = w[i] + c.marginLeft + c.marginRight;
				// A new row starts only when the child is not first on its row and would cross the
				// right edge, so a child wider than the area sits alone on its row.
				if (x > area.left - scrollX && x + cw > area.right - scrollX) {
					x = area.left - scrollX;
					y += rowHeight + gap;
					rowHeight = 0;
				}
				c.place(new Rect(x, y, x + cw, y + h[i] + c.marginTop + c.marginBottom), w[i], h[i], Align.Left, VAlign.Top);
				x += cw + gap;
				rowHeight = Math.max(rowHeight, h[i] + c.marginTop + c.marginBottom);
				break;
			default:
				c.place(new Rect(area.left - scrollX, area.top - scrollY, area.right - scrollX, area.bottom - scrollY),
						w[i], h[i], Align.Left, VAlign.Top);
			}
			// The scroll is added back so the extent is measured in unscrolled coordinates from
			// the content area's corner, which is what scrollBy compares against.
			contentWidth = Math.max(contentWidth, c.bounds.right + c.marginRight + scrollX - area.left);
			contentHeight = Math.max(contentHeight, c.bounds.bottom + c.marginBottom + scrollY - area.top);
		}
	}

	//--------------------------------------------------------------------------
	// 绘制、更新、触控
	//--------------------------------------------------------------------------

	@Override
	protected void drawContent(Canvas canvas) {
		canvas.save();
		// Clipping to the content area keeps scrolled children out of the padding; restore removes
		// the clip.
		if (clip)
			canvas.clipRect(contentArea());
		for (Widget child : getChildren())
			child.draw(canvas);
		canvas.restore();
	}

	@Override
	public void update() {
		super.update();
		for (Widget child : getChildren())
			child.update();
	}

	/** 子控件在上（后加的在最上），都不接时自己接。 */
	@Override
	public void dispatchTouch(TouchEvent event) {
		if (!visible || !bounds.contains(event.x, event.y))
			return;
		// A clipping container offers only touches inside its content area to its children, but
		// still handles touches on its own padding.
		if (!clip || contentArea().contains(event.x, event.y)) {
			Widget[] list = getChildren();
			for (int i = list.length - 1; i >= 0; i--) {
				list[i].dispatchTouch(event);
				if (event.isConsumed())
					return;
			}
		}
		super.dispatchTouch(event);
	}

	/** 拖动：最里层可滚动的容器按拖动方向滚动。 */
	@Override
	public void dispatchMotion(MotionEvent event) {
		if (!visible || !bounds.contains(event.x, event.y))
			return;
		for (Widget child : getChildren()) {
			child.dispatchMotion(event);
			if (event.isConsumed())
				return;
		}
		// The drag is inverted: dragging up gives a negative dy, which raises scrollY. The event
		// is consumed only when scrolling is possible, so otherwise an outer container gets a
		// chance.
		if (scrollable && scrollBy(vertical ? 0 : -event.dx, vertical ? -event.dy : 0))
			event.consume();
	}

	/** 在内容范围内滚动，返回是否有内容可滚。 */
	boolean scrollBy(int dx, int dy) {
		Rect area = contentArea();
		int maxX = Math.max(0, contentWidth - area.width());
		int maxY = Math.max(0, contentHeight - area.height());
		// Example: content height 500 in an area of 300 allows scrollY from 0 to 200. The method
		// still returns true when already at the limit, which keeps outer containers from
		// scrolling.
		if (maxX == 0 && maxY == 0)
			return false;
		scrollX = Math.max(0, Math.min(maxX, scrollX + dx));
		scrollY = Math.max(0, Math.min(maxY, scrollY + dy));
		// Lays out again at once so children move before the next draw.
		layoutChildren();
		return true;
	}
}
