package game.stub;

import game.actor.NameList;
import game.actor.PayExtra;
import game.actor.PayItem;
import game.actor.PayItemGroup;
import game.actor.PayItemList;
import game.actor.PayManager;
import game.actor.PayMonthCard;
import game.actor.PayMyCard;
import game.actor.PayRecord;
import game.actor.PayStatus;
import game.actor.Reward;

import java.io.IOException;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

/**
 * Part of the game-server stand-in (not the game's server): the pay part of the world: VIP level from the yuan recharged, pay and daily rewards and their claims (0x3308), the
 * VIP lines (0x3306 -> 0x3307), the exchange 13074 and the month cards. A card purchase (0x3310) is billing: it is
 * answered unpaid, and only a test's own call to markPaid pays it.
 */
public class PayPart implements World.Welcome {

	/** Yuan recharged to reach VIP 0..3, and each level's privilege. */
	static final int[] LEVELS = { 0, 10, 100, 500 };
	static final String[] PRIVILEGES = { "无", "每日领取礼券50", "每日领取礼券100，商城九折", "每日领取礼券300，商城八折" };
	/** Rewards {id, what opens it, vouchers}: pay rewards open at yuan recharged, daily rewards at a VIP level. */
	static final int[][] PAY = { { 1, 1, 50 }, { 2, 30, 200 }, { 3, 100, 500 } }, DAILY = { { 11, 0, 20 }, { 12, 1, 50 }, { 13, 2, 100 } };
	/** Month cards {id, price in yuan, vouchers a day}. */
	static final int[][] CARDS = { { 1, 30, 100 }, { 2, 98, 300 } };

	private final World world;
	int recharged = 30;
	boolean exchanged = false;
	final Set<Integer> claimed = new HashSet<Integer>(), ordered = new HashSet<Integer>();
	final String[] validTimes = new String[CARDS.length];

	PayPart(World world) {
		this.world = world;
		world.welcomes.add(this);
		world.on(PayManager.CLAIM, (request, session) -> {
			PayItem asked = new PayItem();
			request.decodeBody(asked);
			for (int[][] list : new int[][][] { PAY, DAILY })
				for (int[] reward : list)
					if (reward[0] == asked.getPriority()) {
						if (item(reward, list == DAILY).isActive()) {
							claimed.add(reward[0]);
							vouchers(reward[2]);
							world.pushPlayer(session);
						}
						session.send(PayManager.CLAIM, item(reward, list == DAILY));
					}
		});
		world.on(0x3306, (request, session) -> {
			NameList lines = new NameList();
			String[] names = new String[LEVELS.length - 1];
			for (int i = 1; i < LEVELS.length; i++)
				names[i - 1] = "VIP" + i + "：累计充值" + LEVELS[i] + "元，" + PRIVILEGES[i];
			lines.setNames(names);
			lines.addFlags(1);
			session.send((short) 0x3307, lines);
		});
		world.on(13074, (request, session) -> {
			if (!exchanged) {
				exchanged = true;
				vouchers(100 * level());
				world.pushPlayer(session);
			}
			session.send(PayManager.RECORD, record());
		});
		world.on(0x3310, (request, session) -> {
			PayExtra pay = new PayExtra();
			request.decodeBody(pay);
			for (int[] card : CARDS)
				if (("" + card[0]).equals(pay.getLabel()) && pay.getAmount() == card[1] * 100)
					ordered.add(card[0]);
			session.send(PayManager.CARDS, cards());
		});
	}

	/** A test's own call: the payment of an ordered card went through; the card is valid for 30 days. */
	public static void markPaid(World world, int cardId) throws IOException {
		synchronized (world) {
			for (World.Welcome part : world.welcomes)
				if (part instanceof PayPart && ((PayPart) part).ordered.remove(cardId)) {
					((PayPart) part).validTimes[cardId - 1] = LocalDate.now().plusDays(30).toString();
					world.server.push(PayManager.CARDS, ((PayPart) part).cards());
				}
		}
	}

	@Override
	public void send(GameServer.Session session) throws IOException {
		session.send(PayManager.RECORD, record());
		PayStatus vip = new PayStatus();
		vip.setLevel((byte) level());
		vip.addFlags(2);
		session.send(PayManager.VIP, vip);
		PayItemGroup rewards = new PayItemGroup();
		rewards.setEnabled(true);
		rewards.setLabel("累计充值达到金额即可领取对应奖励");
		rewards.setItems(new PayItem[] { item(PAY[0], false), item(PAY[1], false), item(PAY[2], false) });
		rewards.addFlags(7);
		session.send(PayManager.REWARDS, rewards);
		PayItemList daily = new PayItemList();
		daily.setItems(new PayItem[] { item(DAILY[0], true), item(DAILY[1], true), item(DAILY[2], true) });
		daily.addFlags(1);
		session.send(PayManager.DAILY, daily);
		session.send(PayManager.CARDS, cards());
	}

	int level() {
		int level = 0;
		while (level + 1 < LEVELS.length && recharged >= LEVELS[level + 1])
			level++;
		return level;
	}

	PayRecord record() {
		int level = level(), next = Math.min(level + 1, LEVELS.length - 1);
		PayRecord record = new PayRecord();
		record.setAmount(recharged);
		record.setKind((byte) level);
		record.setSubKind((byte) next);
		record.setValid(level == next);
		record.setCount(LEVELS[next]);
		record.setName(PRIVILEGES[level]);
		record.setContext(PRIVILEGES[next]);
		record.setEnabled(!exchanged && level > 0);
		record.addFlags(0x1FE);
		return record;
	}

	PayItem item(int[] reward, boolean daily) {
		PayItem item = new PayItem();
		item.setTitle(!daily ? "累计充值" + reward[1] + "元" : reward[1] == 0 ? "每日登录礼包" : "VIP" + reward[1] + "每日礼包");
		item.setDescription("奖励：礼券×" + reward[2]);
		item.setPriority((short) reward[0]);
		item.setVisible(claimed.contains(reward[0]));
		item.setActive(!item.isVisible() && (daily ? level() : recharged) >= reward[1]);
		item.addFlags(0x3B);
		return item;
	}

	PayMyCard cards() {
		PayMonthCard[] list = new PayMonthCard[CARDS.length];
		for (int i = 0; i < CARDS.length; i++) {
			list[i] = new PayMonthCard();
			list[i].setCardId(CARDS[i][0]);
			list[i].setName(i == 0 ? "月卡" : "至尊月卡");
			list[i].setContext("30天内每日领取礼券" + CARDS[i][2]);
			list[i].setValid(validTimes[i] != null);
			list[i].setValidTime(validTimes[i]);
			list[i].setPrice(CARDS[i][1]);
			list[i].addFlags(0x7B);
		}
		PayMyCard cards = new PayMyCard();
		cards.setCards(list);
		cards.setPlayerId(world.army.getId());
		cards.addFlags(3);
		return cards;
	}

	void vouchers(int amount) {
		for (Reward resource : world.player.getResources())
			if (resource.getKind() == World.VOUCHERS)
				resource.setAmount(resource.getAmount() + amount);
	}
}
