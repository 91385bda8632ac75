/*
 * Handles a search in the team search panel. It looks through the team's armies for the first one
 * whose first member's name equals the entered text, and on a match replaces the list with a
 * single row for that army. Empty text or no match shows a message instead. Only a match consumes
 * the click.
 */
package game.actor;

class ItemPickListener implements ClickListener
{
  final TeamSearchPanel controller;

  ItemPickListener(TeamSearchPanel controller)
  {
    this.controller = controller;
  }

  @Override
  public void onClick(ClickEvent event)
  {
    if (controller.searchInput.getText().length() > 0) {
      // Find the army whose first member carries the entered name
      Army[] armies = controller.team.getMembers();
      Army selectedArmy = null;
      if (armies != null) {
        for (int i = 0; i < armies.length; i++) {
          Army army = armies[i];
          // Exact string comparison; the break makes the first match win.
          if (army.getMembers()[0].getName().equals(controller.searchInput.getText())) {
            selectedArmy = army;
            break;
          }
        }
      }
      if (selectedArmy != null) {
        controller.listBox.clear();
        TeamSearchPanel.TeamListItem item = controller.new TeamListItem();
        item.bind(selectedArmy);
        controller.listBox.insert(0, item);
        event.consume();
      } else {
        MessageBox.show("没有找到该玩家的申请");
      }
    } else
      MessageBox.show("请输入玩家名称");
  }
}
