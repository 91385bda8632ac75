/*
 * A singleton window, centred near the bottom edge, that shows one command's id, value and count.
 * Any tap on it closes it and consumes the tap so nothing underneath receives it.
 */
package game.actor;

/**
 * The command bar: the command an army offers, above the toolbar's buttons; a tap closes it.
 */
public final class ActionBar extends Window {

	public static final ActionBar instance = new ActionBar();

	private final Label text = new Label("", 0xFFFFE080, 20);

	private ActionBar() {
		setStyle(FrameStyle.DEFAULT);
		setPadding(16, 8);
		setAlign(Align.Center, VAlign.Bottom);
		setMargin(0, 0, 0, 64);
		addChild(text);
		setClickListener(new ClickListener() {
			@Override
			public void onClick(ClickEvent event) {
				close();
				event.consume();
			}
		});
	}

	/** A command as a line of text. */
	static String describe(Command command) {
		return "命令 " + command.getId() + "　数值 " + command.getValue() + "　次数 " + command.getCount();
	}

	public void setCommand(Command command) {
		text.setText(describe(command));
	}

	/** Shown is open. */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Keeps the open state equal to visibility, so setVisible(false) and close() have the same
		// effect.
		setOpen(visible);
	}
}
