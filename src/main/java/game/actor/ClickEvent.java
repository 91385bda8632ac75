/*
 * Base event type with a consumed flag that every dispatch loop checks, so handling stops at the
 * first consumer.
 */
package game.actor;

/**
 * 事件基类：点击、触控、网络包都以它派发。第一个处理者调用 consume 后，派发停止。
 */
public class ClickEvent implements Cloneable {

	boolean consumed = false;

	/** 同一事件的一份副本，还没有人接下。 */
	ClickEvent copy() {
		// Makes a shallow copy; the class implements Cloneable, so the catch branch cannot be
		// reached.
		try {
			ClickEvent copy = (ClickEvent) clone();
			copy.consumed = false;
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	public void consume() {
		consumed = true;
	}

	public boolean isConsumed() {
		return consumed;
	}
}
