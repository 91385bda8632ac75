package game.actor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Static front for one shared TimedPopupStore. init() must run before any other method, or the
 * instance is null.
 */
public final class TimedPopupManager {
	private static TimedPopupStore instance = null;

	public static void removeKey(short key) {
		instance.removeKey(key);
	}

	public static void add(short key, short reply) {
		instance.put(key, reply);
	}

	public static void removeValue(short reply) {
		instance.removeValue(reply);
	}
	public static void startDefault() {
		// Key 0 with reply 0 is the default entry that removeDefaultIfActive removes.
		instance.put((short)0, (short)0);
	}
	public static void removeDefaultIfActive() {
		if(instance.isOpen())
			instance.removeKey((short)0);
	}
	public static void clearIfActive() {
		if(instance.isOpen())
			instance.clearAll();
	}

	public static boolean isActive() {
		return instance.isOpen();
	}

	public static void init() {
		instance = new TimedPopupStore();
	}

	/**
	 * Blocking popup kept open while any key is stored. Each key maps to the opcode of the reply
	 * that ends its wait, and removing the last entry closes the window.
	 */
	static final class TimedPopupStore extends Window {
		Map<Short, Short>		entries				= null;

		TimedPopupStore() {
			setAlign(Align.Center, VAlign.Center);
			setModal(true);
			setModal(true);
			setSize(100, 100);
			setBackground(new ColorFill(0x9b, 0));
			entries = new HashMap<>();
		}

		void removeValue(short reply) {
			for (Iterator<Map.Entry<Short, Short>> iter = entries.entrySet().iterator(); iter.hasNext();) {
				Map.Entry<Short, Short> entry = iter.next();
				if (entry.getValue() == reply)
					iter.remove();
			}
			if (entries.isEmpty())
				clearAll();
		}

		void put(short key, short reply) {
			// Duplicate keys fail only when assertions are enabled; otherwise the old reply is
			// overwritten.
			assert !entries.containsKey(key);
			entries.put(key, reply);
			if (!isOpen()) {
				open();
			}
			// When the reply arrives, the remover drops every entry waiting for it, not just this
			// key.
			addListener(reply, new TimedPopupRemover(this, reply));
		}

		void removeKey(short key) {
			if (entries.containsKey(key))
				entries.remove(key);
			if (entries.isEmpty())
				clearAll();
		}

		@Override
		public void onClose() {
			entries.clear();
			super.onClose();
		}

		void clearAll() {
			entries.clear();
			close();
		}
	}
}
