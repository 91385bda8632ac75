package game.stub;

import com.sun.net.httpserver.HttpServer;

import game.actor.Packet;
import game.actor.Payload;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's server, which is not rebuilt here: it lets the client's code run. It listens on
 * loopback ports, TCP in the client's packet framing (through the project's own Packet) and HTTP POST, keeps a
 * small world in memory ({@link World}) and answers each request opcode it knows from that world; an opcode it
 * does not know gets no reply. The heartbeat 0xF000 is answered with 0xF001.
 */
public class GameServer {

	/** Answers one request; replies go back through the session. */
	public interface Handler {
		void handle(Packet request, Session session) throws IOException;
	}

	/** Where replies to a request go: the TCP connection, or the HTTP response. */
	public interface Session {
		void send(short opcode, Payload body) throws IOException;
	}

	private final Map<Short, Handler> handlers = new HashMap<Short, Handler>();
	private final List<TcpSession> sessions = new CopyOnWriteArrayList<TcpSession>();
	public final World world = new World(this);
	private ServerSocket tcp;
	private HttpServer http;

	/** Starts on free loopback ports. */
	public static GameServer start() throws IOException {
		GameServer server = new GameServer();
		InetAddress loopback = InetAddress.getLoopbackAddress();
		server.tcp = new ServerSocket(0, 50, loopback);
		server.http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		server.http.createContext("/", exchange -> {
			ByteArrayOutputStream replies = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(replies);
			try (InputStream body = exchange.getRequestBody()) {
				DataInputStream in = new DataInputStream(body);
				Packet request;
				while ((request = server.read(in)) != null)
					server.handle(request, (opcode, payload) -> write(out, opcode, payload));
			}
			exchange.sendResponseHeaders(200, replies.size() == 0 ? -1 : replies.size());
			if (replies.size() > 0)
				try (OutputStream os = exchange.getResponseBody()) {
					replies.writeTo(os);
				}
			exchange.close();
		});
		server.http.start();
		Thread accept = new Thread(server::acceptLoop, "stand-in tcp");
		accept.setDaemon(true);
		accept.start();
		return server;
	}

	public int tcpPort() {
		return tcp.getLocalPort();
	}

	public int httpPort() {
		return http.getAddress().getPort();
	}

	/** The client's server_address setting. */
	public String address() {
		return "localhost:" + tcpPort();
	}

	/** The client's server_url setting. */
	public String url() {
		return "http://localhost:" + httpPort() + "/";
	}

	public void on(int opcode, Handler handler) {
		handlers.put((short) opcode, handler);
	}

	public void stop() {
		try {
			tcp.close();
		} catch (IOException e) {
			// closing anyway
		}
		http.stop(0);
		for (TcpSession session : sessions)
			session.close();
	}

	/** Sends a packet to every connected client. */
	public void push(int opcode, Payload body) throws IOException {
		for (TcpSession session : sessions)
			session.send((short) opcode, body);
	}

	/** Closes every client connection, as a dropped network would. */
	public void dropConnections() {
		for (TcpSession session : sessions)
			session.close();
	}

	public int connectionCount() {
		return sessions.size();
	}

	void handle(Packet request, Session session) throws IOException {
		short opcode = request.getOpcode();
		if (opcode == (short) 0xF000) {
			session.send((short) 0xF001, null);
			return;
		}
		Handler handler;
		synchronized (this) {
			handler = handlers.get(opcode);
		}
		if (handler != null)
			synchronized (world) {
				handler.handle(request, session);
			}
	}

	/** Reads one whole packet in the client's framing (a two-byte length first), or null at the end. */
	Packet read(DataInputStream in) throws IOException {
		int length;
		try {
			length = in.readUnsignedShort();
		} catch (EOFException e) {
			return null;
		}
		byte[] bytes = new byte[length];
		bytes[0] = (byte) (length >> 8);
		bytes[1] = (byte) length;
		in.readFully(bytes, 2, length - 2);
		Packet packet = Packet.createIncoming();
		packet.receiveFrom(new ByteArrayInputStream(bytes));
		return packet;
	}

	static void write(DataOutputStream out, short opcode, Payload body) throws IOException {
		Packet packet = Packet.createRequest(opcode);
		if (body != null)
			packet.encodeBody(body);
		synchronized (out) {
			packet.writeTo(out);
			out.flush();
		}
	}

	private void acceptLoop() {
		while (!tcp.isClosed()) {
			try {
				TcpSession session = new TcpSession(tcp.accept());
				sessions.add(session);
				synchronized (world) {
					world.welcome(session);
				}
				Thread reader = new Thread(session, "stand-in session");
				reader.setDaemon(true);
				reader.start();
			} catch (IOException e) {
				// server socket closed
			}
		}
	}

	private final class TcpSession implements Session, Runnable {
		private final Socket socket;
		private final DataOutputStream out;

		TcpSession(Socket socket) throws IOException {
			this.socket = socket;
			this.out = new DataOutputStream(socket.getOutputStream());
		}

		@Override
		public void send(short opcode, Payload body) throws IOException {
			write(out, opcode, body);
		}

		@Override
		public void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				Packet request;
				while ((request = read(in)) != null)
					handle(request, this);
			} catch (IOException e) {
				// connection closed
			} finally {
				close();
			}
		}

		void close() {
			sessions.remove(this);
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
