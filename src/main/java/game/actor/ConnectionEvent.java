/*
 * An event carrying a connection status code, dispatched like any other ClickEvent.
 */
package game.actor;

/**
 * 连接状态：0 已连接，1 连接断开，2 连接失败，4 安全限制。
 */
public class ConnectionEvent extends ClickEvent {

	public final byte status;

	public ConnectionEvent(byte status) {
		this.status = status;
	}
}
