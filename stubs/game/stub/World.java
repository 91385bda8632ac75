package game.stub;

import java.io.IOException;

/**
 * The stand-in's world: the player's state, kept in memory, and the answers to the client's requests computed
 * from it. Each job's requests are registered here.
 */
public class World {

	final GameServer server;

	World(GameServer server) {
		this.server = server;
	}

	/** What a client that connects receives first: the player's state. */
	void welcome(GameServer.Session session) throws IOException {
	}
}
