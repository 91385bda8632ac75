package game.actor;

import com.game.app.GameApp;

class RequestInfoListener implements ClickListener
{
  final TeamSearchPanel controller;

  RequestInfoListener(TeamSearchPanel c)
  {
    this.controller = c;
  }

  @Override
  public void onClick(ClickEvent event)
  {
    TimedPopupManager.add((short) 17677, (short) 17678);
    GroupActiveInfo data = new GroupActiveInfo();
    data.setActorId(CharacterManager.instance.getArmy().getMembers()[0].getActorID());
    data.setType(4);
    Packet request = Packet.create((short) 17677);
    request.write(data);
    GameApp.getInstance().getConnection().send(request);
    event.consume();
  }
}
