/*
 * Runs when the battle report panel is shown. It empties the report list. If the panel has group
 * data, it then asks the server for the report list of the player's own group, by that group's id.
 */
package game.actor;

import com.game.app.GameApp;

class ClaimListener
  implements ClickListener
{
  final ForgePanel panel;

  ClaimListener( ForgePanel panel)
  {
    this.panel = panel;
  }

  @Override
  public void onClick(ClickEvent event) {
    // The list is cleared before the data check, so showing the panel without data still leaves it
    // empty.
    if (panel.itemList != null) {
      panel.itemList.clear();
    }
    if (panel.data == null) {
      return;
    }
    BattleGroup group = panel.data.getMyGroup();
    // 17697 is also the opcode that ForgePanel's response listener decodes into the list.
    TimedPopupManager.add((short) 17696, (short) 17697);
    BattleGroup sendGroup = new BattleGroup();
    sendGroup.setId(group.getId());
    sendGroup.addFlag(1);
    Packet packet = Packet.createRequest((short) 17696);
    packet.encodeBody(sendGroup);
    GameApp.getInstance().getConnection().send(packet);
  }
}
