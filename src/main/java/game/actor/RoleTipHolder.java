/*
 * A single shared tip window with a name label and a wrapping info label; setRole fills both from
 * a UnitInfo before the tip is shown.
 */
package game.actor;

/**
 * 招募界面的角色提示框：点角色格子时显示该角色的名字、职业、等级、需要的等级与说明。
 */
public final class RoleTipHolder extends Window {

	public static final RoleTipHolder tip = new RoleTipHolder();

	private final Label name = new Label("", 0xFFFFF000, 20);
	private final Label info = new Label("", 0xFFFFFFFF, 18);

	private RoleTipHolder() {
		setStyle(FrameStyle.DEFAULT);
		setLayout(LayoutStyle.TIP);
		setWidth(360);
		setPadding(10);
		info.setFillWidth(true);
		info.setWrap(true);
		addChild(name);
		addChild(info);
	}

	public void setRole(UnitInfo role) {
		name.setText(role.getName());
		// The description line is appended only when getDesc is non-null, so a role without one
		// ends at the needed-level line.
		info.setText("职业：" + GameActor.professionName(role.getType()) + "\n等级：" + role.getAttack() + "\n需要等级："
				+ role.getDefense() + (role.getDesc() == null ? "" : "\n" + role.getDesc()));
	}
}
