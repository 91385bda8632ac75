/*
 * A label that shows the time left until an uptime deadline as minutes and seconds, refreshed on
 * each update.
 */
package game.actor;

import android.os.SystemClock;

/**
 * 倒计时：setTime 后显示剩余的 分:秒，每帧更新，到 0 时 isFinished。
 */
public class CountdownLabel extends Label {

	/** 结束的时刻（uptime 毫秒），0 表示未开始 */
	private long end = 0;

	public CountdownLabel() {
		super("");
	}

	public void setTime(long millis) {
		// uptimeMillis is unaffected by changes to the wall clock.
		end = SystemClock.uptimeMillis() + millis;
		update();
	}

	public boolean isFinished() {
		return end > 0 && SystemClock.uptimeMillis() >= end;
	}

	@Override
	public void update() {
		super.update();
		if (end > 0) {
			// Rounds up, so 1 ms left shows 00:01 and 00:00 appears only at the end. Example:
			// 61500 ms becomes 62 s, shown as 01:02.
			long seconds = (Math.max(0, end - SystemClock.uptimeMillis()) + 999) / 1000;
			setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
		}
	}
}
