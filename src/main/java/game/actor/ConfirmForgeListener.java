/*
 * Handles the search button beside the dialog's text field. With non-empty text it sends a group
 * request under opcode 17669 that carries that text as the name. With empty text it shows a
 * message asking for a team name.
 */
package game.actor;

import com.game.app.GameApp;

class ConfirmForgeListener
  implements ClickListener
{
  final ForgeDialog panel;

  ConfirmForgeListener( ForgeDialog panel)
  {
    this.panel = panel;
  }

  @Override
  public void onClick(ClickEvent event) {
    if (this.panel.input.getText().length() > 0) {
      TimedPopupManager.add((short) 17669, (short) 17670);

      BattleGroup group = new BattleGroup();
      group.setName(this.panel.input.getText());
      group.addFlag(2);

      Packet packet = Packet.createRequest((short) 17669);
      packet.encodeBody(group);
      GameApp.getInstance().getConnection().send(packet);
      // The click is consumed only when a request was sent.
      event.consume();
    } else {
      MessageBox.show("请输入队伍名称");
    }
  }
}
