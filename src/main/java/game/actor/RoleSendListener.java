/*
 * When a unit is set, clears its flags, adds flag 1, encodes it into an 8278 request paired with
 * reply opcode 8279 and sends it; the click is always consumed.
 */
package game.actor;

import com.game.app.GameApp;

public class RoleSendListener implements ClickListener {
	private UnitInfo role;
	public RoleSendListener(UnitInfo role) {
		this.role = role;
	}
	
	@Override
	public void onClick(ClickEvent event) {
		if (role != null) {
			TimedPopupManager.add((short)8278, (short)8279);
			Packet packet = Packet.createRequest((short)8278);
			role.resetFlags();
			role.addFlags(1);
			packet.encodeBody(role);
			GameApp.getInstance().getConnection().send(packet);
		}
		event.consume();
	}
}
