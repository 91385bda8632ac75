/*
 * Event wrapping a packet. matches compares only opcodes, so a key made by forOpcode matches any
 * received packet with that opcode.
 */
package game.actor;

/**
 * 收到的一个数据包。forOpcode 造出按 opcode 注册监听用的键。
 */
public class ListRequestEvent extends ClickEvent {

	public final Packet packet;

	public ListRequestEvent(Packet packet) {
		this.packet = packet;
	}

	public static ListRequestEvent forOpcode(short opcode) {
		return new ListRequestEvent(Packet.createRequest(opcode));
	}

	/** 事件是否是同一 opcode 的数据包。 */
	public boolean matches(ClickEvent event) {
		return event instanceof ListRequestEvent
				&& ((ListRequestEvent) event).packet.getOpcode() == packet.getOpcode();
	}
}
