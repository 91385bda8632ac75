package game.stub;

import static game.actor.ItemActions.DROP;
import static game.actor.ItemActions.EQUIP;
import static game.actor.ItemActions.SELL;
import static game.actor.ItemActions.STORE;
import static game.actor.ItemActions.TAKE_OUT;

import game.actor.Army;
import game.actor.ItemGrid;
import game.actor.ItemUtil;
import game.actor.MainListener;
import game.actor.Packet;
import game.actor.Payload;
import game.actor.Reward;
import game.actor.SquadMember;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the game-server stand-in (not the game's server): the bag (container 1), the warehouse (2) and the trade container (9). 8215 {byte container, int} sorts the
 * container's items by type and icon, empty slots last, and answers 8216 (for the trade container this is its
 * "get"). The item actions (ItemActions) name a slot by {byte container, int key}: open slots carry their own
 * keys. Equip (the leader puts it on) and drop take the item out of its container, sell does so and pays its
 * price (10 without one) per piece in money, store and take out move it to the first empty slot of the warehouse
 * or the bag. Use (8229, 8337,
 * 8333, a SquadMember known by its name) spends one piece (8333 the whole stack) and its point cost, answering the
 * opcode + 1. The trade confirm 8372 moves the trade items into empty bag slots and answers 8373 with an Army
 * whose items are those bag slots. Each change pushes the army and items (8191, 8198, 8199).
 */
class BagPart {

	private final World world;

	BagPart(World world) {
		this.world = world;
		for (byte container : new byte[] { 1, 2, 9 }) {
			ItemGrid[] items = items(container);
			for (int i = 0; i < items.length; i++)
				if (items[i].getStatus() == 0)
					items[i].setKey(i + 1);
		}
		// The book takes level 20 and 50 points to use.
		Reward need = World.resource((byte) 0, 50);
		need.setLevel((byte) 20);
		need.addFlag(2);
		world.player.getBagItems()[3].getMember().setRequirement(need);
		world.player.getBagItems()[3].getMember().addFlags(0x20);

		world.on(8215, (request, session) -> {
			ItemGrid[] items = items(new Slot(request).container);
			List<SquadMember> members = new ArrayList<SquadMember>();
			for (ItemGrid slot : items)
				if (slot.getStatus() == 0 && slot.getMember() != null)
					members.add(slot.getMember());
			members.sort(Comparator.comparingInt(SquadMember::getType).thenComparingInt(SquadMember::getImageId));
			int next = 0;
			for (ItemGrid slot : items)
				if (slot.getStatus() == 0)
					slot.setMember(next < members.size() ? members.get(next++) : null);
			push(session);
			session.send((short) 8216, null);
		});
		world.on(EQUIP, (request, session) -> take(new Slot(request), session));
		world.on(DROP, (request, session) -> take(new Slot(request), session));
		world.on(SELL, (request, session) -> {
			Slot slot = new Slot(request);
			SquadMember item = slot.item();
			if (item != null)
				world.army.setMoney(world.army.getMoney() + (item.getPrice() != null ? item.getPrice().getAmount() : 10) * item.getCount());
			take(slot, session);
		});
		world.on(STORE, (request, session) -> move(new Slot(request), items((byte) 2), session));
		world.on(TAKE_OUT, (request, session) -> move(new Slot(request), items((byte) 1), session));
		world.on(8229, this::use);
		world.on(8337, this::use);
		world.on(8333, this::use);
		world.on(8372, (request, session) -> {
			List<ItemGrid> got = new ArrayList<ItemGrid>();
			for (ItemGrid slot : items((byte) 9)) {
				ItemGrid to = empty(items((byte) 1));
				if (slot.getMember() != null && to != null) {
					to.setMember(slot.getMember());
					slot.setMember(null);
					got.add(to);
				}
			}
			Army reply = new Army();
			reply.setItems(got.toArray(new ItemGrid[0]));
			reply.addFlags(0x800);
			push(session);
			session.send((short) 8373, reply);
		});
	}

	private ItemGrid[] items(byte container) {
		return container == 1 ? world.player.getBagItems() : container == 2 ? world.player.getStoreItems() : world.player.getTradeItems();
	}

	private static ItemGrid empty(ItemGrid[] items) {
		for (ItemGrid slot : items)
			if (slot.getStatus() == 0 && slot.getMember() == null)
				return slot;
		return null;
	}

	/** Spends one piece of the named item (8333: the whole stack) and its point cost, then answers opcode + 1. */
	private void use(Packet request, GameServer.Session session) throws IOException {
		SquadMember wanted = new SquadMember();
		request.decodeBody(wanted);
		found: for (byte container : new byte[] { 1, 9 })
			for (ItemGrid slot : items(container)) {
				SquadMember item = slot.getMember();
				if (item == null || !item.getName().equals(wanted.getName()))
					continue;
				int count = request.getOpcode() == 8333 ? item.getCount() : 1;
				if (ItemUtil.getUseCost(item) * count <= world.army.getPoints()) {
					world.army.setPoints(world.army.getPoints() - ItemUtil.getUseCost(item) * count);
					item.setCount(item.getCount() - count);
					if (item.getCount() == 0)
						slot.setMember(null);
				}
				break found;
			}
		push(session);
		session.send((short) (request.getOpcode() + 1), null);
	}

	/** Takes the slot's item away. */
	private void take(Slot slot, GameServer.Session session) throws IOException {
		if (slot.grid() != null)
			slot.grid().setMember(null);
		push(session);
	}

	/** Moves the slot's item to the first empty slot of another container, if there is one. */
	private void move(Slot slot, ItemGrid[] into, GameServer.Session session) throws IOException {
		ItemGrid to = empty(into);
		if (slot.item() != null && to != null) {
			to.setMember(slot.item());
			slot.grid().setMember(null);
		}
		push(session);
	}

	private void push(GameServer.Session session) throws IOException {
		world.pushPlayer(session);
		session.send(MainListener.STORE, world.player);
	}

	/** A request's {byte container, int key}: the open slot it names. */
	private final class Slot implements Payload {
		byte container;
		int key;

		Slot(Packet request) {
			request.decodeBody(this);
		}

		ItemGrid grid() {
			for (ItemGrid slot : items(container))
				if (slot.getStatus() == 0 && slot.getKey() == key)
					return slot;
			return null;
		}

		SquadMember item() {
			return grid() == null ? null : grid().getMember();
		}

		@Override
		public void readFrom(DataInputStream in) throws IOException {
			container = in.readByte();
			key = in.readInt();
		}

		@Override
		public void writeTo(DataOutputStream out) {
		}
	}
}
