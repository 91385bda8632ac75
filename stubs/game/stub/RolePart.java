package game.stub;

import game.actor.GameActor;
import game.actor.Medicine;
import game.actor.UnitGrid;
import game.actor.UnitInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the game-server stand-in (not the game's server): the roles: the roster by level (8276→8277), taking a role into the army (8278→8279; refused
 * with a notice past the team's maximum or below the role's level), and the medicines of
 * cultivation (8265: the entry's uses [class][entry][1] rise up to [0], MAX, answered with the army and 8265).
 */
class RolePart {

	static final byte MAX = 5;

	final World world;
	final int[] levels = { 10, 20, 40 };
	/** The roles waiting, by level. */
	final List<List<UnitInfo>> roster = new ArrayList<List<UnitInfo>>();

	RolePart(World world) {
		this.world = world;
		roster.add(new ArrayList<UnitInfo>(Arrays.asList(role(101, "阿奴", 1, 10, 5, 2001, "苗疆少女，身手灵巧。"),
				role(102, "唐钰", 2, 12, 8, 2002, "唐门弟子，擅用暗器。"))));
		roster.add(new ArrayList<UnitInfo>(Arrays.asList(role(103, "石长老", 4, 20, 18, 2003, "德高望重的长者。"),
				role(104, "凌波", 8, 22, 25, 2004, null))));
		roster.add(new ArrayList<UnitInfo>(Arrays.asList(role(105, "拜月", 16, 40, 35, 2005, "需要更高的等级。"))));
		for (GameActor actor : world.army.getActors())
			cultivate(actor);
		world.army.setSlotStates(new short[3][10]);
		world.army.addFlags(0x1000);

		world.on(8276, (request, session) -> session.send((short) 8277, grid()));
		world.on(8278, (request, session) -> {
			UnitInfo wanted = new UnitInfo();
			request.decodeBody(wanted);
			GameActor[] members = world.army.getActors();
			for (List<UnitInfo> level : roster)
				for (UnitInfo role : level)
					if (role.getTemplateId() == wanted.getTemplateId()) {
						// the team counts the members but the leader (as the client shows it)
						String refusal = members.length - 1 >= world.army.getMaxMembers() ? "队伍人数已满"
								: role.getDefense() > members[0].getLevel() ? "需要" + role.getDefense() + "级才能招募" : null;
						if (refusal != null) {
							refuse(refusal, session);
							return;
						}
						level.remove(role);
						GameActor actor = World.actor(role.getTemplateId(), role.getName(), role.getAttack(), role.getType());
						cultivate(actor);
						GameActor[] actors = Arrays.copyOf(world.army.getActors(), world.army.getActors().length + 1);
						actors[actors.length - 1] = actor;
						world.army.setActors(actors);
						world.pushPlayer(session);
						session.send((short) 8279, role);
						return;
					}
			refuse("没有这个角色", session);
		});
		world.on(8265, (request, session) -> {
			Medicine use = new Medicine();
			request.decodeBody(use);
			for (GameActor actor : world.army.getActors())
				if (actor.getActorID() == use.getActorId()) {
					byte[] entry = actor.getMedicine().getMedicines()[use.getUseMedicineType()][use.getUseMedicineQuality()];
					if (entry[1] < entry[0])
						entry[1]++;
					world.pushPlayer(session);
					session.send((short) 8265, actor.getMedicine());
				}
		});
	}

	/** A take refused: a notice, and a reply that names no role, so the roster stays and the wait ends. */
	static void refuse(String why, GameServer.Session session) throws java.io.IOException {
		session.send((short) 24580, TeamPart.notice(why));
		session.send((short) 8279, new UnitInfo());
	}

	/** The roster as the client reads it: the roles by level, and the levels. */
	UnitGrid grid() {
		UnitInfo[][] units = new UnitInfo[roster.size()][];
		for (int i = 0; i < units.length; i++)
			units[i] = roster.get(i).toArray(new UnitInfo[0]);
		UnitGrid grid = new UnitGrid();
		grid.setUnits(units);
		grid.setLevels(levels);
		grid.addFlags(0x1 | 0x2);
		return grid;
	}

	/** A role that costs no price: profession bit, level (attack), level needed (defense), icon id (speed). */
	static UnitInfo role(int id, String name, int profession, int level, int needLevel, int icon, String desc) {
		UnitInfo role = new UnitInfo();
		role.setTemplateId(id);
		role.setName(name);
		role.setQuality((byte) 1);
		role.setType((byte) profession);
		role.setAttack(level);
		role.setDefense(needLevel);
		role.setSpeed(icon);
		role.setDesc(desc);
		role.addFlags(0x1 | 0x2 | 0x4 | 0x20 | 0x100 | 0x200 | 0x400 | (desc == null ? 0 : 0x80));
		return role;
	}

	/** The actor's medicines: three classes of ten entries, none used, up to MAX uses each. */
	static void cultivate(GameActor actor) {
		byte[][][] medicines = new byte[3][10][];
		for (byte[][] entries : medicines)
			for (int i = 0; i < entries.length; i++)
				entries[i] = new byte[] { MAX, 0 };
		Medicine medicine = new Medicine();
		medicine.setActorId(actor.getActorID());
		medicine.setMedicines(medicines);
		medicine.addFlags(0x1 | 0x4);
		actor.setMedicine(medicine);
		actor.addFlags(1 << 25);
	}
}
