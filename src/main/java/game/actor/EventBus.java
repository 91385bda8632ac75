package game.actor;

/**
 * 服务器推送的通知（24580）显示给玩家。
 */
public final class EventBus {

	public static final EventBus instance = new EventBus();

	public void dispatch(Notice notice) {
		NpcDialog.showNotice(notice);
	}
}
