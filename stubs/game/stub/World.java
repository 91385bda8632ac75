package game.stub;

import game.actor.Army;
import game.actor.GameActor;
import game.actor.ItemGrid;
import game.actor.MainListener;
import game.actor.Payload;
import game.actor.Player;
import game.actor.Reward;
import game.actor.SkillInfo;
import game.actor.SquadMember;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the game-server stand-in (not the game's server): the stand-in's world: the player's state, kept in memory, and the answers to the client's requests computed
 * from it. Each part of the world registers the requests it answers.
 */
public class World {

	/** Resource kind 8: the shop's vouchers. */
	public static final byte VOUCHERS = 8;

	final GameServer server;
	public final Army army = new Army();
	public final Player player = new Player();
	/** Feature switches by id (1-based, as the client reads them). */
	public final boolean[] switches = new boolean[100];

	World(GameServer server) {
		this.server = server;
		army.setId(1);
		army.setName("天涯");
		army.setActors(new GameActor[] { actor(1001, "李逍遥", 30, 1), actor(1002, "林月如", 28, 2), actor(1003, "赵灵儿", 27, 3) });
		army.setMoney(5000);
		army.setExperience(1200);
		army.setPoints(300);
		army.setPower(8600);
		army.setCapacity(30);
		army.setMaxLevel((short) 60);
		army.setMaxMembers((short) 5);
		army.setSkills(new SkillInfo[] { skill(1, "烈焰斩", "对单体造成火焰伤害", 2101, 3, 32, 800, 0),
				skill(2, "金钟罩", "提升全队防御", 2102, 2, 30, 50, 1), skill(3, "回春术", "恢复生命", 2103, 1, 40, 300, 0),
				skill(4, "疾风步", "提升速度", 2104, 1, 25, 100, 1) });
		army.addFlags(0x4 | 0x1 | 0x2 | 0x8 | 0x10 | 0x20 | 0x40 | 0x80 | 0x100 | 0x200 | 0x1000000);

		ItemGrid[] bag = slots(42, 30);
		bag[0].setMember(item("青锋剑", 1001, 1, 2));
		bag[1].setMember(item("锁子甲", 1002, 1, 2));
		bag[2].setMember(item("金疮药", 1005, 12, 1));
		bag[3].setMember(item("兵法书", 1006, 2, 16));
		bag[4].setMember(item("玄铁石", 1007, 5, 4));
		ItemGrid[] store = slots(49, 35);
		store[0].setMember(item("铁盔", 1003, 1, 2));
		store[1].setMember(item("玉戒", 1004, 1, 2));
		ItemGrid[] trade = slots(16, 16);
		trade[0].setMember(item("宝箱", 1008, 3, 32));
		player.setBagItems(bag);
		player.setStoreItems(store);
		player.setTradeItems(trade);
		player.setResources(new Reward[] { resource(VOUCHERS, 500) });
		player.addFlags(1 | 2 | 4 | 8);

		for (int id : new int[] { 42, 43, 85, 91 })
			switches[id - 1] = true;

		// Each part registers its answers and pushes here.
		new ShopPart(this);
		new TowerPart(this);
		new RolePart(this);
		new PayPart(this);
		new MapPart(this);
		new TeamPart(this);
		new BagPart(this);
	}

	/** What a client that connects receives first: the player's state, then each part's pushes. */
	void welcome(GameServer.Session session) throws IOException {
		pushPlayer(session);
		session.send(MainListener.SWITCHES, switches());
		for (Welcome part : welcomes)
			part.send(session);
	}

	/** The player's army, items and resources, as they are now. */
	public void pushPlayer(GameServer.Session session) throws IOException {
		session.send(MainListener.PLAYER, army);
		session.send(MainListener.BAG, player);
	}

	/** A part's pushes to a client that connects. */
	public interface Welcome {
		void send(GameServer.Session session) throws IOException;
	}

	final List<Welcome> welcomes = new ArrayList<Welcome>();

	/** Answers requests with this opcode (see GameServer.on). */
	public void on(int opcode, GameServer.Handler handler) {
		server.on(opcode, handler);
	}

	/** The switches in the client's wire form: bit 1, then a short count and a boolean each. */
	public Payload switches() {
		return new Payload() {
			@Override
			public void readFrom(java.io.DataInputStream in) {
			}

			@Override
			public void writeTo(DataOutputStream out) throws IOException {
				out.writeInt(1);
				out.writeShort(switches.length);
				for (boolean on : switches)
					out.writeBoolean(on);
			}
		};
	}

	static GameActor actor(int id, String name, int level, int profession) {
		GameActor actor = new GameActor();
		actor.setActorID(id);
		actor.setName(name);
		actor.setLevel((short) level);
		actor.setProfession((byte) profession);
		actor.addFlags(1 | 4 | 8 | 16);
		return actor;
	}

	/** A skill; costType 1 costs money, otherwise experience. */
	static SkillInfo skill(int id, String name, String desc, int icon, int level, int needLevel, int cost, int costType) {
		SkillInfo skill = new SkillInfo();
		skill.setSkillId((byte) id);
		skill.setSkillName(name);
		skill.setSkillDesc(desc);
		skill.setIcon((short) icon);
		skill.setLevel((short) level);
		skill.setNeedLevel((short) needLevel);
		skill.setNeedSpend(cost);
		skill.setType((byte) costType);
		skill.addFlags(0xff);
		return skill;
	}

	/** count slots, the first open ones open (status 0), the others locked until level 40. */
	static ItemGrid[] slots(int count, int open) {
		ItemGrid[] slots = new ItemGrid[count];
		for (int i = 0; i < count; i++) {
			slots[i] = new ItemGrid();
			slots[i].setStatus((byte) (i < open ? 0 : 1));
			slots[i].setKey(40);
			slots[i].addFlags(1 | 2 | 8);
		}
		return slots;
	}

	static SquadMember item(String name, int icon, int count, int type) {
		SquadMember item = new SquadMember();
		item.setName(name);
		item.setImageId((short) icon);
		item.setCount(count);
		item.setType(type);
		Reward template = new Reward();
		template.setName(name);
		template.addFlag(0x10);
		item.setTemplate(template);
		item.addFlags(1 | 2 | 4 | 8 | 0x40);
		return item;
	}

	static Reward resource(byte kind, int amount) {
		Reward reward = new Reward();
		reward.setKind(kind);
		reward.setAmount(amount);
		reward.addFlag(1 | 8);
		return reward;
	}
}
