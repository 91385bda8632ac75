/*
 * Handles a recommended row's apply button. It sends opcode 17673 with a new group that carries
 * only the row's group id and flag 1, then consumes the click.
 */
package game.actor;

import com.game.app.GameApp;

class SlotForgeListener
  implements ClickListener
{
  final ForgeDialog.ForgeSlotRow row;

  SlotForgeListener(ForgeDialog.ForgeSlotRow r)
  {
    this.row = r;
  }

  @Override
  public void onClick(ClickEvent event) {
    TimedPopupManager.add((short) 17673, (short) 17674);
    BattleGroup group = new BattleGroup();
    group.setId(this.row.item.getId());
    group.addFlag(1);

    Packet request = Packet.createRequest((short) 17673);
    request.encodeBody(group);
    GameApp.getInstance().getConnection().send(request);
    event.consume();
  }
}
