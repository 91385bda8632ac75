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
    data.setActorId(CharacterManager.instance.getArmy().getMembers()[0].getActorID());
    data.setType(4);
    Packet packet = Packet.create((short) 17671);
    packet.write(data);
    GameApp.getInstance().getConnection().send(packet);
    event.consume();
  }
}
