/*
 * Supplies the cultivation screen's current role from the player's army and moves to the next role
 * on each click of its button.
 */
package game.actor;

/**
 * 培养界面的角色来源：队伍里正在培养的角色，点一下换成下一个。
 */
public final class RoleSource extends IconLabel implements ClickListener {

	public static final RoleSource instance = new RoleSource();

	private int index = 0;

	private RoleSource() {
		super("换角色");
		setSize(80, 30);
		setAlign(Align.Right, VAlign.Bottom);
		setMargin(0, 0, 10, 25);
		setClickListener(this);
	}

	/** 正在培养的角色；队伍里没有角色时为 null。 */
	public GameActor getRole() {
		GameActor[] actors = CharacterManager.instance.getArmy().getActors();
		// index only grows, so the modulo wraps it around the army: with 3 actors, index 4 picks
		// actors[1].
		return actors == null || actors.length == 0 ? null : actors[index % actors.length];
	}

	@Override
	public void onClick(ClickEvent event) {
		index++;
		RoleDetailScreen.instance.onFrame();
		event.consume();
	}
}
