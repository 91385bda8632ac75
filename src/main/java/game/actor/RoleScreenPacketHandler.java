/*
 * Handles list replies for RoleSelectScreen: 8277 replaces the roster with a decoded UnitGrid and
 * rebuilds the screen, and 8279 decodes one unit and removes its panel.
 */
package game.actor;

class RoleScreenPacketHandler implements ClickListener {
	final RoleSelectScreen screen;
	RoleScreenPacketHandler(RoleSelectScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onClick(ClickEvent event) {
		// The event must be a ListRequestEvent, or this cast throws ClassCastException.
		ListRequestEvent lre = (ListRequestEvent)event;
		switch (lre.packet.getOpcode()) {
		case 8277:
			screen.roster = new UnitGrid();
			lre.packet.decodeBody(screen.roster);
			screen.onFrame();
			break;
		case 8279:
			UnitInfo role = new UnitInfo();
			lre.packet.decodeBody(role);
			screen.removeRole(role);
			break;
		default:
			break;
		}
		event.consume();
    }
}
