/*
 * A container that turns scrolling on when it is built and otherwise behaves like any container.
 */
package game.actor;

/**
 * 可拖动滚动的容器（裁剪到自己的范围）。
 */
public class ScrollBox extends Container {

	public ScrollBox() {
		setScrollable(true);
	}
}
