package game.stub;

import game.actor.Army;
import game.actor.Command;
import game.actor.DialogData;
import game.actor.GameActor;
import game.actor.IdListRecord;
import game.actor.ItemDetails;
import game.actor.ItemRecords;
import game.actor.MainListener;
import game.actor.MapChangeRequest;
import game.actor.MapData;
import game.actor.Notice;
import game.actor.Payload;
import game.actor.ProgressRecord;
import game.actor.TradeRequest;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Part of the game-server stand-in (not the game's server): the maps: fields and cities with terrain and city tiles, cities and armies on them, and where
 * the player is (map {@link #at}, the leader's mapX/mapY). The map (MainListener.MAP) and its cities (12296) are
 * pushed on connect and after each move to another map; entering a city tile (12291) goes to the map it names,
 * position reports (12295) that stop at an army bring its offer (12297), travel by the world map (12289) goes to
 * an opened map or, to an unopened one, back where the player last arrived with a notice (24580); a band that
 * meets the player (0x6001) fights it (0x6002).
 */
class MapPart {

	static final short CITIES = 12296, ARMY = 12297, NOTICE = 24580;
	/** Sprite ids of the player, the cities and the armies (no images: placeholder figures). */
	static final short PLAYER_LOOK = 150, CITY_LOOK = 230, BAND_LOOK = 162;
	/** The client reports its position only while it moves: this long without a report, it has stopped. */
	static final int STILL = 300;

	final World world;
	final Map<Integer, Area> maps = new HashMap<Integer, Area>();
	int at = 1;
	/**
	 * The leader's mapX, mapY where the last map push placed him: an encounter puts the player back to x home, a trip
	 * to an unopened map to both.
	 */
	int home, homeY;
	/** Armies whose offer was made since the player came to this map. */
	final Set<Short> offered = new HashSet<Short>();
	private final Timer timer = new Timer("stand-in offers", true);
	/** What follows once the player has stopped. */
	private TimerTask waiting;
	/** The player's last reported step: the client reports each step but the one he stops with. */
	private int stepX, stepY;

	MapPart(World world) {
		this.world = world;
		new Area(1, 100, 50, 160, 560).wall(50, 1, 53, 34).city(101, "洛阳", 300, 300).city(102, "长安", 1300, 600)
				.army(501, "商队", "往来洛阳与长安的商队。", 320, 600, 640).figure(601, "山贼", 20, BAND_LOOK, 4, 1100, 400);
		new Area(2, 80, 45, 200, 400).wall(30, 10, 45, 25).city(103, "苏州", 1000, 500)
				.army(502, "镖局", "护送货物的镖师。", 70, 360, 430);
		// The cities' maps: their way out leads back.
		new Area(101, 60, 40, 480, 480).wall(10, 8, 20, 14).wall(40, 8, 50, 14).gate(1, 28, 33, 31, 34)
				.army(511, "洛阳守将", "镇守洛阳的将军。", 320, 480, 300);
		new Area(102, 60, 40, 480, 480).wall(10, 8, 20, 14).wall(40, 8, 50, 14).gate(1, 28, 33, 31, 34)
				.army(512, "长安守将", "镇守长安的将军。", 320, 480, 300);
		new Area(103, 60, 40, 480, 480).wall(25, 6, 35, 18).gate(2, 28, 33, 31, 34)
				.army(513, "苏州守将", "镇守苏州的将军。", 320, 480, 360);

		// The world map: 中原 and 江南 opened, 16 more unopened, 15 a page in rows of five.
		IdListRecord[] entries = new IdListRecord[18];
		for (int i = 0; i < entries.length; i++) {
			entries[i] = new IdListRecord();
			entries[i].setBaseId((short) (i + 1));
			entries[i].setPrimaryIds(i < 2 ? new short[] { 2201, 2202 } : new short[] { 2203, 2203 });
			entries[i].setSecondaryIds(new short[] { (short) (90 + i % 15 % 5 * 170), (short) (70 + i % 15 / 5 * 140) });
		}
		world.army.setMapEntries(entries);
		world.army.addFlags(0x400);
		GameActor leader = leader();
		leader.setActorType((byte) 1);
		leader.setAppearance(PLAYER_LOOK);
		leader.setMapX((short) 160);
		leader.setMapY((short) 560);
		leader.addFlags(0x2 | 0x20 | 0x400 | 0x800);

		world.welcomes.add(this::pushMap);
		world.on(12295, (request, session) -> {
			GameActor position = new GameActor();
			request.decodeBody(position);
			stepX = position.getMapX() - leader().getMapX();
			stepY = position.getMapY() - leader().getMapY();
			leader().setMapX(position.getMapX());
			leader().setMapY(position.getMapY());
			if (waiting != null)
				waiting.cancel();
			timer.schedule(waiting = stopTask(session), STILL);
		});
		// A figure that met the player (0x6001, its actor id): the army's power against the figure's level, answered
		// with the outcome (0x6002); a win brings money and experience.
		world.on(0x6001, (request, session) -> {
			GameActor met = new GameActor();
			request.decodeBody(met);
			for (Army band : maps.get(at).cities) {
				GameActor actor = band.getActors()[0];
				if (actor.getActorID() != met.getActorID())
					continue;
				// the client puts the player back to x home, y where he met the figure (his last report)
				if (waiting != null)
					waiting.cancel();
				leader().setMapX((short) home);
				int level = actor.getLevel();
				if (world.army.getPower() < level * 400) {
					session.send((short) 0x6002, info("遭遇" + actor.getName(), "不敌" + actor.getName() + "，只得退回。"));
					return;
				}
				world.army.setMoney(world.army.getMoney() + level * 10);
				world.army.setExperience(world.army.getExperience() + level * 5);
				session.send((short) 0x6002, info("遭遇" + actor.getName(),
						"击退了" + actor.getName() + "，得到金钱 " + level * 10 + "、经验 " + level * 5 + "。"));
				world.pushPlayer(session);
				return;
			}
		});
		world.on(12291, (request, session) -> {
			TradeRequest enter = new TradeRequest();
			request.decodeBody(enter);
			session.send((short) 12292, null);
			Area to = maps.get((int) enter.getTargetId());
			if (to == null)
				return;
			// Out of a city: beside it on the map around it; else where one arrives.
			for (Army city : to.cities)
				if (city.getId() == at) {
					// below its figure, clear of its tiles
					move(session, to, city.getActors()[0].getMapX(), city.getActors()[0].getMapY() + 64);
					return;
				}
			String name = "";
			for (Army city : maps.get(at).cities)
				if (city.getId() == to.id)
					name = city.getActors()[0].getName();
			move(session, to, to.positions[0], to.positions[1]);
			// The city's guard greets whoever enters.
			DialogData greeting = new DialogData();
			greeting.setDialogId(to.id);
			greeting.setMessage("守卫：欢迎来到" + name + "。要打听消息吗？");
			greeting.setOptions(new String[] { "打听消息", "离开" });
			greeting.addFlags(1 | 2 | 4);
			session.send(MainListener.DIALOG, greeting);
		});
		// The guard's dialog: option 0 asks for news, which is about the armies on the map around the city.
		world.on(28675, (request, session) -> {
			DialogData reply = new DialogData();
			request.decodeBody(reply);
			if (reply.getSelectedOption() != 0)
				return;
			StringBuilder news = new StringBuilder("守卫：城外有");
			for (Area area : maps.values())
				if (area.targets.contains((short) reply.getDialogId()))
					for (ItemDetails army : area.armies)
						news.append(army.getName()).append(" ");
			Notice notice = new Notice();
			notice.setText(news.append("出没。").toString());
			notice.addFlags(1);
			session.send((short) 24580, notice);
		});
		world.on(12289, (request, session) -> {
			MapChangeRequest travel = new MapChangeRequest();
			request.decodeBody(travel);
			session.send((short) 12288, null);
			Area to = maps.get((int) travel.getMapId());
			if (to != null) {
				move(session, to, to.positions[0], to.positions[1]);
				return;
			}
			move(session, maps.get(at), home, homeY);
			Notice notice = new Notice();
			notice.setText("该地图尚未开放");
			notice.addFlags(1);
			session.send(NOTICE, notice);
		});
	}

	/**
	 * The player has stopped, one step past his last report: an army where he stands (where the client opens its bar,
	 * strictly within 15 px on both axes) makes its offer, once a visit.
	 */
	private TimerTask stopTask(final GameServer.Session session) {
		return new TimerTask() {
			@Override
			public void run() {
				synchronized (world) {
					GameActor leader = leader();
					leader.setMapX((short) (leader.getMapX() + stepX));
					leader.setMapY((short) (leader.getMapY() + stepY));
					for (ItemDetails army : maps.get(at).armies)
						if (Math.abs(army.getAmount() - leader.getMapX()) < 15
								&& Math.abs(army.getQuality() - leader.getMapY()) < 15 && offered.add(army.getTypeId()))
							try {
								session.send(ARMY, offer(army.getTypeId()));
							} catch (IOException e) {
								// the client has gone
							}
				}
			}
		};
	}

	GameActor leader() {
		return world.army.getActors()[0];
	}

	void move(GameServer.Session session, Area to, int x, int y) throws IOException {
		at = to.id;
		if (waiting != null)
			waiting.cancel();
		offered.clear();
		leader().setMapX((short) x);
		leader().setMapY((short) y);
		session.send(MainListener.PLAYER, world.army);
		pushMap(session);
	}

	void pushMap(GameServer.Session session) throws IOException {
		Area area = maps.get(at);
		home = leader().getMapX();
		homeY = leader().getMapY();
		MapData map = new MapData();
		map.setMapId((short) area.id);
		map.setCityIds(area.cityIds());
		map.setTerrain((short) area.columns, area.tiles, area.positions);
		map.setDetails(area.armies.toArray(new ItemDetails[0]));
		map.addFlags(0x1 | 0x4 | 0x10 | 0x20 | 0x40 | 0x80);
		session.send(MainListener.MAP, map);
		MapData cities = new MapData();
		cities.setArmies(area.cities.toArray(new Army[0]));
		cities.addFlags(0x8);
		session.send(CITIES, cities);
	}

	/** An ItemInfo as the client reads it, with a title and a description (bits 2 and 8); it has no setters. */
	static Payload info(final String title, final String description) {
		return new Payload() {
			@Override
			public void readFrom(DataInputStream in) {
			}

			@Override
			public void writeTo(DataOutputStream out) throws IOException {
				out.writeInt(2 | 8);
				out.writeUTF(title);
				out.writeUTF(description);
			}
		};
	}

	/** An army's offer: a new command (12297 record type 1: subtype 0, kind 0). */
	static ItemRecords offer(short army) {
		Command command = new Command();
		command.setId((short) 1);
		command.setValue(100);
		command.setCount(1);
		command.addFlags(0x1 | 0x2 | 0x4 | 0x8);
		ProgressRecord record = new ProgressRecord();
		record.setType((byte) 1);
		record.setCommand(command);
		record.addFlags(0x1 | 0x2);
		ItemRecords update = new ItemRecords();
		update.setAmount(army);
		update.setRecords(new ProgressRecord[] { record });
		update.addFlags(0x1 | 0x4);
		return update;
	}

	/** A map: 16 px tiles (-2 wall, -1 ground, n city tile n), walled round, position 0 where one arrives. */
	final class Area {
		final int id, columns;
		final short[] tiles, positions;
		final List<Short> targets = new ArrayList<Short>();
		final List<Army> cities = new ArrayList<Army>();
		final List<ItemDetails> armies = new ArrayList<ItemDetails>();

		Area(int id, int columns, int rows, int x, int y) {
			this.id = id;
			this.columns = columns;
			tiles = new short[columns * rows];
			positions = new short[] { (short) x, (short) y };
			for (int i = 0; i < tiles.length; i++)
				tiles[i] = (short) (i < columns || i >= tiles.length - columns || i % columns == 0
						|| i % columns == columns - 1 ? -2 : -1);
			maps.put(id, this);
		}

		Area fill(int c0, int r0, int c1, int r1, int tile) {
			for (int r = r0; r <= r1; r++)
				for (int c = c0; c <= c1; c++)
					tiles[r * columns + c] = (short) tile;
			return this;
		}

		Area wall(int c0, int r0, int c1, int r1) {
			return fill(c0, r0, c1, r1, -2);
		}

		/** City tiles leading to the map target. */
		Area gate(int target, int c0, int r0, int c1, int r1) {
			targets.add((short) target);
			return fill(c0, r0, c1, r1, targets.size() - 1);
		}

		/** A city standing at (x, y), its gate (3 x 3 tiles) just right of it. */
		Area city(int id, String name, int x, int y) {
			return figure(id, name, 1, CITY_LOOK, 0, x, y).gate(id, x / 16 + 2, y / 16 - 2, x / 16 + 4, y / 16);
		}

		/**
		 * A figure standing at (x, y), sent with the cities (12296); actorType holds the AI bits that the client's
		 * Creature reads (4: it walks about and meets the player who comes near).
		 */
		Area figure(int id, String name, int level, short look, int actorType, int x, int y) {
			GameActor actor = World.actor(id, name, level, 0);
			actor.setActorType((byte) actorType);
			actor.setAppearance(look);
			actor.setMapX((short) x);
			actor.setMapY((short) y);
			actor.addFlags(0x2 | 0x20 | 0x400 | 0x800);
			Army city = new Army();
			city.setId(id);
			city.setActors(new GameActor[] { actor });
			city.addFlags(0x1 | 0x2);
			cities.add(city);
			return this;
		}

		Area army(int id, String name, String description, int look, int x, int y) {
			ItemDetails army = new ItemDetails();
			army.setTypeId((short) id);
			army.setName(name);
			army.setDescription(description);
			army.setLevel((short) look);
			army.setAmount((short) x);
			army.setQuality((short) y);
			army.addFlags(0x1 | 0x2 | 0x4 | 0x10 | 0x20 | 0x40);
			armies.add(army);
			return this;
		}

		short[] cityIds() {
			short[] ids = new short[targets.size()];
			for (int i = 0; i < ids.length; i++)
				ids[i] = targets.get(i);
			return ids;
		}
	}
}
