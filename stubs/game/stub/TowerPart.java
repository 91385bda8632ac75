package game.stub;

import game.actor.GameActor;
import game.actor.Packet;
import game.actor.PataInfo;
import game.actor.RankPanel;
import game.actor.Reward;
import game.actor.Tower;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Part of the game-server stand-in (not the game's server): the tower: eight floors (status 0 not reached, 1 first award to claim, 2 claimed; box 1 locked, 2 to open, 0
 * opened), the ranking by floor reached, the challenge counts and the purchases of challenges, paid in vouchers.
 */
class TowerPart {

	static final int PRICE = 20;

	final World world;
	final Tower[] floors = new Tower[8];
	final GameActor[] ranks;
	/** Challenges left, challenges a day. */
	final short[] battleCounts = { 2, 5 };
	short buyCount = 3;
	short myRank;

	TowerPart(World world) {
		this.world = world;
		for (int i = 0; i < floors.length; i++) {
			Tower floor = floors[i] = new Tower();
			floor.setId((short) (i + 1));
			floor.setStatus(i < 3 ? 2 : i == 3 ? 1 : 0);
			floor.setFirstAward("金钱×" + 100 * (i + 1));
			floor.setBattleAward("经验×" + 50 * (i + 1));
			floor.setSaodangCounts(new short[] { (short) (i < 4 ? 3 : 0), 3 });
			floor.setAwardStatus(i < 2 ? 0 : i < 4 ? 2 : 1);
			floor.setPartnerLimit(2 + i / 3);
			floor.addFlags(0x7f);
		}
		GameActor me = world.army.getActors()[0];
		int reached = (int) Arrays.stream(floors).filter(floor -> floor.getStatus() != 0).count();
		ranks = new GameActor[] { World.actor(2001, "独孤求败", 8, 1), World.actor(2002, "南宫问天", 3, 2),
				World.actor(me.getActorID(), me.getName(), reached, 1), World.actor(2003, "慕容雪", 6, 3), World.actor(2004, "王小虎", 2, 2) };
		Arrays.sort(ranks, Comparator.comparingInt(GameActor::getLevel).reversed());
		for (int i = 0; i < ranks.length; i++)
			if (ranks[i].getActorID() == me.getActorID())
				myRank = (short) (i + 1);
		world.on(RankPanel.OPEN, (request, session) -> session.send((short) 17929, info(0x2 | 0x4 | 0x8 | 0x10 | 0x20 | 0x40 | 0x80)));
		world.on(17923, (request, session) -> {
			Tower floor = floor(request);
			if (floor.getStatus() == 1) {
				floor.setStatus(2);
				world.army.setMoney(world.army.getMoney() + 100 * floor.getId());
				world.pushPlayer(session);
				session.send((short) 17927, floor);
			}
			session.send((short) 17924, floor);
		});
		world.on(17930, (request, session) -> {
			Tower floor = floor(request);
			if (floor.getAwardStatus() == 2) {
				floor.setAwardStatus(0);
				world.army.setMoney(world.army.getMoney() + 50 * floor.getId());
				world.pushPlayer(session);
				session.send((short) 17931, floor);
			}
		});
		world.on(17928, (request, session) -> {
			PataInfo buy = new PataInfo();
			request.decodeBody(buy);
			Reward vouchers = vouchers();
			if (buy.getPlayerId() == me.getActorID() && buyCount > 0 && vouchers.getAmount() >= PRICE) {
				vouchers.setAmount(vouchers.getAmount() - PRICE);
				buyCount--;
				battleCounts[0]++;
				world.pushPlayer(session);
			}
			session.send((short) 17929, info(0x2 | 0x4 | 0x10));
		});
	}

	/** The floor a request names by id. */
	Tower floor(Packet request) {
		Tower asked = new Tower();
		request.decodeBody(asked);
		return floors[asked.getId() - 1];
	}

	Reward vouchers() {
		for (Reward resource : world.player.getResources())
			if (resource.getKind() == World.VOUCHERS)
				return resource;
		return null;
	}

	/** The tower state with these PataInfo bits. */
	PataInfo info(int bits) {
		PataInfo info = new PataInfo();
		info.setBattleCounts(battleCounts);
		info.setBuyCount(buyCount);
		info.setSpendItem("兑换券");
		info.setItemCount((short) vouchers().getAmount());
		info.setTowers(floors);
		info.setRanks(ranks);
		info.setMyRank(myRank);
		info.addFlags(bits);
		return info;
	}
}
