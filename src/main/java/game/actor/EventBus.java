/*
 * Single shared dispatcher: each notice turns on the scene effect, then shows in NpcDialog.
 */
package game.actor;

/**
 * 服务器推送的通知（24580）显示给玩家，地图上同时放一次特效。
 */
public final class EventBus {

	public static final EventBus instance = new EventBus();

	public void dispatch(Notice notice) {
		GameScene.getInstance().setEffect(true);
		NpcDialog.showNotice(notice);
	}
}
