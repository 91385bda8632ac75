/*
 * Node subclass whose only behaviour is to put itself on the top view layer when constructed.
 */
package game.actor;

/**
 * 浮在上层的窗口（对话框、弹出面板、提示框）。
 */
public class Window extends Node {

	public Window() {
		setLayer(ViewLayer.LayerLevel.top);
	}
}
