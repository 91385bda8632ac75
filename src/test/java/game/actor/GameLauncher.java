/*
 * Plays a text script of input commands against a live GameHost and echoes each command followed
 * by any new GameApp log lines. It runs as a Robolectric test method so the Android runtime is
 * available, and reads the file named by the script property, or script.txt. The host is always
 * stopped at the end, even when a command throws.
 */
package game.actor;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command's launcher (not part of the test run): starts the stand-in and GameApp, then plays the
 * script named by -Dscript, one command a line: tap X Y, hold X Y, drag X1 Y1 X2 Y2, type TEXT, wait MS,
 * shot NAME. It prints each command and what the app logs or toasts (GameApp logs each toast).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLauncher {

	/**
	 * Index of the next GameApp log entry to print; report advances it so each line prints once.
	 */
	private int logs;

	@Test
	public void run() throws Exception {
		GameHost host = new GameHost();
		try (BufferedReader script = new BufferedReader(new FileReader(System.getProperty("script", "script.txt")))) {
			// Prints whatever startup logged before the first command runs.
			report();
			String line;
			while ((line = script.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				System.out.println("> " + line);
				// Splitting into at most two parts keeps the rest of the line intact, so type gets
				// its text with inner spaces, while numeric commands split that rest again. A
				// missing or non-numeric argument throws and ends the run.
				String[] a = line.split("\\s+", 2);
				String[] n = a.length > 1 ? a[1].split("\\s+") : new String[0];
				switch (a[0]) {
				case "tap":
					host.tap(Integer.parseInt(n[0]), Integer.parseInt(n[1]));
					break;
				case "hold":
					host.hold(Integer.parseInt(n[0]), Integer.parseInt(n[1]));
					break;
				case "drag":
					host.drag(Integer.parseInt(n[0]), Integer.parseInt(n[1]), Integer.parseInt(n[2]), Integer.parseInt(n[3]));
					break;
				case "type":
					host.type(a.length > 1 ? a[1] : "");
					break;
				case "wait":
					host.waitMs(Long.parseLong(n[0]));
					break;
				case "shot":
					System.out.println("  wrote " + host.shot(n[0]));
					break;
				default:
					System.out.println("  unknown command");
				}
				report();
			}
		} finally {
			host.stop();
		}
	}

	/** Prints what the app logged or toasted since the last call. */
	private void report() {
		List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("GameApp");
		for (; logs < items.size(); logs++)
			System.out.println("  " + items.get(logs).msg);
	}
}
