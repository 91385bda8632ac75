/*
 * Handles a report row's view button. It sends opcode 17698 with a fresh entry that carries only
 * the row's entry id and type 16, then consumes the click.
 */
package game.actor;

import com.game.app.GameApp;

class ItemActionListener
  implements ClickListener
{
  final ForgePanel.ForgeListRow row;

  ItemActionListener(ForgePanel.ForgeListRow row)
  {
    this.row = row;
  }

  @Override
  public void onClick(ClickEvent event) {
    TimedPopupManager.add((short) 17698, (short) 24578);

    Packet request = Packet.createRequest((short) 17698);
    ListEntry entry = new ListEntry();
    entry.setId(row.entry.getId());
    entry.setType(16);

    request.encodeBody(entry);
    GameApp.getInstance().getConnection().send(request);
    event.consume();
  }
}
