/*
 * A singleton holding one Army and one Player that other code fills in. The three army getters all
 * return the same object.
 */
package game.actor;

/**
 * 玩家的状态：军队（8191 推送）、物品与资源（8198、8199 推送），由 MainListener 填入。
 */
public final class CharacterManager {

	public static final CharacterManager instance = new CharacterManager();

	private final Army army = new Army();
	private final Player player = new Player();

	private CharacterManager() {
	}

	public Army getArmy() {
		return army;
	}

	public Army getCurrentArmy() { return army; }

	public Army getPlayerArmy() { return army; }

	public Player getPlayer() {
		return player;
	}

	/** kind 种资源；没有时数量为 0。 */
	public Reward getResource(byte kind) {
		// A linear search that skips null entries. A missing kind gets a new Reward with only the
		// kind set, so the result is never null, and that Reward is not stored.
		Reward[] resources = player.getResources();
		for (int i = 0; resources != null && i < resources.length; i++)
			if (resources[i] != null && resources[i].getKind() == kind)
				return resources[i];
		Reward none = new Reward();
		none.setKind(kind);
		return none;
	}
}
