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

	public static void add(short key, short duration) {
		instance.put(key, duration);
	}

	public static void removeValue(short key) {
		instance.removeValue(key);
	}
	public static void startDefault() {
		// Key 0 with duration 0 is the default entry that removeDefaultIfActive removes.
		instance.put((short)0, (short)0);
	}
	public static void removeDefaultIfActive() {
		if(instance.isShowing())
			instance.removeKey((short)0);
	}
	public static void clearIfActive() {
		if(instance.isShowing())
			instance.clearAll();
	}

	public static boolean isActive() {
		return instance.isShowing();
	}

	public static void init() {
		instance = new TimedPopupStore();
	}

	/**
	 * Blocking popup kept open while any key is stored. Each key maps to a duration, and removing
	 * the last entry closes the window.
	 */
	static final class TimedPopupStore extends Window {
		static final boolean	assertionsDisabled	= !TimedPopupManager.class.desiredAssertionStatus();
		Map						entries				= null;

		TimedPopupStore() {
			setAlign(Align.Center, VAlign.Center);
			setBlocksInput(true);
			setModal(true);
			setSize(100, 100);
			setBackground(new ColorFill(0x9b, 0));
			entries = new HashMap();
		}

		void removeValue(short value) {
			for (Iterator iter = entries.entrySet().iterator(); iter.hasNext();) {
				Map.Entry entry = (Map.Entry)iter.next();
				if (((Short)entry.getValue()).shortValue() == value)
					iter.remove();
			}
			if (entries.isEmpty())
				clearAll();
		}

		void put(short key, short dur) {
			// Duplicate keys fail only when assertions are enabled; otherwise the old duration is
			// overwritten.
			if (!assertionsDisabled && entries.containsKey(key))
				throw new AssertionError();
			entries.put(key, dur);
			if (!isShowing()) {
				show();
			}
			// When it fires, the remover drops every entry whose duration equals dur, not just
			// this key.
			addListener(dur, new TimedPopupRemover(this, dur));
		}

		void removeKey(short key) {
			if (entries.containsKey(key))
				entries.remove(Short.valueOf(key));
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
