/*
 * Dispatches request events by opcode. Opcodes 8224, 12291, 12295 and 24577 are sent over the
 * connection. 12296 decodes a map and loads its cities, unless a dialog is showing or the map type
 * is not 0 or 3. 12297 updates the army whose id matches, and 24578 and 24580 go to the toolbar
 * and the event bus.
 */
package game.actor;

import com.game.app.GameApp;

class PacketHandler implements ClickListener {
	final GameScene scene;

	@Override
	public void onClick(ClickEvent click) {
		ListRequestEvent request = (ListRequestEvent) click;
		short opcode = request.packet.getOpcode();
		switch (opcode) {
		case 8224:
		case 12291:
		case 12295:
		case 24577: {
			GameApp.getInstance().getConnection()
					.send(request.packet);
			break;
		}
		case 12296:{
			if (Dialog.instance.isShowing()) {
				click.consume();
				return;
			}
			if (GameScene.mapInfo.getType() != 0
					&& GameScene.mapInfo.getType() != 3) {
				break;
			}
			MapData map = new MapData();
			request.packet.decodeBody(map);
			GameScene.callLoadCities(this.scene, map.getArmies());
			break;
		}
		case 12297: {
			ItemRecords update = new ItemRecords();
			request.packet.decodeBody(update);
			short id = update.getAmount();
			ArmyObject data = this.scene.getArmy(id);
			if (data != null)
				data.applyUpdate(update);
			// The HUD is refreshed only when it is open on an army with the same type id as the
			// updated one.
			if (data != null && HudPanel.instance.isOpen()) {
				if (HudPanel.instance.getArmy().getData().getTypeId() == data
						.getData().getTypeId()) {
					HudPanel.instance.setArmy(data);
					HudPanel.instance.refresh();
					HudPanel.instance.updateInfo();
					HudPanel.instance.layoutChildren();
				}
			}
			break;
		}
		case 24578:{
			ItemInfo data = new ItemInfo();
			request.packet.decodeBody(data);
			Toolbar.instance.handleInfo(data);
			break;
		}
		case 24580:{
			Notice n = new Notice();
			request.packet.decodeBody(n);
			EventBus.instance.dispatch(n);
			break;
		}
		default:
			break;
		}
		click.consume();
	}

	PacketHandler(GameScene scene) {
		this.scene = scene;
	}
}
