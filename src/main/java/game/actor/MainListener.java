package game.actor;

import android.os.Handler;
import android.os.Looper;

import com.game.app.GameApp;

/**
 * 程序的主监听：每个事件先到这里。网络线程来的事件转到主线程再派发；连接与发送失败告诉用户。
 */
public class MainListener implements ViewListener {

	private final Handler handler = new Handler(Looper.getMainLooper());
	/** 上次报告的连接状态；重连时同一状态不重复报告 */
	private int connection = -1;

	@Override
	public void onEvent(final ClickEvent event) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			event.consume();
			handler.post(new Runnable() {
				@Override
				public void run() {
					event.consumed = false;
					ViewManager.getInstance().dispatchEvent(event);
				}
			});
			return;
		}
		if (event instanceof ConnectionEvent) {
			byte status = ((ConnectionEvent) event).status;
			if (status != connection)
				GameApp.showToast(status == 0 ? "已连接服务器" : status == 1 ? "与服务器的连接已断开，正在重连" : "连接服务器失败，正在重试");
			connection = status;
			event.consume();
		} else if (event instanceof ErrorEvent) {
			GameApp.showToast("请求发送失败（" + ((ErrorEvent) event).opcode + "）");
			event.consume();
		}
	}
}
