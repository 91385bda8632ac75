/*
 * Builds modal, top-layer message boxes: wrapped text above a bottom row of buttons. Each static
 * factory creates a private instance, lays it out with layoutWithButtons or layoutMessage, then
 * attaches listeners. Server dialogs with a positive id get one ReplyAction per option, which
 * sends the chosen index and closes the dialog. Other results take the caller's listeners, and
 * notices get one button that closes the dialog. layoutMessage leaves the button row empty for
 * addButton. A layout method must run first, since it creates the text, the button row and the
 * option buttons that the other methods use.
 */
package game.actor;

import com.game.app.GameApp;
import com.game.app.R;

public class NpcDialog extends Window {

	private TextLabel2 messageText;
	private Container buttonPanel;
	private IconLabel[] optionButtons;
	private ClickListener dismissListener = new NpcDialogCloser(this);

	private NpcDialog() {
		setLayer(ViewLayer.LayerLevel.top);
	}

	public static final NpcDialog createFromResult(DialogData result, ClickListener[] clickListeners) {
		NpcDialog dialog = new NpcDialog();
		dialog.setModal(true);
		dialog.layoutWithButtons(result.getMessage(), result.getOptions());
		// With a positive dialog id the caller's listeners are ignored; every option replies to
		// the server instead.
		if (result.getDialogId() > 0) {
			for (byte i = 0; i < dialog.optionButtons.length; i++) {
				dialog.optionButtons[i].setClickListener(new ReplyAction(i, result, dialog));
			}
		}
		else if (clickListeners != null) {
			// Without a positive id and with null listeners, the buttons are left with no click
			// listener.
			dialog.setOptionListeners(clickListeners);
		}
		dialog.setAutoSize(true);
		// Replaces the height chosen during layout with 30 above and 30 below the message, so a
		// 60-high message gives 120.
		dialog.setHeight(30 + dialog.messageText.getHeight() + 30);
		return dialog;
	}

	/**
	 * Wraps plain text in a TextMessage and shows it through showNotice.
	 */
	public static final void showMessage(String str) {
		TextMessage info = new TextMessage();
		info.setText(str);
		showNotice(info);
	}

	public static final void showNotice(TextMessage msg) {
		NpcDialog dialog = new NpcDialog();
		dialog.setModal(true);
		dialog.layoutWithButtons(msg.getText(), new String[] { GameApp.getInstance().getString(R.string.wxol_button_text_4) });
		// The single button closes the dialog and consumes the click.
		dialog.optionButtons[0].setClickListener(dialog.dismissListener);
		dialog.open();
	}

	/**
	 * Lays out and opens the dialog exactly as showNotice does.
	 */
	public static final void showAlert(TextMessage msg) {
		NpcDialog dialog = new NpcDialog();
		dialog.setModal(true);
		dialog.layoutWithButtons(msg.getText(), new String[] { GameApp.getInstance().getString(R.string.wxol_button_text_4) });
		dialog.optionButtons[0].setClickListener(dialog.dismissListener);
		dialog.open();
	}

	/**
	 * Returns the dialog unopened with an empty button row; the caller adds buttons with addButton
	 * and opens it.
	 */
	public static final NpcDialog createMessage(String message) {
		NpcDialog pane = new NpcDialog();
		pane.layoutMessage(message);
		return pane;
	}

	public void addButton(String label, ClickListener handler) {
		TextButton button = new TextButton(label, -1, 18);
		button.setMargin(20, 0, 0, 0);
		button.setPadding(10, 4);
		// A null handler gets a listener that just closes this dialog.
		if (handler != null) {
			button.setClickListener(handler);
		}
		else {
			button.setClickListener(new NpcDialogDismisser(this));
		}
		buttonPanel.add(button);
	}

	public void layoutWithButtons(String message, String[] buttonLabels) {
		setModal(true);
		setBackground(IconDrawable.createSingle(R.drawable.npcdialog_skin));
		setLayer(ViewLayer.LayerLevel.top);
		setAlign(Align.Center, VAlign.Center);
		setWidth(320);
		setPadding(10);
		messageText = new TextLabel2(message, -1, 18);
		messageText.setWidth(300);
		messageText.setWrap(true);
		messageText.setVAlign(VAlign.Top);
		int textHeight = messageText.getHeight();
		// Messages up to 98 high keep the window at 144. Taller ones get 50 extra, so a 120-high
		// message gives 170.
		if (textHeight > 98) {
			setHeight(50 + textHeight);
		}
		else
			setHeight(144);
		addChild(messageText);

		buttonPanel = new Container();
		buttonPanel.setLayout(LayoutStyle.ROW_CENTER);
		buttonPanel.setFillWidth(true);
		buttonPanel.setHeight(36);
		buttonPanel.setVAlign(VAlign.Bottom);
		addChild(buttonPanel);
		// One 80 by 36 button is made per label. The left margin is added only when there are
		// several buttons, so a lone button stays centred.
		optionButtons = new IconLabel[buttonLabels.length];
		for (int i = 0; i < optionButtons.length; i++) {
			optionButtons[i] = new IconLabel(buttonLabels[i]);
			optionButtons[i].setSize(80, 36);
			if (optionButtons.length > 1)
				optionButtons[i].setMargin(10, 0, 0, 0);
			buttonPanel.add(optionButtons[i]);
		}

	}

	public void setOptionListeners(ClickListener[] optionListeners) {
		// Listeners pair with buttons by index, except the last button, which always closes the
		// dialog. The array needs at least one entry fewer than the buttons, and any entry at the
		// last index or beyond is not used.
		for (int i = 0; i < optionButtons.length - 1; i++) {
			optionButtons[i].setClickListener(optionListeners[i]);
		}
		optionButtons[optionButtons.length - 1].setClickListener(dismissListener);
	}

	public void layoutMessage(String message) {
		setModal(true);
		setBackground(IconDrawable.createSingle(R.drawable.npcdialog_skin));
		setLayer(ViewLayer.LayerLevel.top);
		setAlign(Align.Center, VAlign.Center);
		setWidth(320);
		setPadding(10);
		messageText = new TextLabel2(message, -1, 18);
		messageText.setWidth(300);
		messageText.setWrap(true);
		messageText.setVAlign(VAlign.Top);
		int textHeight = messageText.getHeight();
		// Here the threshold is 104 and the extra is 40. A 110-high message gives 150, while 104
		// still gives 144.
		if (textHeight > 98 + 6) {
			setHeight(40 + textHeight);
		}
		else
			setHeight(144);
		addChild(messageText);

		buttonPanel = new Container();
		buttonPanel.setLayout(LayoutStyle.ROW_CENTER);
		buttonPanel.setFillWidth(true);
		buttonPanel.setHeight(36);
		buttonPanel.setVAlign(VAlign.Bottom);
		addChild(buttonPanel);
	}

	@Override
	public void onOpen() {
		super.onOpen();
	}

	private static class ReplyAction implements ClickListener {
		byte		index;
		DialogData	result;
		NpcDialog owner;

		public ReplyAction(byte option, DialogData diag, NpcDialog dialog) {
			index = option;
			result = diag;
			owner = dialog;
		}

		@Override
		public void onClick(ClickEvent e) {
			// The same DialogData object is reset and refilled with the chosen option index and
			// action 9, then encoded as the request body.
			if (result.getDialogId() > 0) {
				Packet pkt = Packet.createRequest((short) 28675);
				result.reset();
				result.setSelectedOption(index);
				result.setAction(9);
				pkt.encodeBody(result);
				GameApp.getInstance().getNetwork().send(pkt);
				owner.close();
			}
			// The click is consumed even when no request is sent.
			e.consume();
		}
	}
}
