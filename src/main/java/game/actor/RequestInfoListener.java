/*
 * Asks the server for group activity info under opcode 17677 with flag 4 set. The player is
 * identified by the actor ID of the first member of the character manager's army.
 */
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
    // The second opcode pairs with the request in the timed popup.
    TimedPopupManager.add((short) 17677, (short) 17678);
    GroupActiveInfo data = new GroupActiveInfo();
    data.setPlayerId(CharacterManager.instance.getArmy().getMembers()[0].getActorID());
    data.addFlags(4);
    Packet request = Packet.createRequest((short) 17677);
    request.encodeBody(data);
    GameApp.getInstance().getConnection().send(request);
    event.consume();
  }
}
