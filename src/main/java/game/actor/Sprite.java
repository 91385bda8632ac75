/*
 * The base element a ViewLayer holds; subclasses must supply layout and draw, while update, event
 * dispatch and modality default to doing nothing or returning false, and onAttach returns true.
 */
package game.actor;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * ViewLayer 中的元素：在层的范围内排版、绘制，并接收事件。
 */
public abstract class Sprite {

	/** 在层的范围 area 内确定自己的位置。 */
	public abstract void layout(Rect area);

	public abstract void draw(Canvas canvas);

	/** 每帧调用一次。 */
	public void update() {
	}

	/** 加入层时调用。 */
	public boolean onAttach() {
		return true;
	}

	public void dispatchTouch(TouchEvent event) {
	}

	public void dispatchMotion(MotionEvent event) {
	}

	public void dispatchEvent(ClickEvent event) {
	}

	/** 是否挡住下面各层的触控。 */
	public boolean isModal() {
		return false;
	}
}
