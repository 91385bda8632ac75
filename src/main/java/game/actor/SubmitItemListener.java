/*
 * Handles a team search row's action. It copies the row member's id and name into a fresh army,
 * sets flags 1 and 16777216, sends it under opcode 17675 and consumes the click.
 */
package game.actor;

import com.game.app.GameApp;

class SubmitItemListener implements ClickListener
{
  final TeamSearchPanel.TeamListItem slot;

  SubmitItemListener(TeamSearchPanel.TeamListItem s)
  {
    this.slot = s;
  }

  @Override
  public void onClick(ClickEvent event)
  {
    TimedPopupManager.add((short) 17675, (short) 17676);
    Army army = new Army();
    army.setId(slot.member.getId());
    army.addFlags(1);
    army.setName(slot.member.getName());
    army.addFlags(16777216);

    Packet packet = Packet.createRequest((short) 17675);
    packet.encodeBody(army);
    GameApp.getInstance().getConnection().send(packet);
    event.consume();
  }
}
