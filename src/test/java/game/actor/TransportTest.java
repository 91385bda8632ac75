/*
 * Checks the network layer end to end and in isolation. The first test sends through both of the
 * app's senders to a running server, then drops and stops that server and reads the results from
 * logged toasts and screen text. The framing test writes a Packet to bytes and reads it back
 * whole, in pieces, and after a bad length prefix. The TunnelClient test checks that connectTo
 * accepts a bare port or host:port and does not reconnect to the target it already holds. The last
 * test checks the dispatch order of ViewManager across its layers, and that consuming an event
 * stops it.
 */
package game.actor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start, both transports, and the framing and dispatch rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {

	/** A payload of raw bytes. */
	static final class Bytes implements Payload {
		byte[] data;

		Bytes(byte... data) {
			this.data = data;
		}

		@Override
		public void readFrom(DataInputStream in) throws IOException {
			// Reads whatever in.available() reports, so the payload is taken to be the stream's
			// whole remainder. Decoding the 5-byte body below must give back exactly those 5
			// bytes.
			data = new byte[in.available()];
			in.readFully(data);
		}

		@Override
		public void writeTo(DataOutputStream out) throws IOException {
			out.write(data);
		}
	}

	/** A window in the mid layer that records the packets registered for it. */
	static List<Short> listen(int... opcodes) {
		// Each call opens one new Node with a listener per opcode. It returns the live list, which
		// fills in as matching events arrive.
		final List<Short> seen = new ArrayList<Short>();
		Node window = new Node();
		for (int opcode : opcodes)
			window.addListener((short) opcode, e -> seen.add(((ListRequestEvent) e).packet.getOpcode()));
		window.open();
		return seen;
	}

	static List<String> toasts() {
		List<String> out = new ArrayList<String>();
		// Toasts are read back from the Robolectric log under the tag GameApp, and the assertions
		// expect messages prefixed with "toast: ".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameApp"))
			out.add(item.msg);
		return out;
	}

	@Test
	public void repliesOverTcpAndHttpReachTheProgramAndFailuresAreReported() throws Exception {
		GameHost host = new GameHost();
		try {
			// Opcode 100 is answered with 101 and no body. The same handler serves both sends
			// below.
			host.server.on(100, (request, session) -> session.send((short) 101, null));
			List<Short> seen = listen(101);
			host.waitMs(300);
			assertTrue(toasts().contains("toast: 已连接服务器"));
			host.app.getConnection().send(Packet.createRequest((short) 100));
			host.app.getNetwork().send(Packet.createRequest((short) 100));
			host.waitMs(500);
			// One request went through getConnection and one through getNetwork, so two 101
			// replies mean both paths delivered.
			assertEquals(Arrays.asList((short) 101, (short) 101), seen);

			host.server.dropConnections();
			// Three sends spaced 200 ms apart after the drop are expected to surface the
			// disconnect toast and the on-screen notice.
			for (int i = 0; i < 3; i++) {
				host.app.getConnection().send(Packet.createRequest((short) 100));
				host.waitMs(200);
			}
			assertTrue(toasts().contains("toast: 与服务器的连接已断开，正在重连"));
			assertNotNull(host.find("与服务器的连接已断开，正在重连"));
			// Advancing the main looper by 6 seconds is expected to clear the notice. After 500 ms
			// more the server must see exactly one connection, meaning the client reconnected
			// once.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
			assertNull(host.find("与服务器的连接已断开，正在重连"));
			host.waitMs(500);
			assertEquals(1, host.server.connectionCount());

			host.server.stop();
			// With the server stopped and a wait popup registered for 100→101, the failed send
			// must produce a toast naming opcode 100 and leave no popup active.
			TimedPopupManager.add((short) 100, (short) 101);
			host.app.getNetwork().send(Packet.createRequest((short) 100));
			host.waitMs(500);
			assertTrue(toasts().contains("toast: 请求发送失败（100）"));
			assertFalse(TimedPopupManager.isActive());
		} finally {
			host.stop();
		}
	}

	@Test
	public void packetFramingKeepsLengthAndBodyAcrossPartialReadsAndRejectsShortLengths() throws IOException {
		Packet out = Packet.createRequest((short) 0x3001);
		out.encodeBody(new Bytes(new byte[] { 1, 2, 3, 4, 5 }));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		out.writeTo(new DataOutputStream(bytes));
		byte[] wire = bytes.toByteArray();
		// A 5-byte body gives 21 bytes on the wire. The big-endian length in the first two bytes
		// is also 21, so it counts the whole packet, including the length bytes themselves.
		assertEquals(21, wire.length);
		assertEquals(21, ((wire[0] & 0xff) << 8) | (wire[1] & 0xff));

		Packet in = Packet.createIncoming();
		// The first 9 bytes leave the packet incomplete (false). The remaining 12 bytes, fed to
		// the same Packet, complete it, so partial state is kept between calls.
		assertFalse(in.receiveFrom(new ByteArrayInputStream(wire, 0, 9)));
		assertTrue(in.receiveFrom(new ByteArrayInputStream(wire, 9, 12)));
		assertEquals(0x3001, in.getOpcode());
		Bytes body = new Bytes();
		in.decodeBody(body);
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, body.data);
		Packet slow = Packet.createIncoming();
		assertTrue(slow.receiveFrom(RecordsTest.trickling(wire)));
		slow.decodeBody(body);
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, body.data);

		// A length below the 14-byte header is dropped, and the next two bytes start a new packet.
		byte[] bad = new byte[2 + wire.length];
		bad[1] = 5;
		System.arraycopy(wire, 0, bad, 2, wire.length);
		ByteArrayInputStream stream = new ByteArrayInputStream(bad);
		Packet again = Packet.createIncoming();
		assertFalse(again.receiveFrom(stream));
		assertTrue(again.receiveFrom(stream));
		assertEquals(0x3001, again.getOpcode());
	}

	@Test
	public void connectToTakesHostAndPortOrABarePortAndKeepsTheSameTarget() throws Exception {
		// The port is taken from a throwaway socket and then freed, so that the listener below can
		// bind to a known number.
		try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			server.setSoTimeout(3000);
			int port = server.getLocalPort();
			server.close();
			try (ServerSocket listener = new ServerSocket(port, 5, InetAddress.getLoopbackAddress())) {
				listener.setSoTimeout(3000);
				TunnelClient client = new TunnelClient();
				// A bare port string must reach the listener within the 3-second accept timeout,
				// or the accept throws and the test fails.
				client.connectTo(String.valueOf(port));
				listener.accept().close();
				client.stop();
				TunnelClient other = new TunnelClient();
				other.connectTo("localhost:" + port);
				listener.accept();
				Thread.sleep(100);
				// A second connectTo to the same host:port, made after the first one was accepted,
				// must not open a new connection. The 300 ms accept timeout turning into
				// SocketTimeoutException is the pass condition.
				other.connectTo("localhost:" + port);
				listener.setSoTimeout(300);
				try {
					listener.accept();
					throw new AssertionError("reconnected to the same target");
				} catch (SocketTimeoutException expected) {
					// kept the connection
				}
				other.stop();
			}
		}
	}

	@Test
	public void dispatchGoesToTheListenerThenTopMidLowAndStopsWhenConsumed() {
		ViewManager manager = ViewManager.getInstance();
		// The layers are cleared before the nodes open and again at the end, so only these three
		// nodes are expected to answer.
		manager.clearLayers();
		final List<String> order = new ArrayList<String>();
		manager.setListener(e -> order.add("listener"));
		for (ViewLayer.LayerLevel level : new ViewLayer.LayerLevel[] { ViewLayer.LayerLevel.low, ViewLayer.LayerLevel.mid,
				ViewLayer.LayerLevel.top }) {
			Node node = new Node();
			node.setLayer(level);
			node.addListener((short) 7, e -> {
				order.add(level.name());
				if (level == ViewLayer.LayerLevel.mid)
					e.consume();
			});
			node.open();
		}
		manager.dispatchEvent(ListRequestEvent.forOpcode((short) 7));
		// The manager's listener runs first, then top and mid. The mid node consumes the event, so
		// low never runs.
		assertEquals(Arrays.asList("listener", "top", "mid"), order);

		order.clear();
		// When the manager's own listener consumes the event, no layer listener runs at all.
		manager.setListener(e -> e.consume());
		manager.dispatchEvent(ListRequestEvent.forOpcode((short) 7));
		assertTrue(order.isEmpty());
		manager.clearLayers();
	}
}
