/*
 * Builds a centred, top-layer countdown popup with three parts: a wrapped message area, a
 * bottom-right slot for one caller-supplied button, and a footer holding a running timer label and
 * an auto-close note. The constructor creates every widget, so it must run before showCountdown
 * fills them in and resizes the window to fit the message. Each frame, the content handler's
 * update checks the timer. Once the timer reports finished, it calls the same listener that was
 * given to the button and then drops it, so a timeout fires at most once per showCountdown call.
 */
package game.actor;

import android.graphics.Canvas;

import com.game.app.GameApp;
import com.game.app.R;

public class CountdownDialog extends Window {

	private Container				panel;
	private Container				contentPanel;
	private TextLabel2				messageText;
	private Container				footerPanel;
	private CountdownLabel			timerText;
	private Label					autoCloseText;
	private ClickListener			closeListener;

	public CountdownDialog() {

		setLayer(ViewLayer.LayerLevel.top);

		setAlign(Align.Center, VAlign.Center);
		setWidthPercent(45);

		setHeight(220);

		// The content is an image that draws nothing; it is installed only so its per-frame update
		// can drive the timeout check.
		setContent(new CountdownHandler());

		setBackground(IconDrawable.createSingle(R.drawable.npcdialog_skin));

		// Holds the single button passed to showCountdown; each call clears it first, so only the
		// latest button remains.
		panel = new Container();
		panel.setSize(100, 36);
		panel.setAlign(Align.Right, VAlign.Bottom);
		panel.setLayout(LayoutStyle.ROW_CENTER);
		panel.setMargin(0, 0, 10, 10);
		addChild(panel);

		contentPanel = new Container();
		contentPanel.setFillWidth(true);
		contentPanel.setHeight(114);
		contentPanel.setLayout(LayoutStyle.COLUMN);
		addChild(contentPanel);

		contentPanel.setPadding(10);

		messageText = new TextLabel2("", -1, 20);
		messageText.setWidthPercent(99);
		messageText.setHorizontalAlign(Align.Center);
		messageText.setWrap(true);
		contentPanel.add(messageText);

		footerPanel = new Container();
		footerPanel.setWidthPercent(80);
		footerPanel.setHeight(36);
		footerPanel.setVAlign(VAlign.Bottom);
		footerPanel.setMargin(25, 0, 10, 10);
		footerPanel.setLayout(LayoutStyle.ROW);
		addChild(footerPanel);

		timerText = new CountdownLabel();
		timerText.setTextColor(-256);
		timerText.setAutoSize(true);
		timerText.setVAlign(VAlign.Center);
		timerText.setFontSize(20);
		footerPanel.add(timerText);

		autoCloseText = new Label(GameApp.getInstance().getString(R.string.wxol_autoclose_after), -1, 20);
		autoCloseText.setVAlign(VAlign.Center);
		autoCloseText.setAutoSize(true);
		footerPanel.add(autoCloseText);
	}

	public void showCountdown(int countMillis, String message, String closeMessage, IconLabel button, ClickListener listener) {
		timerText.setTime((long) countMillis);
		int minuteWidth = timerText.getWidth();
		// The label is first sized for the full time text and then narrowed. Above one minute it
		// becomes half the width minus 5; at exactly 60000 or below it becomes a quarter minus 2.
		// A width of 120 gives 55 or 28.
		if (countMillis > 60000)
			timerText.setWidth(minuteWidth / 2 - 5);
		else
			timerText.setWidth(minuteWidth / 4 - 2);
		messageText.setText(message);
		// Message 40 high gives 20 + 40 + 36 = 96, plus 60 + 36 = 192. That is over 180, so the
		// window takes 192; at 180 or below it keeps 220.
		int height = 20 + messageText.getHeight() + footerPanel.getHeight();
		contentPanel.setHeight(height);
		height += 60 + panel.getHeight();
		if (height > 180)
			setHeight(height);
		autoCloseText.setText(closeMessage);

		panel.clear();
		panel.add(button);
		button.setClickListener(listener);
		// CountdownHandler calls this listener with a null event on timeout, so a listener used
		// here must cope with a null event as well as a real click.
		closeListener = listener;
	}

	// Fires the close listener once the countdown has run out.
	private class CountdownHandler extends Image {

		@Override
		public void update() {
			super.update();
			// Clearing the field after the call keeps later frames from firing it again; the next
			// showCountdown re-arms it.
			if (closeListener != null && timerText.isFinished()) {
				closeListener.onClick(null);
				closeListener = null;
			}

		}

		@Override
		public void draw(Canvas g, Widget c) {
		}
	}
}
