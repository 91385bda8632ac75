package game.stub;

import game.actor.Army;
import game.actor.Battle;
import game.actor.BattleGroup;
import game.actor.GameActor;
import game.actor.GroupActiveInfo;
import game.actor.GroupActor;
import game.actor.ListEntry;
import game.actor.ListResponse;
import game.actor.Notice;
import game.actor.Packet;
import game.actor.Payload;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the game-server stand-in (not the game's server): the team-battle hall: teams of three slots (kept as the client's BattleGroup records), the ranking of the
 * registered teams by score, applications, challenges and their battle reports. The hall is in its challenge
 * period (status 2). The player is the world's army's first actor; the others are the stand-in's players.
 */
class TeamPart {

	static final int PAGE = 3;
	static final String END_TIME = "21:00";

	final int me;
	final List<BattleGroup> teams = new ArrayList<BattleGroup>();
	/** Every player by id, as a one-actor army with its power. */
	final Map<Integer, Army> players = new LinkedHashMap<Integer, Army>();
	final Map<Integer, List<Army>> applicants = new HashMap<Integer, List<Army>>();
	final Map<Integer, List<ListEntry>> reports = new HashMap<Integer, List<ListEntry>>();
	final Map<Integer, String> reportTexts = new HashMap<Integer, String>();
	int nextTeam = 1, lastPage = 1;

	TeamPart(World world) {
		GameActor self = world.army.getActors()[0];
		me = self.getActorID();
		Army army = player(me, self.getName(), self.getLevel(), self.getProfession());
		army.setPower(world.army.getPower());
		String[] names = { "凌云阁", "听雨楼", "青龙会", "天山派", "百花谷", "无影门", "破军营" };
		String[] people = { "独孤剑", "燕南飞", "花满楼", "楚留香", "陆小凤", "西门雪", "叶孤城", "司空摘", "沈浪", "王怜花", "熊猫儿",
				"朱七七", "萧十一", "风四娘", "连城璧", "傅红雪", "路小佳", "明月心", "李寻欢", "阿飞", "孙小红" };
		for (int i = 0; i < names.length; i++)
			team(names[i], 1500 - 60 * i, true, player(people[3 * i], 36 - i, 1 << i % 5),
					player(people[3 * i + 1], 33 - i, 2), player(people[3 * i + 2], 31 - i, 4));
		team("明月楼", 1000, false, player("苏樱", 29, 8));
		team("沧海阁", 1000, false, player("铁中棠", 27, 1), player("水灵光", 25, 16)).setLevelLimit(25);
		team("铁血盟", 1000, false, player("雷震天", 45, 2)).setLevelLimit(40);
		teams.get(1).getActors()[2].setHidden(true);
		player("陈靖仇", 28, 4);
		player("于小雪", 26, 8);
		player("宇文拓", 30, 1);

		world.on(17667, (request, session) -> {
			int id = read(request, new GroupActiveInfo()).getPlayerId();
			GroupActiveInfo hall = page(1);
			hall.setStatus((byte) 2);
			hall.setCdTime(END_TIME);
			BattleGroup team = teamOf(id);
			hall.setMyGroup(team);
			hall.setRecommendGroup(recommended(id));
			hall.setMembers(team != null && team.getLeaderId() == id ? applicantsOf(team) : null);
			hall.addFlags(0x1 | 0x2 | 0x10 | 0x20 | 0x40);
			session.send((short) 17668, hall);
		});
		world.on(17700, (request, session) -> session.send((short) 17701, page(read(request, new GroupActiveInfo()).getTotalPage())));
		world.on(17702, (request, session) -> {
			int id = read(request, new GroupActiveInfo()).getPlayerId();
			BattleGroup team = teamOf(id);
			GroupActiveInfo help = new GroupActiveInfo();
			help.setCdTime("三人组队，队长报名参赛后进入挑战榜。\n挑战期内队长可挑战榜上的其他队伍：双方按位置三场对战，胜两场的队伍积分+10，"
					+ "对方-10。\n队长可隐藏一名队员，对手看不到他。\n已报名队伍：" + ranked().size() + "支，挑战结束时间：" + END_TIME
					+ (team == null ? "" : "\n你的队伍：" + team.getName() + "，积分" + team.getScore()));
			help.addFlags(0x2);
			session.send((short) 17703, help);
		});
		world.on(17665, (request, session) -> {
			BattleGroup asked = read(request, new BattleGroup());
			if (teamOf(asked.getLeaderId()) == null && named(asked.getName()) == null && players.containsKey(asked.getLeaderId())) {
				BattleGroup team = team(asked.getName(), 1000, false, players.get(asked.getLeaderId()));
				team.setLevelLimit(asked.getLevelLimit());
				team.setPowLimit(asked.getPowLimit());
				for (Army other : players.values())
					if (teamOf(other.getId()) == null && other.getId() != me && meets(other, team))
						applicants.get(team.getId()).add(other);
			}
			session.send((short) 17666, mine(asked.getLeaderId()));
		});
		world.on(17669, (request, session) -> {
			BattleGroup found = named(read(request, new BattleGroup()).getName());
			if (found == null) {
				found = new BattleGroup();
				found.setActors(new GroupActor[3]);
				found.addFlag(32);
			}
			session.send((short) 17670, found);
		});
		world.on(17671, (request, session) -> {
			GroupActiveInfo list = new GroupActiveInfo();
			list.setRecommendGroup(recommended(read(request, new GroupActiveInfo()).getPlayerId()));
			list.addFlags(0x10);
			session.send((short) 17672, list);
		});
		world.on(17673, (request, session) -> {
			BattleGroup team = find(read(request, new BattleGroup()).getId());
			BattleGroup answer = new BattleGroup();
			answer.setId(team == null ? 0 : team.getId());
			BattleGroup[] open = recommended(me);
			if (team != null && teamOf(me) == null && open != null && Arrays.asList(open).contains(team)) {
				applicants.get(team.getId()).add(players.get(me));
				team.setApply(true);
				team.addFlag(512);
				answer.setApply(true);
			}
			answer.addFlag(1 | 512);
			session.send((short) 17674, answer);
		});
		world.on(17677, (request, session) -> session.send((short) 17678, applicants(read(request, new GroupActiveInfo()).getPlayerId())));
		world.on(17675, (request, session) -> {
			Army asked = read(request, new Army());
			BattleGroup team = teamOf(me);
			Army applicant = players.get(asked.getId());
			int free = team == null ? -1 : slot(team, 0);
			if (team != null && team.getLeaderId() == me && !team.isRegistered() && free >= 0 && teamOf(asked.getId()) == null
					&& applicants.get(team.getId()).contains(applicant)) {
				team.getActors()[free] = slot(applicant, false);
				session.send((short) 17681, mine(me));
			}
			session.send((short) 17676, applicants(me));
		});
		world.on(17680, (request, session) -> {
			BattleGroup asked = read(request, new BattleGroup());
			BattleGroup team = led(asked.getId());
			if (team != null) {
				team.setLevelLimit(asked.getLevelLimit());
				team.setPowLimit(asked.getPowLimit());
			}
			session.send((short) 17681, mine(me));
		});
		world.on(17682, (request, session) -> {
			BattleGroup asked = read(request, new BattleGroup());
			BattleGroup team = led(asked.getId());
			if (team != null && asked.getActors() != null && asked.getActors().length == 3) {
				GroupActor[] order = new GroupActor[3];
				int moved = 0, held = 0;
				for (int i = 0; i < 3; i++) {
					held += team.getActors()[i] == null ? 0 : 1;
					GroupActor wanted = asked.getActors()[i];
					for (GroupActor slot : team.getActors())
						if (wanted != null && slot != null && slot.getActorId() == wanted.getActorId()) {
							order[i] = slot;
							slot.setHidden(wanted.isHidden());
							moved++;
						}
				}
				if (moved == held)
					team.setActors(order);
			}
			GroupActiveInfo answer = page(lastPage);
			answer.setMyGroup(teamOf(me));
			answer.addFlags(0x20);
			session.send((short) 17683, answer);
		});
		world.on(17690, (request, session) -> {
			GroupActor asked = read(request, new GroupActor());
			BattleGroup team = teamOf(me);
			if (team != null && team.getLeaderId() == me && !team.isRegistered() && asked.getActorId() != me)
				for (int i = 0; i < 3; i++)
					if (team.getActors()[i] != null && team.getActors()[i].getActorId() == asked.getActorId())
						team.getActors()[i] = null;
			session.send((short) 17691, mine(me));
		});
		world.on(17684, (request, session) -> {
			BattleGroup team = find(read(request, new BattleGroup()).getId());
			if (team != null && team == teamOf(me) && !team.isRegistered()) {
				GroupActor[] slots = team.getActors();
				for (int i = 0; i < 3; i++)
					if (slots[i] != null && slots[i].getActorId() == me)
						slots[i] = null;
				if (team.getLeaderId() == me) {
					int next = slot(team, 1);
					if (next < 0)
						teams.remove(team);
					else {
						slots[next].setLeader(true);
						team.setLeaderId(slots[next].getActorId());
					}
				}
			}
			session.send((short) 17685, mine(me));
		});
		world.on(17686, (request, session) -> {
			BattleGroup team = led(read(request, new BattleGroup()).getId());
			if (team != null && slot(team, 0) < 0)
				team.setRegistered(true);
			else
				session.send((short) 24580, notice("队伍满3人时队长才能报名"));
			session.send((short) 17687, mine(me));
		});
		world.on(17689, (request, session) -> {
			BattleGroup mine = teamOf(me), other = find(read(request, new BattleGroup()).getId());
			if (mine == null || other == null || mine == other || !mine.isRegistered() || !other.isRegistered()
					|| mine.getLeaderId() != me)
				return;
			String[] rounds = new String[4];
			int wins = 0;
			for (int i = 0; i < 3; i++) {
				Army a = mine.getActors()[i].getFormation(), b = other.getActors()[i].getFormation();
				Army winner = a.getPower() >= b.getPower() ? a : b;
				wins += winner == a ? 1 : 0;
				rounds[i] = "第" + (i + 1) + "场 " + a.getName() + "(战力" + a.getPower() + ") 对 " + b.getName() + "(战力"
						+ b.getPower() + ")：" + winner.getName() + "胜";
			}
			BattleGroup winner = wins >= 2 ? mine : other, loser = wins >= 2 ? other : mine;
			winner.setScore(winner.getScore() + 10);
			loser.setScore(loser.getScore() - 10);
			rounds[3] = mine.getName() + " " + wins + ":" + (3 - wins) + " " + other.getName() + "，" + winner.getName() + "胜，积分+10";
			report(mine, other, winner == mine, rounds);
			report(other, mine, winner == other, rounds);
			Battle battle = new Battle();
			battle.setRounds(rounds);
			battle.addFlags(1);
			session.send((short) 17693, battle);
		});
		world.on(17696, (request, session) -> {
			ListResponse list = new ListResponse();
			list.setEntries(new ArrayList<ListEntry>(reports.getOrDefault(read(request, new BattleGroup()).getId(),
					new ArrayList<ListEntry>())));
			list.addFlags(1);
			session.send((short) 17697, list);
		});
		world.on(17698, (request, session) -> {
			final String text = reportTexts.getOrDefault(read(request, new ListEntry()).getId(), "");
			session.send((short) 24578, new Payload() {
				@Override
				public void readFrom(java.io.DataInputStream in) {
				}

				/** ItemInfo's wire form: bits 2 title and 8 description. */
				@Override
				public void writeTo(DataOutputStream out) throws IOException {
					out.writeInt(2 | 8);
					out.writeUTF("战报");
					out.writeUTF(text);
				}
			});
		});
	}

	static <T extends Payload> T read(Packet request, T record) {
		request.decodeBody(record);
		return record;
	}

	Army player(String name, int level, int profession) {
		Army army = player(3000 + players.size(), name, level, profession);
		army.setPower(level * 280);
		return army;
	}

	Army player(int id, String name, int level, int profession) {
		Army army = new Army();
		army.setId(id);
		army.setName(name);
		army.setActors(new GameActor[] { World.actor(id, name, level, profession) });
		army.addFlags(0x1 | 0x2 | 0x40 | 0x1000000);
		players.put(id, army);
		return army;
	}

	BattleGroup team(String name, int score, boolean registered, Army... members) {
		BattleGroup team = new BattleGroup();
		team.setId(nextTeam++);
		team.setName(name);
		team.setScore(score);
		team.setLevelLimit(-1);
		team.setPowLimit(-1);
		team.setRegistered(registered);
		team.setLeaderId(members[0].getId());
		GroupActor[] slots = new GroupActor[3];
		for (int i = 0; i < members.length; i++)
			slots[i] = slot(members[i], i == 0);
		team.setActors(slots);
		team.addFlag(1 | 2 | 4 | 8 | 16 | 32 | 64 | 128 | 2048);
		teams.add(team);
		applicants.put(team.getId(), new ArrayList<Army>());
		return team;
	}

	static GroupActor slot(Army member, boolean leader) {
		GroupActor slot = new GroupActor();
		slot.setActorId(member.getId());
		slot.setLeader(leader);
		slot.setFormation(member);
		slot.addFlags(0x1 | 0x4 | 0x8 | 0x10);
		return slot;
	}

	/** The first empty slot (full = 0) or the first taken one (full = 1); -1 if none. */
	static int slot(BattleGroup team, int full) {
		for (int i = 0; i < 3; i++)
			if ((team.getActors()[i] != null ? 1 : 0) == full)
				return i;
		return -1;
	}

	BattleGroup find(int id) {
		for (BattleGroup team : teams)
			if (team.getId() == id)
				return team;
		return null;
	}

	BattleGroup named(String name) {
		for (BattleGroup team : teams)
			if (team.getName().equals(name))
				return team;
		return null;
	}

	BattleGroup teamOf(int player) {
		for (BattleGroup team : teams)
			for (GroupActor slot : team.getActors())
				if (slot != null && slot.getActorId() == player)
					return team;
		return null;
	}

	/** The player's team if the player leads it and it has this id. */
	BattleGroup led(int id) {
		BattleGroup team = teamOf(me);
		return team != null && team.getId() == id && team.getLeaderId() == me ? team : null;
	}

	boolean meets(Army player, BattleGroup team) {
		return (team.getLevelLimit() <= 0 || player.getActors()[0].getLevel() >= team.getLevelLimit())
				&& (team.getPowLimit() <= 0 || player.getPower() >= team.getPowLimit());
	}

	/** Teams open to the player: not registered, with a free slot, whose limits the player meets; null if none. */
	BattleGroup[] recommended(int player) {
		List<BattleGroup> open = new ArrayList<BattleGroup>();
		for (BattleGroup team : teams)
			if (players.containsKey(player) && !team.isRegistered() && slot(team, 0) >= 0 && teamOf(player) != team
					&& meets(players.get(player), team))
				open.add(team);
		return open.isEmpty() ? null : open.toArray(new BattleGroup[0]);
	}

	Army[] applicantsOf(BattleGroup team) {
		List<Army> list = applicants.get(team.getId());
		return list.isEmpty() ? null : list.toArray(new Army[0]);
	}

	/** The applicants to the team the player leads. */
	GroupActiveInfo applicants(int player) {
		BattleGroup team = teamOf(player);
		GroupActiveInfo answer = new GroupActiveInfo();
		answer.setMembers(team != null && team.getLeaderId() == player ? applicantsOf(team) : null);
		answer.addFlags(0x40);
		return answer;
	}

	/** The player's team, for the replies that carry it. */
	GroupActiveInfo mine(int player) {
		ranked();
		GroupActiveInfo answer = new GroupActiveInfo();
		answer.setMyGroup(teamOf(player));
		answer.addFlags(0x20);
		return answer;
	}

	/** The registered teams by score, their ranks set. */
	List<BattleGroup> ranked() {
		List<BattleGroup> ranked = new ArrayList<BattleGroup>();
		for (BattleGroup team : teams)
			if (team.isRegistered())
				ranked.add(team);
		ranked.sort(Comparator.comparingInt(BattleGroup::getScore).reversed());
		for (int i = 0; i < ranked.size(); i++)
			ranked.get(i).setRank(i + 1);
		return ranked;
	}

	/** A page of the ranking (1-based, kept within the pages there are) and the number of pages. */
	GroupActiveInfo page(int page) {
		List<BattleGroup> ranked = ranked();
		int pages = Math.max(1, (ranked.size() + PAGE - 1) / PAGE);
		lastPage = Math.max(1, Math.min(page, pages));
		GroupActiveInfo answer = new GroupActiveInfo();
		answer.setGroupRank(ranked.subList((lastPage - 1) * PAGE, Math.min(ranked.size(), lastPage * PAGE)).toArray(new BattleGroup[0]));
		answer.setTotalPage(pages);
		answer.addFlags(0x8 | 0x80);
		return answer;
	}

	void report(BattleGroup team, BattleGroup against, boolean won, String[] rounds) {
		ListEntry entry = new ListEntry();
		entry.setId(reportTexts.size() + 1);
		entry.setClaimed(won);
		entry.setMember(players.get(against.getLeaderId()).getActors()[0]);
		entry.addFlags(4 | 8);
		reports.computeIfAbsent(team.getId(), id -> new ArrayList<ListEntry>()).add(entry);
		reportTexts.put(entry.getId(), String.join("\n", rounds));
	}

	static Notice notice(String text) {
		Notice notice = new Notice();
		notice.setText(text);
		notice.addFlags(1);
		return notice;
	}
}
