/*
 * A click listener that maps a module id to a singleton window and toggles it: it opens the window
 * if closed and closes it if open.
 */
package game.actor;

/**
 * 按钮打开（再点关闭）一个模块的窗口。85 商城、87 活动、91 仓库是代码里的 id，其余在这里定。
 */
public class ModuleListener extends WidgetClickListener {

	public static final short BAG = 80, TRADE = 81, SKILLS = 82, ROLES = 83, CULTIVATION = 84, SHOP = 85,
			ACTIVITY = 87, TOWER = 88, TEAM = 89, WORLD_MAP = 90, STORE = 91;

	private final short module;

	public ModuleListener(Widget button, short module, Object argument) {
		super(button);
		this.module = module;
	}

	@Override
	public void onClick(ClickEvent event) {
		Node window = window(module);
		if (window != null)
			window.setOpen(!window.isOpen());
		// The click is consumed even for an id with no window, so a tap on the button does not
		// reach the map.
		event.consume();
	}

	/** 模块 id 的窗口。 */
	static Node window(short module) {
		switch (module) {
		case SKILLS:
			return SkillScreen.instance;
		case WORLD_MAP:
			return WorldMapPanel.instance;
		case BAG:
			return BagWindow.instance;
		case TRADE:
			return TradeWindow.instance;
		case STORE:
			return StoreWindow.instance;
		case SHOP:
			return ShopScreen.instance;
		case ROLES:
			return RoleSelectScreen.instance;
		case CULTIVATION:
			return RoleDetailScreen.instance;
		case TOWER:
			return RankPanel.instance;
		case ACTIVITY:
			return ActivityWindow.instance;
		case TEAM:
			return TeamBattlePanel.instance;
		// Ids without a window here, such as 86, return null, and the click then only consumes the
		// event.
		default:
			return null;
		}
	}
}
