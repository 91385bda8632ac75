/*
 * Finds record classes by listing the game.actor source files, loading each class without
 * initialising it, and keeping the concrete Payload types that have a flags field. Each one is
 * filled through reflection by fill and value, sent through a request packet and read back as an
 * incoming one by trip, or read from a one-byte-a-call stream by trickle, and compared byte for
 * byte through bytes. With flags set to 1 the test also counts the fields that differ from a
 * freshly constructed record, and expects exactly one.
 */
package game.actor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every record in the build, filled through reflection, goes out through Packet.encodeBody and
 * comes back through a received packet's decodeBody: with every bit set, all its bytes come back;
 * with bit 1 alone, one field arrives and the others keep a fresh record's values.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	@Test
	public void recordsKeepTheFlaggedFieldsAndLeaveTheOthers() throws Exception {
		int records = 0;
		for (String file : new File("src/main/java/game/actor").list()) {
			Class<?> type;
			try {
				// Passing false loads the class without running its static initialisers; source
				// names with no matching class are skipped.
				type = Class.forName("game.actor." + file.replace(".java", ""), false, getClass().getClassLoader());
			} catch (ClassNotFoundException excluded) {
				continue;
			}
			if (!Payload.class.isAssignableFrom(type) || type.isInterface() || field(type, "flags") == null)
				continue;
			records++;
			// Flags -1 sets every bit, so every field is written and read back.
			Payload all = fill(type, 3, -1);
			assertArrayEquals(type.getName(), bytes(all), bytes(trip(all, type)));
			// trickle exposes reads that expect a single call to fill a whole buffer.
			assertArrayEquals(type.getName() + " read a byte a call", bytes(all), bytes(trickle(all, type)));
			Payload first = fill(type, 3, 1);
			Payload copy = trip(first, type);
			Payload fresh = (Payload) type.getDeclaredConstructor().newInstance();
			assertArrayEquals(type.getName(), bytes(first), bytes(copy));
			int fields = 0, kept = 0;
			for (Class<?> c = type; c != Object.class; c = c.getSuperclass())
				for (Field f : c.getDeclaredFields())
					if (!f.getName().equals("flags") && !Modifier.isStatic(f.getModifiers())) {
						fields++;
						if (!same(get(f, copy), get(f, fresh)))
							kept++;
					}
			// Math.min covers a record with no fields besides flags, where none can differ; any
			// other record must differ from a fresh one in exactly one field.
			assertEquals(type.getName() + " keeps bit 1's field alone", Math.min(fields, 1), kept);
		}
		// The count must exceed 80, so a listing that finds few or no records fails instead of
		// passing with nothing checked.
		assertTrue(records > 80);

		PacketBody body = new PacketBody();
		body.writeByte((byte) 9);
		body.writeInt(1);
		// PacketBody has no flags field, so it is checked alone: byte 9 then int 1 come back as 9
		// followed by the int's four big-endian bytes.
		assertArrayEquals(new byte[] { 9, 0, 0, 0, 1 }, bytes(trip(body, PacketBody.class)));
	}

	@Test
	public void anActorReadWithNoMedicineDropsTheOldOne() throws Exception {
		GameActor actor = (GameActor) fill(GameActor.class, 3, -1);
		GameActor none = (GameActor) fill(GameActor.class, 3, -1);
		none.setMedicine(null);
		// Reading a record with no medicine over an actor that had one must clear it rather than
		// keep the old value.
		actor.readFrom(new DataInputStream(new ByteArrayInputStream(bytes(none))));
		assertNull(actor.getMedicine());
	}

	/** The record's bytes read back from a stream that hands out one byte a call. */
	static Payload trickle(Payload payload, Class<?> type) throws Exception {
		Payload copy = (Payload) type.getDeclaredConstructor().newInstance();
		copy.readFrom(new DataInputStream(trickling(bytes(payload))));
		return copy;
	}

	/** A stream that has all the bytes but hands out one a call, as a network stream may. */
	static InputStream trickling(byte[] data) {
		return new FilterInputStream(new ByteArrayInputStream(data)) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				// Capping len at 1 makes every bulk read return at most one byte, which readers
				// must handle by reading again.
				return super.read(b, off, Math.min(len, 1));
			}
		};
	}

	/** Request then receive: the bytes a request writes, read back as a received packet. */
	static Payload trip(Payload payload, Class<?> type) throws Exception {
		Packet request = Packet.createRequest((short) 1);
		request.encodeBody(payload);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		request.writeTo(new DataOutputStream(out));
		Packet received = Packet.createIncoming();
		// The whole written packet must be accepted by receiveFrom before its body is decoded.
		assertTrue(received.receiveFrom(new ByteArrayInputStream(out.toByteArray())));
		Payload copy = (Payload) type.getDeclaredConstructor().newInstance();
		received.decodeBody(copy);
		return copy;
	}

	static byte[] bytes(Payload payload) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		payload.writeTo(new DataOutputStream(out));
		return out.toByteArray();
	}

	/** A record with every field set (nested records down to depth) and the given presence bits. */
	static Payload fill(Class<?> type, int depth, int flags) throws Exception {
		Payload record = (Payload) type.getDeclaredConstructor().newInstance();
		for (Class<?> c = type; c != Object.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
						&& !f.getName().equals("flags")) {
					f.setAccessible(true);
					// Static and final fields are skipped, and flags is left for the separate step
					// below.
					f.set(record, value(f.getType(), f.getGenericType(), depth));
				}
		Field bits = field(type, "flags");
		bits.setAccessible(true);
		bits.setInt(record, flags);
		return record;
	}

	static Object value(Class<?> type, java.lang.reflect.Type generic, int depth) throws Exception {
		if (type == boolean.class)
			return true;
		if (type == byte.class)
			return (byte) 1;
		if (type == short.class)
			return (short) 2;
		if (type == int.class)
			return 3;
		if (type == long.class)
			return 4L;
		if (type == String.class)
			return "s";
		// Past the depth limit, arrays, lists and nested records become null, which also ends the
		// recursion through records that contain their own type.
		if (depth == 0)
			return null;
		if (type.isArray()) {
			// Arrays get two elements one level deeper; an int[][] field at depth 3 becomes {{3,
			// 3}, {3, 3}}.
			Object array = Array.newInstance(type.getComponentType(), 2);
			for (int i = 0; i < 2; i++)
				Array.set(array, i, value(type.getComponentType(), type.getComponentType(), depth - 1));
			return array;
		}
		if (generic instanceof ParameterizedType) {
			// Only the first type argument is used, and it is cast to a plain class, so a list
			// gets one element of that class.
			Class<?> element = (Class<?>) ((ParameterizedType) generic).getActualTypeArguments()[0];
			List<Object> list = new ArrayList<>();
			list.add(value(element, element, depth - 1));
			return list;
		}
		return Payload.class.isAssignableFrom(type) ? fill(type, depth - 1, -1) : null;
	}

	/** Records compare by their bytes, other values by value. */
	static boolean same(Object a, Object b) throws Exception {
		if (a instanceof Payload && b instanceof Payload)
			return Arrays.equals(bytes((Payload) a), bytes((Payload) b));
		return Objects.deepEquals(a, b);
	}

	static Field field(Class<?> type, String name) {
		// Walks from the class up through its superclasses and returns the first field with that
		// name, or null.
		for (Class<?> c = type; c != Object.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (f.getName().equals(name))
					return f;
		return null;
	}

	static Object get(Field f, Object record) throws Exception {
		f.setAccessible(true);
		return f.get(record);
	}
}
