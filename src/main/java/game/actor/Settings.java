/*
 * Static state shared across screens: which dialog or panel is up, the battle log and battle
 * panel, and the battle flags.
 */
package game.actor;

/**
 * 界面与战斗的全局状态。
 */
public class Settings {

	/** 1：有对话框挂起工具栏（currentDialog） */
	public static int uiState = 0;
	public static Node currentDialog = null;
	/** 1：有全屏面板打开（activePanel） */
	public static int panelState = 0;
	public static Node activePanel = null;
	/** 战斗过程的消息 */
	public static HeroView battleLog = HeroView.create();
	/** 战斗画面 */
	public static Node battlePanel = new Window();
	public static int battleState = 0;
	public static boolean battleFlag = false;
	public static boolean saveRequested = false;

	/** 选中的一项设置的说明 */
	String selected = null;
	DetailView detailView = null;

	/** 显示选中设置的说明。 */
	class DetailView {
		void show(String text) {
			MessageBox.show(text);
		}
	}
}
