/*
 * Singleton right-aligned panel for one army. setArmy stores the army, then updateInfo fills the
 * title and description and refresh rebuilds the command list. Both of those read the stored army,
 * so setArmy must run before either is called on its own.
 */
package game.actor;

/**
 * The army view at the right of the map: the army the player reached, its name, description and
 * commands; 12297 refreshes it.
 */
public final class HudPanel extends Window {

	public static final HudPanel instance = new HudPanel();

	private final Label description = new Label("", -1, 18);
	private final Container commands = new Container(LayoutStyle.COLUMN);
	private ArmyObject army;

	private HudPanel() {
		setStyle(FrameStyle.DEFAULT);
		setLayout(LayoutStyle.TIP);
		setWidth(280);
		setPadding(10);
		setAlign(Align.Right, VAlign.Center);
		setMargin(0, 0, 10, 0);
		description.setFillWidth(true);
		description.setWrap(true);
		addChild(description);
		addChild(commands);
	}

	public ArmyObject getArmy() {
		return army;
	}

	public void setArmy(ArmyObject army) {
		this.army = army;
		updateInfo();
		refresh();
	}

	/** The army's commands, a line each. */
	public void refresh() {
		// Clearing first means a repeated refresh replaces the command labels instead of appending
		// to them.
		commands.clear();
		for (Command command : army.getItems())
			commands.addChild(new Label(ActionBar.describe(command), 0xFFFFE080, 18));
	}

	/** The army's name and description. */
	public void updateInfo() {
		setTitle(army.getData().getName());
		description.setText(army.getData().getDescription());
	}

	/** Shown is open. */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Keeps the open state in step with visibility, so hiding the panel also marks it as not
		// open.
		setOpen(visible);
	}
}
