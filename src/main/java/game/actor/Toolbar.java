/*
 * Builds the main overlay once: a HUD column with the status line and the shared battle log, and a
 * bottom row of buttons, each wired to a ModuleListener for its module. refresh rewrites the
 * status line when player data arrives, and playBattle reuses the shared battle panel to reveal a
 * fight round by round.
 */
package game.actor;

/**
 * 主界面的工具栏：左上是玩家状态与战斗消息（HUD），底部一排按钮打开各模块的窗口。
 */
public final class Toolbar extends Container {

	/** 按钮的文字与模块 id */
	private static final String[] NAMES = { "背包", "交易", "商城", "技能", "招募", "培养", "活动", "爬塔", "组队", "地图" };
	/**
	 * Parallel to NAMES: entry i is the module of button i, so both arrays must keep the same
	 * length and order.
	 */
	private static final short[] MODULES = { ModuleListener.BAG, ModuleListener.TRADE, ModuleListener.SHOP,
			ModuleListener.SKILLS, ModuleListener.ROLES, ModuleListener.CULTIVATION, ModuleListener.ACTIVITY,
			ModuleListener.TOWER, ModuleListener.TEAM, ModuleListener.WORLD_MAP };

	public static final Toolbar instance = new Toolbar();

	private final Container hud = new Container(LayoutStyle.COLUMN);
	private final Label status = new Label("", -1, 18);
	private boolean loaded = false;
	private boolean suspended = false;

	private Toolbar() {
		setFillParent(true);
		hud.setWidth(420);
		hud.setMargin(8, 8, 0, 0);
		status.setShadow(true);
		hud.addChild(status);
		hud.addChild(Settings.battleLog);
		addChild(hud);

		Container buttons = new Container(LayoutStyle.ROW_CENTER);
		buttons.setFillWidth(true);
		buttons.setHeight(44);
		buttons.setSpacing(6);
		buttons.setVAlign(VAlign.Bottom);
		buttons.setMargin(0, 0, 0, 6);
		for (int i = 0; i < NAMES.length; i++) {
			IconLabel button = new IconLabel(NAMES[i]);
			button.setSize(80, 38);
			button.setClickListener(new ModuleListener(button, MODULES[i], null));
			buttons.addChild(button);
		}
		addChild(buttons);
	}

	/** 玩家状态到达后刷新状态行。 */
	public void refresh() {
		loaded = true;
		Army army = CharacterManager.instance.getArmy();
		GameActor[] actors = army.getActors();
		// The level shown is the first actor's; a missing name or an empty army just leaves that
		// part out.
		status.setText((army.getName() == null ? "" : army.getName())
				+ (actors != null && actors.length > 0 ? "  等级 " + actors[0].getLevel() : "")
				+ "  金钱 " + army.getMoney() + "  经验 " + army.getExperience());
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void hideHud() {
		hud.setVisible(false);
		suspended = true;
	}

	public void showHud() {
		hud.setVisible(true);
		suspended = false;
	}

	boolean isSuspended() {
		return suspended;
	}

	/** 在战斗画面（Settings.battlePanel）里播放一场战斗：每秒多显示一回合，播完点一下关闭。 */
	public void playBattle(Battle battle) {
		final String[] rounds = battle.getRounds() != null ? battle.getRounds() : new String[0];
		final long start = android.os.SystemClock.uptimeMillis();
		final Node panel = Settings.battlePanel;
		// Clearing first drops the previous battle's lines before this battle is built.
		panel.clear();
		panel.setTitle("挑战赛");
		panel.setStyle(FrameStyle.DEFAULT);
		panel.setSize(560, 240);
		panel.setPadding(12);
		panel.setModal(true);
		final Container lines = new Container(LayoutStyle.COLUMN) {
			@Override
			public void update() {
				super.update();
				// One round shows at once and one more per elapsed second, capped at the round
				// count: after 2.5 s, 3 rounds are shown.
				long shown = Math.min(rounds.length, (android.os.SystemClock.uptimeMillis() - start) / 1000 + 1);
				while (children.size() < shown)
					addChild(new Label(rounds[children.size()], -1, 18));
			}
		};
		panel.addChild(lines);
		panel.setClickListener(event -> {
			// The panel closes only once every round has been added, so earlier taps do nothing.
			if (lines.getChildList().size() == rounds.length)
				panel.close();
		});
		panel.open();
	}

	/** 工具栏里的对话框（Dialog）显示或隐藏。 */
	public void setDialogVisible(boolean visible) {
		Dialog.instance.setVisible(visible);
	}

	/** 物品信息（24578）显示给玩家。 */
	public void handleInfo(ItemInfo info) {
		MessageBox.show(info.getTitle() + "\n" + info.getDescription());
	}
}
