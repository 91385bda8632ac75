/*
 * Runs the game inside one Activity. onCreate builds the drawing view, sets up the window
 * manager's listener, the popup manager and the default button images, opens the main view, and
 * then starts both network paths. GameView drives everything from the main looper: every FRAME ms
 * it updates the map scene (only while the main view is open), refreshes the layers and redraws.
 * Raw touches become game TouchEvent and MotionEvent objects for the ViewManager, and a tap that
 * no window takes goes to the scene. getInstance and showToast depend on the static instance that
 * onCreate sets, so they need onCreate to have run.
 */
package com.game.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import game.actor.GameScene;
import game.actor.IconDrawable;
import game.actor.IconLabel;
import game.actor.MainListener;
import game.actor.MainView;
import game.actor.MotionEvent;
import game.actor.PacketSender;
import game.actor.TimedPopupManager;
import game.actor.TouchEvent;
import game.actor.TunnelClient;
import game.actor.ViewManager;

/**
 * 游戏的启动 Activity：内容是一个游戏画面，连接游戏服务器（TCP 与 HTTP 两种发送方式）。
 * 设置 server_address（"host:port"）与 server_url 取自启动 Intent 的 extras，否则取自字符串资源。
 */
public class GameApp extends Activity {

	/** 每帧的间隔（毫秒） */
	static final int FRAME = 50;

	/**
	 * Null until onCreate runs; showToast dereferences it with no check.
	 */
	private static GameApp instance = null;

	private GameView view;
	private TunnelClient connection;
	private PacketSender network;

	public static GameApp getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		// Assigned before anything else is built, so code created later in onCreate can already
		// reach the activity through getInstance.
		instance = this;
		view = new GameView(this);
		setContentView(view);
		ViewManager.getInstance().setListener(new MainListener());
		TimedPopupManager.init();
		IconLabel.setDefaultStyles(IconDrawable.createSingle(R.drawable.btn5_normal),
				IconDrawable.createSingle(R.drawable.btn5_pressed), IconDrawable.createSingle(R.drawable.button_vain));
		MainView.instance.open();

		network = PacketSender.getInstance();
		// setting prefers the launch Intent extra and falls back to the string resource.
		network.setUrlIfEmpty(setting("server_url", R.string.server_url));
		connection = new TunnelClient();
		connection.connectTo(setting("server_address", R.string.server_address));
	}

	@Override
	protected void onDestroy() {
		// Removes the pending frame and any pending long press first, so no frame runs against a
		// stopped connection.
		view.stop();
		if (connection.isRunning())
			connection.stop();
		super.onDestroy();
	}

	private String setting(String name, int defaultId) {
		String value = getIntent().getStringExtra(name);
		return value != null ? value : getString(defaultId);
	}

	public Context getContext() {
		return this;
	}

	/** TCP 长连接。 */
	public TunnelClient getConnection() {
		return connection;
	}

	/** HTTP POST 发送。 */
	public PacketSender getNetwork() {
		return network;
	}

	/** 游戏画面的宽。 */
	public int getWidth() {
		return view.getWidth();
	}

	public int getHeight() {
		return view.getHeight();
	}

	/**
	 * The log line runs on the caller's thread, but the toast is posted to the view's thread, so
	 * this can be called from any thread once instance is set.
	 */
	public static void showToast(final String text) {
		Log.i("GameApp", "toast: " + text);
		instance.view.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(instance, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 游戏画面：主线程每帧更新并重画；触控转成游戏的 TouchEvent，长按为右键，拖动为 MotionEvent。
	 */
	static final class GameView extends View implements Runnable {

		/**
		 * The frame loop and the long-press timer both run on the main thread, the same thread as
		 * touch events, so the gesture fields are shared without locking.
		 */
		private final Handler handler = new Handler(Looper.getMainLooper());
		private final int slop;
		/**
		 * Fires only if the long-press timeout passes with no drag or release. Setting moved
		 * afterwards stops the release from also clicking the scene, and later moves skip the slop
		 * test.
		 */
		private final Runnable longPress = new Runnable() {
			@Override
			public void run() {
				TouchEvent event = new TouchEvent(lastX, lastY);
				event.rightClick = true;
				ViewManager.getInstance().dispatchTouch(event);
				moved = true;
			}
		};
		/**
		 * down* is the fixed start point for the slop test; last* is the previous point, used for
		 * drag deltas.
		 */
		private int downX, downY, lastX, lastY;
		private boolean moved;
		/** 按下时界面没有接下：松开时点在地图上 */
		private boolean onScene;

		GameView(Context context) {
			super(context);
			slop = ViewConfiguration.get(context).getScaledTouchSlop();
			// Posting this starts the frame loop on the next pass of the main looper.
			handler.post(this);
		}

		void stop() {
			handler.removeCallbacksAndMessages(null);
		}

		/** 一帧：主界面开着时更新地图场景，再更新各层，然后重画。 */
		@Override
		public void run() {
			if (MainView.instance.isOpen())
				GameScene.getInstance().update();
			ViewManager.getInstance().refreshLayers();
			invalidate();
			// Rescheduling at the end means the 50 ms wait comes after each frame's work, so
			// frames arrive a little less often than 20 per second.
			handler.postDelayed(this, FRAME);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			ViewManager.getInstance().setBounds(0, 0, w, h);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Each frame is cleared to opaque black, then the scene is drawn, then the windows on
			// top of it.
			canvas.drawColor(0xFF000000);
			if (MainView.instance.isOpen())
				GameScene.getInstance().draw(canvas);
			ViewManager.getInstance().draw(canvas);
		}

		@Override
		public boolean onTouchEvent(android.view.MotionEvent e) {
			int x = (int) e.getX(), y = (int) e.getY();
			ViewManager manager = ViewManager.getInstance();
			switch (e.getActionMasked()) {
			case android.view.MotionEvent.ACTION_DOWN:
				downX = lastX = x;
				downY = lastY = y;
				moved = false;
				TouchEvent touch = new TouchEvent(x, y);
				manager.dispatchTouch(touch);
				// True when no window consumed the press, which is the only case where the release
				// may click the map.
				onScene = !touch.isConsumed();
				handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
				break;
			case android.view.MotionEvent.ACTION_MOVE:
				// Movement within slop on both axes still counts as a tap. Example: with slop 16,
				// a move of (10, 5) is ignored, but (20, 0) starts a drag.
				if (!moved && Math.abs(x - downX) <= slop && Math.abs(y - downY) <= slop)
					break;
				if (!moved) {
					// A drag cancels the tap and the long press.
					moved = true;
					handler.removeCallbacks(longPress);
					manager.setCurrent(null);
				}
				// Deltas are measured from the previous point. The first drag step is measured
				// from the down point, because lastX and lastY were set to it.
				manager.dispatchMotion(new MotionEvent(x, y, x - lastX, y - lastY));
				lastX = x;
				lastY = y;
				break;
			case android.view.MotionEvent.ACTION_UP:
			case android.view.MotionEvent.ACTION_CANCEL:
				handler.removeCallbacks(longPress);
				// The release goes to the manager even after a drag or a long press; only the
				// scene click below is conditional.
				manager.release(new TouchEvent(x, y));
				// A map click needs all four: the press missed every window, there was no drag or
				// long press, the main view is open, and a player exists.
				if (onScene && !moved && MainView.instance.isOpen()
						&& GameScene.getInstance().getPlayer() != null)
					GameScene.getInstance().onClick(new TouchEvent(x, y));
				break;
			}
			invalidate();
			// Returning true keeps the move and up events of this gesture coming to the view.
			return true;
		}
	}
}
