/*
 * Base window that lives in one ViewLayer. open() adds it to its layer and fires onOpen then
 * onShow, close() removes it and fires onHide then onClose, and isOpen simply asks the layer.
 * Every update re-checks the gates first, so a window gated on another closes itself as soon as
 * that gate reports closed. layout either centres the window or, after anchor(), clamps it near a
 * point. Touch dispatch decides which taps the window swallows.
 */
package game.actor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * 窗口基类：打开时加入自己的层，关闭时离开。可带标题与边框，模态时挡住下面的触控；
 * addGate 过的窗口只在所有 Gate 打开时显示。
 */
public class Node extends Container implements Gate {

	/**
	 * The height kept for the title bar, used by both contentArea and measureHeight, so children
	 * start below the bar.
	 */
	static final int TITLE_HEIGHT = 32;

	/**
	 * The default layer is mid. Change it before the first open, because isOpen and close look up
	 * the current level and would miss a window added under another one.
	 */
	private ViewLayer.LayerLevel level = ViewLayer.LayerLevel.mid;
	private String title = null;
	private FrameStyle style = null;
	private boolean modal = false;
	/** 右上角有“关闭”框 */
	private boolean closable = false;
	/**
	 * Every gate must be open for the window to open or stay open. An empty list means no
	 * restriction.
	 */
	private final ArrayList<Gate> gates = new ArrayList<Gate>();
	/** WindowManager 显示的弹出框：锚点与对齐、离屏幕边的距离；点到框外时关闭 */
	private boolean popup = false;
	private int anchorX, anchorY;
	private Align anchorAlign;
	private VAlign anchorVAlign;
	private Rect screenPadding;
	private static final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Node() {
	}

	/** size：子控件的初始容量。 */
	public Node(int size) {
		children.ensureCapacity(size);
	}

	public void setLayer(ViewLayer.LayerLevel level) {
		this.level = level;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setStyle(FrameStyle style) {
		this.style = style;
	}

	public void setModal(boolean modal) {
		this.modal = modal;
	}

	/** 右上角显示“关闭”框，点它关闭窗口。 */
	public void setClosable(boolean closable) {
		this.closable = closable;
	}

	private Rect closeBox() {
		// A 50 by 28 box inset 2 px from the top-right corner, recomputed from the current bounds
		// on every draw and touch.
		return new Rect(bounds.right - 52, bounds.top + 2, bounds.right - 2, bounds.top + 30);
	}

	@Override
	public boolean isModal() {
		// A hidden modal window stops blocking input.
		return modal && visible;
	}

	public void addGate(Gate gate) {
		gates.add(gate);
	}

	private boolean gatesOpen() {
		for (Gate gate : gates)
			if (!gate.isOpen())
				return false;
		return true;
	}

	//--------------------------------------------------------------------------
	// 打开与关闭
	//--------------------------------------------------------------------------

	@Override
	public boolean isOpen() {
		return ViewLayer.getLayer(level).contains(this);
	}

	/** 加入层（其 onAttach 随之运行），然后 onOpen、onShow。 */
	public void open() {
		// Reopening an open window, or opening while any gate is closed, is ignored, so onOpen
		// never runs twice in a row.
		if (isOpen() || !gatesOpen())
			return;
		ViewLayer.getLayer(level).add(this);
		onOpen();
		onShow();
	}

	public void close() {
		if (!isOpen())
			return;
		ViewLayer.getLayer(level).remove(this);
		onHide();
		onClose();
	}

	public void setOpen(boolean open) {
		if (open)
			open();
		else
			close();
	}

	protected void onOpen() {
	}

	protected void onClose() {
	}

	protected void onShow() {
	}

	protected void onHide() {
	}

	protected void onLayout() {
	}

	public boolean checkTriggers() {
		return true;
	}

	/** 每帧：Gate 关上就关闭，否则检查触发器并更新子控件。 */
	@Override
	public void update() {
		// Gates are checked first, so a window behind a closed gate neither checks its triggers
		// nor updates its children in that frame.
		if (!gatesOpen()) {
			close();
			return;
		}
		checkTriggers();
		super.update();
	}

	//--------------------------------------------------------------------------
	// 排版与绘制
	//--------------------------------------------------------------------------

	/** 作为弹出框显示：(x, y) 是它 align/valign 那个角的位置。 */
	void anchor(int x, int y, Align align, VAlign valign, Rect padding) {
		// Nothing here clears popup, so from now on layout anchors this window and a tap outside
		// it closes it.
		popup = true;
		anchorX = x;
		anchorY = y;
		anchorAlign = align;
		anchorVAlign = valign;
		screenPadding = padding;
	}

	/** 未设对齐的窗口居中；弹出框放在锚点，并留在屏幕内。 */
	@Override
	public void layout(Rect area) {
		int w = resolveWidth(area.width()), h = resolveHeight(area.height());
		if (popup) {
			// x is the left edge found from the anchor corner, e.g. anchor 300 with width 120
			// gives x = 180 for Right and 240 for Center.
			int x = anchorAlign == Align.Right ? anchorX - w : anchorAlign == Align.Center ? anchorX - w / 2 : anchorX;
			int y = anchorVAlign == VAlign.Bottom ? anchorY - h : anchorVAlign == VAlign.Center ? anchorY - h / 2 : anchorY;
			// Clamps x into the area minus the padding. With an area of 0..800, padding 10 and
			// width 120, x stays within 10..670. If the window is wider than the space, the left
			// bound wins.
			x = Math.max(area.left + screenPadding.left, Math.min(x, area.right - screenPadding.right - w));
			y = Math.max(area.top + screenPadding.top, Math.min(y, area.bottom - screenPadding.bottom - h));
			setBounds(x, y, w, h);
		} else
			place(area, w, h, Align.Center, VAlign.Center);
		// onLayout runs after the bounds are final, so subclasses can place things relative to
		// them.
		onLayout();
	}

	@Override
	Rect contentArea() {
		Rect area = super.contentArea();
		// Moves children below the title bar. measureHeight adds the same amount, so the window
		// grows and the bar does not overlap them.
		if (title != null)
			area.top += TITLE_HEIGHT;
		return area;
	}

	@Override
	protected int measureHeight() {
		return super.measureHeight() + (title != null ? TITLE_HEIGHT : 0);
	}

	@Override
	public void draw(Canvas canvas) {
		if (!visible)
			return;
		// framePaint is static and shared by every Node, so each block sets its style and colour
		// before drawing. The frame is drawn only with a style and no background, and before the
		// children so they paint over it.
		if (style != null && background == null) {
			framePaint.setStyle(Paint.Style.FILL);
			framePaint.setColor(0xE0202838);
			canvas.drawRect(bounds, framePaint);
			framePaint.setStyle(Paint.Style.STROKE);
			framePaint.setStrokeWidth(2);
			framePaint.setColor(0xFFC8A860);
			canvas.drawRect(bounds, framePaint);
		}
		if (title != null) {
			framePaint.setStyle(Paint.Style.FILL);
			framePaint.setColor(0xFF5A3E1C);
			canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.top + TITLE_HEIGHT, framePaint);
			TextRenderer.draw(canvas, title, bounds.centerX(), bounds.top + TITLE_HEIGHT / 2, Align.Center, VAlign.Center,
					0xFF000000, 0xFFFFE080, 20);
		}
		super.draw(canvas);
		// Drawn after the children so the close box sits on top of them.
		if (closable && visible) {
			Rect box = closeBox();
			framePaint.setStyle(Paint.Style.FILL);
			framePaint.setColor(0xFFA03028);
			canvas.drawRect(box, framePaint);
			TextRenderer.draw(canvas, "关闭", box.centerX(), box.centerY(), Align.Center, VAlign.Center, 0xFF000000, -1, 16);
		}
	}

	/**
	 * 显示着的窗口接下落在它范围内、无人接的触控，模态窗口连它之外的也接下；点到弹出框之外时弹出框关闭，
	 * 这一下也不再落到地图上。低层的主界面铺满全屏，无人接的触控穿过它到地图。
	 */
	@Override
	public void dispatchTouch(TouchEvent event) {
		// A tap outside a popup closes it and is consumed before any child sees it.
		if (popup && !bounds.contains(event.x, event.y)) {
			close();
			event.consume();
			return;
		}
		// Checked before the children, so the close box wins even when a child lies under it.
		if (closable && visible && closeBox().contains(event.x, event.y)) {
			close();
			event.consume();
			return;
		}
		super.dispatchTouch(event);
		if (!event.isConsumed() && (isModal()
				|| level != ViewLayer.LayerLevel.low && visible && bounds.contains(event.x, event.y)))
			event.consume();
	}

	@Override
	public void dispatchMotion(MotionEvent event) {
		super.dispatchMotion(event);
		// Only modal windows swallow drags. A non-modal window lets unclaimed drags pass, even
		// inside its bounds.
		if (!event.isConsumed() && isModal())
			event.consume();
	}
}
