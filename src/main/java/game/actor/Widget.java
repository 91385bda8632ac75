/*
 * Base for on-screen controls. A widget works out its size from fixed, percentage, fill or content
 * rules, places itself in a rectangle given by its parent or layer, draws its image stack, and
 * turns touches into press, click and long-press callbacks. Parents call
 * resolveWidth/resolveHeight and then place, which stores screen-coordinate bounds and then calls
 * layoutChildren so subclasses lay out inside the new bounds. A touch goes in two steps:
 * dispatchTouch marks the widget pressed and takes the event, and a later release fires the click
 * only if the finger is still inside.
 */
package game.actor;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 控件基类：大小（固定、百分比、撑满或按内容）、边距、对齐、图像、状态与点击。
 * 父容器排版时调用 place 确定 bounds（屏幕坐标）。
 */
public class Widget extends Sprite {

	/**
	 * Screen rectangle from the last place or setBounds call. Hit tests in dispatchTouch and
	 * release read it, as do the fill and percent branches of getWidth/getHeight. The same
	 * instance is reset in place rather than replaced.
	 */
	final Rect bounds = new Rect();
	Container parent = null;

	/** 固定大小，0 表示未设置 */
	int width, height;
	/**
	 * Percent of the parent's available size, where 0 means unset. Setting a percent clears the
	 * fixed size and fill flag on that axis.
	 */
	int widthPercent, heightPercent;
	/**
	 * fillWidth/fillHeight take the available size minus margins. autoSize makes the fixed size
	 * ignored, so the content size wins.
	 */
	boolean fillWidth, fillHeight, autoSize;
	/** 浮动：不占父容器的排列位置，按自己的对齐叠放 */
	boolean floating;
	int marginLeft, marginTop, marginRight, marginBottom;
	int paddingLeft, paddingTop, paddingRight, paddingBottom;
	int spacing;
	/**
	 * Added to the result of place after alignment, so margins and alignment are worked out first.
	 */
	int offsetX, offsetY;
	/** null 表示由父容器决定 */
	Align align = null;
	VAlign valign = null;

	boolean visible = true;
	boolean clickable = false;
	boolean enabled = true;
	/**
	 * pressed is set by dispatchTouch and cleared by release or setActive(false). Any of pressed,
	 * selected or checked switches draw to selectedBackground.
	 */
	boolean pressed, active, checked, selected;

	Image background, selectedBackground, image, content, foreground;
	private Object tag;
	ClickListener clickListener, rightClickListener;

	public Widget() {
	}

	/** 普通背景与选中（按下）时的背景，后者可为 null。 */
	public Widget(Image normal, Image selected) {
		this.background = normal;
		this.selectedBackground = selected;
	}

	//--------------------------------------------------------------------------
	// 大小
	//--------------------------------------------------------------------------

	/** 固定大小；后设的大小取代先设的百分比与撑满。 */
	public void setSize(int width, int height) {
		setWidth(width);
		setHeight(height);
	}

	public void setWidth(int width) {
		this.width = width;
		widthPercent = 0;
		fillWidth = false;
	}

	public void setHeight(int height) {
		this.height = height;
		heightPercent = 0;
		fillHeight = false;
	}

	/** 固定大小；未固定时为内容大小，百分比或撑满时为上次排版的大小。 */
	public int getWidth() {
		// Order is a fixed size unless autoSize, then the last laid-out size for fill or percent,
		// then the measured content size. For example, fillWidth with width 0 returns
		// bounds.width(), which is 0 before the first layout.
		if (width > 0 && !autoSize)
			return width;
		if (fillWidth || widthPercent > 0)
			return bounds.width();
		return measureWidth();
	}

	public int getHeight() {
		if (height > 0 && !autoSize)
			return height;
		if (fillHeight || heightPercent > 0)
			return bounds.height();
		return measureHeight();
	}

	public void setFloating(boolean floating) {
		this.floating = floating;
	}

	public void setAutoSize(boolean autoSize) {
		this.autoSize = autoSize;
	}

	public void setFillWidth(boolean fill) {
		this.fillWidth = fill;
	}

	public void setFillHeight(boolean fill) {
		this.fillHeight = fill;
	}

	public void setFillParent(boolean fill) {
		fillWidth = fill;
		fillHeight = fill;
	}

	/** 占父容器内容区的百分比。 */
	public void setLayoutSize(int widthPercent, int heightPercent) {
		setWidthPercent(widthPercent);
		setHeightPercent(heightPercent);
	}

	public void setWidthPercent(int percent) {
		this.widthPercent = percent;
		width = 0;
		fillWidth = false;
	}

	public void setHeightPercent(int percent) {
		this.heightPercent = percent;
		height = 0;
		fillHeight = false;
	}

	/** 内容的自然宽度（不含外边距）。 */
	protected int measureWidth() {
		// Padding plus the larger of the image and background sizes; content and foreground do not
		// count. For example, a 64-wide image on a 48-wide background with padding 4 on each side
		// gives 72.
		return paddingLeft + paddingRight + Math.max(naturalWidth(image), naturalWidth(background));
	}

	protected int measureHeight() {
		return paddingTop + paddingBottom + Math.max(naturalHeight(image), naturalHeight(background));
	}

	private static int naturalWidth(Image img) {
		return img == null ? 0 : img.width;
	}

	private static int naturalHeight(Image img) {
		return img == null ? 0 : img.height;
	}

	/** 在 avail 宽度内的实际宽度。 */
	int resolveWidth(int avail) {
		// Fill wins over percent, which wins over a fixed size. With avail 300 and margins of 10
		// each side, fill gives 280 and 50 percent gives 150, since percent ignores margins. Only
		// the fill branch clamps at 0.
		if (fillWidth)
			return Math.max(0, avail - marginLeft - marginRight);
		if (widthPercent > 0)
			return avail * widthPercent / 100;
		if (width > 0 && !autoSize)
			return width;
		return measureWidth();
	}

	/**
	 * Same order as resolveWidth, using the top and bottom margins.
	 */
	int resolveHeight(int avail) {
		if (fillHeight)
			return Math.max(0, avail - marginTop - marginBottom);
		if (heightPercent > 0)
			return avail * heightPercent / 100;
		if (height > 0 && !autoSize)
			return height;
		return measureHeight();
	}

	//--------------------------------------------------------------------------
	// 边距与对齐
	//--------------------------------------------------------------------------

	public void setMargin(int margin) {
		setMargin(margin, margin, margin, margin);
	}

	public void setMargin(int left, int top, int right, int bottom) {
		marginLeft = left;
		marginTop = top;
		marginRight = right;
		marginBottom = bottom;
	}

	public void setPadding(int padding) {
		setPadding(padding, padding, padding, padding);
	}

	/** 左右与上下的内边距。 */
	public void setPadding(int horizontal, int vertical) {
		setPadding(horizontal, vertical, horizontal, vertical);
	}

	public void setPadding(int left, int top, int right, int bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
	}

	/** 撑满父容器，四周各留 horizontal、vertical 的距离。 */
	public void setInsets(int horizontal, int vertical) {
		setFillParent(true);
		setMargin(horizontal, vertical, horizontal, vertical);
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	/** 排版后再平移的距离。 */
	public void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	public void setAlign(Align align) {
		this.align = align;
	}

	public void setAlign(Align align, VAlign valign) {
		this.align = align;
		this.valign = valign;
	}

	public void setHorizontalAlign(Align align) {
		this.align = align;
	}

	public void setVAlign(VAlign valign) {
		this.valign = valign;
	}

	/**
	 * 在 area 内放置 w×h 的自己：按对齐（未设置时用 defAlign/defVAlign）与外边距，再加偏移。
	 */
	void place(Rect area, int w, int h, Align defAlign, VAlign defVAlign) {
		// The widget's own alignment overrides the parent's default. A null default with no own
		// setting falls into the left/top branch below.
		Align a = align != null ? align : defAlign;
		VAlign v = valign != null ? valign : defVAlign;
		int x, y;
		// Right and bottom count inward from the far edge minus the far margin. Centre splits the
		// leftover space shifted by half the margin difference: area 0..100, w 40, marginLeft 10,
		// marginRight 0 gives x = (100 - 40 + 10) / 2 = 35.
		if (a == Align.Right)
			x = area.right - marginRight - w;
		else if (a == Align.Center)
			x = area.left + (area.width() - w + marginLeft - marginRight) / 2;
		else
			x = area.left + marginLeft;
		if (v == VAlign.Bottom)
			y = area.bottom - marginBottom - h;
		else if (v == VAlign.Center)
			y = area.top + (area.height() - h + marginTop - marginBottom) / 2;
		else
			y = area.top + marginTop;
		// The offset is added last, so it moves the widget without changing how alignment used the
		// margins.
		setBounds(x + offsetX, y + offsetY, w, h);
	}

	void setBounds(int x, int y, int w, int h) {
		bounds.set(x, y, x + w, y + h);
		// Child layout runs right after bounds change, so containers place children against the
		// new rectangle.
		layoutChildren();
	}

	/** 顶层控件（直接放在层里）按对齐放在层的范围内。 */
	@Override
	public void layout(Rect area) {
		// A top-level widget gets Left/Top as its default alignment and the whole area as its
		// available size.
		place(area, resolveWidth(area.width()), resolveHeight(area.height()), Align.Left, VAlign.Top);
	}

	/** bounds 确定后排版子控件。 */
	void layoutChildren() {
	}

	public Rect getBounds() {
		return bounds;
	}

	public Rect getRect() {
		return bounds;
	}

	public Container getParent() {
		return parent;
	}

	/** 触控焦点链上的下一个控件。 */
	public Widget getNext() {
		// The focus chain simply climbs to the parent, so a top-level widget returns null.
		return parent;
	}

	//--------------------------------------------------------------------------
	// 图像
	//--------------------------------------------------------------------------

	public void setBackground(Image background) {
		this.background = background;
	}

	public Image getBackground() {
		return background;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public void setContent(Image content) {
		this.content = content;
	}

	public Image getContent() {
		return content;
	}

	/** 前景（如边框 BorderStyle、底边的分隔线 Divider）画在最上面。 */
	public void setForeground(Image foreground) {
		this.foreground = foreground;
	}

	@Override
	public void draw(Canvas canvas) {
		if (!visible)
			return;
		// selectedBackground replaces the normal one while pressed, selected or checked, but only
		// when it exists. Background, image and content draw in that order, then subclass content,
		// then the foreground on top.
		Image bg = (pressed || selected || checked) && selectedBackground != null ? selectedBackground : background;
		if (bg != null)
			bg.draw(canvas, this);
		if (image != null)
			image.draw(canvas, this);
		if (content != null)
			content.draw(canvas, this);
		drawContent(canvas);
		if (foreground != null)
			foreground.draw(canvas, this);
	}

	/** 图像之上、前景之下的自身内容（文字、子控件）。 */
	protected void drawContent(Canvas canvas) {
	}

	@Override
	public void update() {
		// Each non-null image is advanced once per call; selectedBackground is not updated here.
		if (background != null)
			background.update();
		if (image != null)
			image.update();
		if (content != null)
			content.update();
		if (foreground != null)
			foreground.update();
	}

	//--------------------------------------------------------------------------
	// 状态
	//--------------------------------------------------------------------------

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/** 可点：接下落在自己范围内的触控，不再传给下面。 */
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isPressed() {
		return pressed;
	}

	public boolean isActive() {
		return active;
	}

	/** 失去激活时按下状态一并取消，松开时就不再点击。 */
	public void setActive(boolean active) {
		this.active = active;
		// Clearing pressed stops the pending release from firing a click.
		if (!active)
			pressed = false;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}

	//--------------------------------------------------------------------------
	// 点击与触控
	//--------------------------------------------------------------------------

	public void setClickListener(ClickListener listener) {
		this.clickListener = listener;
	}

	/** 右键（长按）监听。 */
	public void setOnRightClick(ClickListener listener) {
		this.rightClickListener = listener;
	}

	/** 能否接下触控：可见、可用，并且可点击或有监听。 */
	boolean isTouchable() {
		// A widget with any listener takes touches even when setClickable was never called.
		// Invisible or disabled widgets never take them.
		return visible && isEnabled() && (clickable || clickListener != null || rightClickListener != null);
	}

	/**
	 * 按下：落在范围内且可触控时接下事件。长按（rightClick）直接调用右键监听，松开时不再点击。
	 */
	@Override
	public void dispatchTouch(TouchEvent event) {
		// A miss leaves the event untouched, so other widgets can still take it.
		if (!visible || !bounds.contains(event.x, event.y) || !isTouchable())
			return;
		// The target is recorded and the event consumed before any listener runs, so the listener
		// sees both already set.
		event.target = this;
		event.consume();
		// A long press never leaves the widget pressed, so its release cannot also fire a normal
		// click.
		if (event.rightClick) {
			pressed = false;
			if (rightClickListener != null)
				rightClickListener.onClick(event);
		} else
			pressed = true;
	}

	/** 松开：仍在范围内则点击。 */
	public void release(TouchEvent event) {
		if (!pressed)
			return;
		// pressed is cleared before the listener runs. The click also needs the widget still
		// enabled and the release point inside bounds, so sliding off the widget before lifting
		// cancels it.
		pressed = false;
		if (clickListener != null && isEnabled() && bounds.contains(event.x, event.y))
			clickListener.onClick(event);
	}

	/** 触控焦点链上的移动，默认不接。 */
	public void touch(TouchEvent event) {
	}

	public void hover(TouchEvent event) {
	}

	public void leave(TouchEvent event) {
	}
}
