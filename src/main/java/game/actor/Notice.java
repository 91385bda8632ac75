/*
 * A server notice that reuses TextMessage's reading, plus a static helper that shows the
 * locked-slot message.
 */
package game.actor;

/**
 * A notice pushed by the server (24580): a text message, bit 1 text UTF.
 */
public class Notice extends TextMessage {

	private static final String[] CONTAINERS = { "", "背包", "仓库" };

	/** A locked slot's message: container 1 bag, 2 warehouse, 9 trade; key is the level that opens it. */
	public static void show(byte container, int key) {
		// Containers 1 and 2 index the table. 3 and up, such as 9, use the trade label, and 0
		// gives an empty name.
		MessageBox.show((container < CONTAINERS.length ? CONTAINERS[container] : "交易栏") + "的这一格在" + key + "级开启");
	}
}
