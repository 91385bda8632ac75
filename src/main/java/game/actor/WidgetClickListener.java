/*
 * Abstract ClickListener holding a widget reference for subclasses' onClick; setTarget rebinds it.
 */
package game.actor;

/**
 * 绑定一个控件的点击监听。
 */
public abstract class WidgetClickListener implements ClickListener {

	protected Widget target;

	public WidgetClickListener(Widget target) {
		this.target = target;
	}

	public void setTarget(Widget target) {
		this.target = target;
	}
}
