package game.actor;

/**
 * 事件基类：点击、触控、网络包都以它派发。第一个处理者调用 consume 后，派发停止。
 */
public class ClickEvent {

	boolean consumed = false;

	public void consume() {
		consumed = true;
	}

	public boolean isConsumed() {
		return consumed;
	}
}
