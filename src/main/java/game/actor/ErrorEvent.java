/*
 * Event carrying the opcode of a request that failed to send.
 */
package game.actor;

/**
 * 请求 opcode 的 HTTP 发送失败。
 */
public class ErrorEvent extends ClickEvent {

	public final short opcode;

	public ErrorEvent(short opcode) {
		this.opcode = opcode;
	}
}
