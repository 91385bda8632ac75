/*
 * Handles the dialog's refresh button. It builds the same group-info request as
 * RequestInfoListener, keyed by the first army member's actor ID with flag 4, but sends it under
 * opcode 17671 and then consumes the click.
 */
package game.actor;

import com.game.app.GameApp;

class SelectNpcListener
  implements ClickListener
{
  final ForgeDialog panel;

  SelectNpcListener(ForgeDialog panel)
  {
    this.panel = panel;
  }

  @Override
  public void onClick(ClickEvent event) {
    TimedPopupManager.add((short) 17671, (short) 17672);
    GroupActiveInfo data = new GroupActiveInfo();
    data.setPlayerId(CharacterManager.instance.getArmy().getMembers()[0].getActorID());
    data.addFlags(4);
    Packet packet = Packet.createRequest((short) 17671);
    packet.encodeBody(data);
    GameApp.getInstance().getConnection().send(packet);
    event.consume();
  }
}
