/*
 * Handles the dialog's create-team button by switching the team battle panel to its own-team tab
 * and consuming the click.
 */
package game.actor;

class CloseListener
  implements ClickListener
{
  final ForgeDialog panel;

  CloseListener(ForgeDialog panel)
  {
    this.panel = panel;
  }

  @Override
  public void onClick(ClickEvent event)
  {
    TeamBattlePanel.instance.selectMyTeamTab();
    event.consume();
  }
}
