/*
 * Static helpers that show text through NpcDialog, either as a plain message or as a two-button
 * confirm whose buttons each close the dialog before running the caller's listener.
 */
package game.actor;

import com.game.app.GameApp;
import com.game.app.R;

/**
 * 消息框与确认框（用 NpcDialog 显示）。
 */
public final class MessageBox {

	private MessageBox() {
	}

	public static void show(String text) {
		NpcDialog.showMessage(text);
	}

	/** 确认框：确定调用 ok，取消调用 cancel（可为 null）；两者都先关闭对话框。 */
	public static void show(String text, ClickListener ok, ClickListener cancel) {
		NpcDialog dialog = NpcDialog.createMessage(text);
		dialog.addButton(GameApp.getInstance().getString(R.string.wxol_button_text_4), closing(dialog, ok));
		dialog.addButton("取消", closing(dialog, cancel));
		dialog.open();
	}

	private static ClickListener closing(final NpcDialog dialog, final ClickListener listener) {
		return new ClickListener() {
			@Override
			public void onClick(ClickEvent event) {
				// The dialog closes first, so the listener can open another dialog without this
				// one still showing.
				dialog.close();
				if (listener != null)
					listener.onClick(event);
				// The click is consumed even when listener is null, so it stops at the dialog.
				event.consume();
			}
		};
	}
}
