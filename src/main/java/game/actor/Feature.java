/*
 * Gate that is open only when the main-view gate is open and the toolbar is not suspended.
 */
package game.actor;

/**
 * 主功能（出售等）可用：主界面显示着，且没有全屏面板挂起工具栏。
 */
public final class Feature implements Gate {

	public static final Feature MAIN = new Feature();

	@Override
	public boolean isOpen() {
		return Gate.MAIN.isOpen() && !Toolbar.instance.isSuspended();
	}
}
