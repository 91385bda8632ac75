package game.stub;

import game.actor.GameActor;
import game.actor.ItemGrid;
import game.actor.Packet;
import game.actor.Reward;
import game.actor.ShopItemList;
import game.actor.SkillInfo;
import game.actor.SquadMember;

import java.io.IOException;

/**
 * Part of the game-server stand-in (not the game's server): the shop and the skills. Shop: 16420 answers the list 16421; a purchase 16422 that the level and the vouchers
 * allow takes the price, adds the item to the bag, pushes the player's state and then 4101 (the shop's refresh).
 * Skills: an upgrade 8227 (or 8376) that the level and the cost allow takes the cost (money for cost type 1, else
 * experience), raises the level and answers 8228 (or 8377) with the skill, then the army 8191; a refused one is
 * answered with its own opcode, on which the client refreshes the buttons.
 */
class ShopPart {

	private final World world;
	/** The shop's items, and the level (level + 1000 per rank) each needs. */
	private final SquadMember[] wares = { ware("金疮药", 1005, 5, 1, 50), ware("兵法书", 1006, 1, 16, 120),
			ware("青锋剑", 1001, 1, 2, 300), ware("宝箱", 1008, 1, 32, 600) };
	private final short[] levels = { 1, 20, 30, 1035 };

	ShopPart(World world) {
		this.world = world;
		world.on(16420, (request, session) -> {
			ShopItemList list = new ShopItemList();
			list.setItems(wares);
			list.setPrices(levels);
			list.addFlags(1 | 2);
			session.send((short) 16421, list);
		});
		world.on(16422, this::buy);
		world.on(8227, (request, session) -> upgrade(request, session, 8228));
		world.on(8376, (request, session) -> upgrade(request, session, 8377));
	}

	private void buy(Packet request, GameServer.Session session) throws IOException {
		SquadMember wanted = new SquadMember();
		request.decodeBody(wanted);
		ItemGrid slot = null;
		for (ItemGrid s : world.player.getBagItems())
			if (slot == null && s.getStatus() == 0 && s.getMember() == null)
				slot = s;
		Reward vouchers = null;
		for (Reward r : world.player.getResources())
			if (r.getKind() == World.VOUCHERS)
				vouchers = r;
		for (int i = 0; i < wares.length; i++) {
			SquadMember ware = wares[i];
			int price = ware.getPrice().getAmount();
			if (ware.getName().equals(wanted.getName()) && level() >= levels[i] && slot != null && vouchers.getAmount() >= price) {
				vouchers.setAmount(vouchers.getAmount() - price);
				slot.setMember(World.item(ware.getName(), ware.getImageId(), ware.getCount(), ware.getType()));
				world.pushPlayer(session);
				session.send((short) 4101, null);
			}
		}
	}

	private void upgrade(Packet request, GameServer.Session session, int reply) throws IOException {
		SkillInfo wanted = new SkillInfo();
		request.decodeBody(wanted);
		for (SkillInfo skill : world.army.getSkills()) {
			if (skill.getSkillId() != wanted.getSkillId())
				continue;
			boolean money = skill.getType() == 1;
			int held = money ? world.army.getMoney() : world.army.getExperience();
			if (skill.getNeedLevel() <= 0 || level() < skill.getNeedLevel() || held < skill.getNeedSpend())
				break;
			if (money)
				world.army.setMoney(held - skill.getNeedSpend());
			else
				world.army.setExperience(held - skill.getNeedSpend());
			skill.setLevel((short) (skill.getLevel() + 1));
			session.send((short) reply, skill);
			world.pushPlayer(session);
			return;
		}
		session.send(request.getOpcode(), null);
	}

	/** The leader's level plus 1000 per rank. */
	private int level() {
		GameActor leader = world.army.getMembers()[0];
		return leader.getLevel() + 1000 * leader.getZhuan();
	}

	private static SquadMember ware(String name, int icon, int count, int type, int price) {
		SquadMember ware = World.item(name, icon, count, type);
		ware.setPrice(World.resource(World.VOUCHERS, price));
		ware.addFlags(0x10);
		return ware;
	}
}
