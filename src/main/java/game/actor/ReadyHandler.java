/*
 * Registers the popup pair 8274 and 24578 and flags a settings save. It then sends request 8274
 * with the actor cleared and given flag 1. Without an actor, it only consumes the click.
 */
package game.actor;

import com.game.app.GameApp;

public class ReadyHandler implements ClickListener {

	private GameActor actor;

	public ReadyHandler(GameActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(ClickEvent click) {
		if (actor != null) {
			TimedPopupManager.add((short) 8274, (short) 24578);
			Settings.saveRequested = true;
			Packet p = Packet.createRequest((short) 8274);
			actor.clear();
			actor.addFlags(1);
			p.encodeBody(actor);
			GameApp.getInstance().getConnection().send(p);
		}
		click.consume();
	}

}
