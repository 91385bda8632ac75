/*
 * Three fixed layers, each holding an ordered list of sprites: later items are drawn on top and
 * receive events first. Every pass iterates over a snapshot copy, so a sprite may add or remove
 * items while it is being updated, drawn or dispatched to.
 */
package game.actor;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示层（低、中、顶）：按加入顺序排版和绘制其中的元素，事件与触控从最上面的元素开始派发。
 */
public final class ViewLayer {

	public enum LayerLevel {
		low, mid, top
	}

	/**
	 * Indexed by LayerLevel ordinal, so this array and the enum must keep the same length and
	 * order.
	 */
	private static final ViewLayer[] layers = { new ViewLayer(), new ViewLayer(), new ViewLayer() };

	private final ArrayList<Sprite> items = new ArrayList<Sprite>();
	private final Rect bounds = new Rect();

	public static ViewLayer getLayer(LayerLevel level) {
		return layers[level.ordinal()];
	}

	/** 加入元素（已在层中则不变），然后调用它的 onAttach。 */
	public void add(Sprite sprite) {
		if (items.contains(sprite))
			return;
		items.add(sprite);
		sprite.onAttach();
	}

	/** 把控件加入层中最上面的容器（正在挂载的窗口），已在其中的跳过。 */
	public void add(List<Widget> widgets) {
		// Does nothing unless the topmost item is a Container; widgets already in it are skipped,
		// so repeated calls add no duplicates.
		if (widgets == null || items.isEmpty() || !(items.get(items.size() - 1) instanceof Container))
			return;
		Container top = (Container) items.get(items.size() - 1);
		for (Widget widget : widgets)
			if (!top.contains(widget))
				top.add(widget);
	}

	public void remove(Sprite sprite) {
		items.remove(sprite);
	}

	public boolean contains(Sprite sprite) {
		return items.contains(sprite);
	}

	public void clear() {
		items.clear();
	}

	public void setItems(List<Sprite> list) {
		items.clear();
		// Goes through add, so duplicates in list are dropped and each sprite gets onAttach.
		for (Sprite sprite : list)
			add(sprite);
	}

	private Sprite[] snapshot() {
		return items.toArray(new Sprite[items.size()]);
	}

	/** 每帧更新其中的元素。 */
	public void refresh() {
		for (Sprite sprite : snapshot())
			sprite.update();
	}

	public void setBounds(int left, int top, int right, int bottom) {
		bounds.set(left, top, right, bottom);
	}

	private void layout() {
		for (Sprite sprite : snapshot())
			sprite.layout(bounds);
	}

	/** 有模态窗口时把下面的内容压暗。 */
	public void drawBackground(Canvas canvas) {
		for (Sprite sprite : snapshot()) {
			// A single dim covers the whole canvas if any sprite is modal, however many modal
			// sprites there are.
			if (sprite.isModal()) {
				canvas.drawColor(0x80000000);
				return;
			}
		}
	}

	public void drawContent(Canvas canvas) {
		// Layout runs before drawing and before touch or motion dispatch, so positions match the
		// current bounds; dispatchEvent does not run it.
		layout();
		for (Sprite sprite : snapshot())
			sprite.draw(canvas);
	}

	public void dispatchEvent(ClickEvent event) {
		Sprite[] list = snapshot();
		for (int i = list.length - 1; i >= 0 && !event.isConsumed(); i--)
			list[i].dispatchEvent(event);
	}

	/** 从上往下派发；模态元素接下它之下的一切触控。 */
	public void dispatchTouch(TouchEvent event) {
		layout();
		Sprite[] list = snapshot();
		for (int i = list.length - 1; i >= 0 && !event.isConsumed(); i--)
			list[i].dispatchTouch(event);
	}

	public void dispatchMotion(MotionEvent event) {
		layout();
		Sprite[] list = snapshot();
		for (int i = list.length - 1; i >= 0 && !event.isConsumed(); i--)
			list[i].dispatchMotion(event);
	}
}
