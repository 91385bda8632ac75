/*
 * Test harness that runs one game session in-process. It starts the GameServer, points
 * PacketSender and the GameApp launch intent at it, builds the activity through Robolectric, and
 * turns tap, hold, drag and typing requests into Android touch events and dialog input. Time
 * advances only through waitMs, which sleeps for the network and idles the paused main looper by
 * the same amount. find and the touch-down path draw the view first, so widget bounds and
 * visibility come from a fresh layout. stop closes open Nodes before tearing down the activity and
 * server, and both the constructor and stop clear the shared view layers.
 */
package game.actor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import com.game.app.GameApp;

import game.stub.GameServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of a run: starts the game-server stand-in, launches GameApp with both settings pointing at it,
 * and plays user input on the game view.
 */
public class GameHost {

	public final GameServer server;
	public final GameApp app;
	private final ActivityController<GameApp> controller;

	public GameHost() throws IOException {
		// ViewManager's layers outlive a single test, so anything left from an earlier run is
		// removed before the app starts.
		ViewManager.getInstance().clearLayers();
		server = GameServer.start();
		// PacketSender is one per process and keeps the first address it is given.
		PacketSender.getInstance().setUrl(server.url());
		Intent intent = new Intent().putExtra("server_address", server.address()).putExtra("server_url", server.url());
		controller = Robolectric.buildActivity(GameApp.class, intent).setup();
		app = controller.get();
		// Connected, and the stand-in's first pushes applied.
		for (int i = 0; i < 100 && server.connectionCount() == 0; i++)
			waitMs(50);
		// The extra 300 ms lets the server's first pushes arrive and be applied on the looper.
		waitMs(300);
	}

	/** Closes every open window (so each runs its onClose), then stops the app and the stand-in. */
	public void stop() {
		// items returns a copy, so a close that removes a Node from its layer does not disturb
		// this loop.
		for (ViewLayer.LayerLevel level : ViewLayer.LayerLevel.values())
			for (Sprite sprite : items(level))
				if (sprite instanceof Node)
					((Node) sprite).close();
		// Activity teardown follows the lifecycle order pause, stop, destroy before the server
		// stops.
		controller.pause().stop().destroy();
		server.stop();
		ViewManager.getInstance().clearLayers();
	}

	View view() {
		return app.findViewById(android.R.id.content);
	}

	/** Lets the network run for real and the main looper (the tick) for the same time. */
	public void waitMs(long ms) {
		// Works in 20 ms slices so network threads and main-looper work interleave; 50 ms runs as
		// 20, 20 and 10.
		for (long left = ms; left > 0; left -= 20) {
			try {
				Thread.sleep(Math.min(20, left));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			// Robolectric's paused main looper runs posted work only when idled, so its clock is
			// advanced by the same slice just slept.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(20, left)));
		}
	}

	private void touch(int action, int x, int y) {
		if (action == android.view.MotionEvent.ACTION_DOWN)
			frame(); // what the user sees when touching: a device has drawn the last frame
		long now = SystemClock.uptimeMillis();
		// A single-pointer event whose down time and event time are equal; recycle returns it to
		// the pool once dispatched.
		android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
		view().dispatchTouchEvent(e);
		e.recycle();
	}

	public void tap(int x, int y) {
		touch(android.view.MotionEvent.ACTION_DOWN, x, y);
		touch(android.view.MotionEvent.ACTION_UP, x, y);
		// The 100 ms wait lets the click's effects run before the caller continues.
		waitMs(100);
	}

	/** A long press: the code's right click. */
	public void hold(int x, int y) {
		touch(android.view.MotionEvent.ACTION_DOWN, x, y);
		// Staying down past the platform long-press timeout makes the game see a long press before
		// the finger lifts.
		waitMs(ViewConfiguration.getLongPressTimeout() + 100);
		touch(android.view.MotionEvent.ACTION_UP, x, y);
		waitMs(100);
	}

	public void drag(int x1, int y1, int x2, int y2) {
		touch(android.view.MotionEvent.ACTION_DOWN, x1, y1);
		// Ten evenly spaced moves: from (0, 0) to (100, 50), step 3 is at (30, 15).
		for (int i = 1; i <= 10; i++)
			touch(android.view.MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		touch(android.view.MotionEvent.ACTION_UP, x2, y2);
		waitMs(100);
	}

	/** Types into the input that a TextField opened, and confirms it. */
	public void type(String text) {
		// The latest Robolectric dialog is taken as the input a TextField opened. It must be
		// showing, be an AlertDialog, and contain an EditText somewhere in its views.
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing())
			throw new IllegalStateException("no text input is open");
		EditText input = findEditText(dialog.getWindow().getDecorView());
		input.setText(text);
		((android.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		waitMs(100);
	}

	/**
	 * Depth-first over the view tree, returning the first EditText or null.
	 */
	private static EditText findEditText(View view) {
		if (view instanceof EditText)
			return (EditText) view;
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/** The visible widget showing this text, searched from the top layer down; null if none. */
	public Widget find(String text) {
		frame();
		// Layers are searched top, mid, low, so a label in an open window wins over one
		// underneath.
		for (ViewLayer.LayerLevel level : new ViewLayer.LayerLevel[] { ViewLayer.LayerLevel.top, ViewLayer.LayerLevel.mid,
				ViewLayer.LayerLevel.low })
			for (Sprite sprite : items(level)) {
				Widget found = find(sprite, text);
				if (found != null)
					return found;
			}
		return null;
	}

	@SuppressWarnings("unchecked")
	static java.util.List<Sprite> items(ViewLayer.LayerLevel level) {
		try {
			java.lang.reflect.Field field = ViewLayer.class.getDeclaredField("items");
			field.setAccessible(true);
			return new java.util.ArrayList<Sprite>((java.util.List<Sprite>) field.get(ViewLayer.getLayer(level)));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Widget find(Sprite sprite, String text) {
		// An invisible widget hides its whole subtree from the search, and a match needs a Label
		// with exactly the same text.
		if (!(sprite instanceof Widget) || !((Widget) sprite).visible)
			return null;
		if (sprite instanceof Label && text.equals(((Label) sprite).getText()))
			return (Widget) sprite;
		if (sprite instanceof Container)
			for (Widget child : ((Container) sprite).getChildren()) {
				Widget found = find(child, text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Taps the middle of a widget (laid out by the last frame). */
	public void tap(Widget widget) {
		// Uses bounds from the last layout; the touch-down path draws a frame first, which
		// refreshes them.
		tap(widget.getBounds().centerX(), widget.getBounds().centerY());
	}

	/** The frame the app draws now. */
	public Bitmap frame() {
		View view = view();
		// Makes a new ARGB bitmap of the view's size on each call; drawing into it runs the game's
		// layout and draw code.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Writes the frame as target/screens/NAME.png. */
	public File shot(String name) throws IOException {
		// The path is relative to the working directory, and missing folders are created.
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			frame().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
