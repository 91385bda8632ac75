/*
 * Condition a window checks before showing; MAIN wraps the main view.
 */
package game.actor;

/**
 * 窗口的开关条件：addGate 过的窗口只在所有 Gate 打开时显示。
 */
public interface Gate {

	/** 主界面显示着。 */
	Gate MAIN = MainView.instance;

	boolean isOpen();
}
