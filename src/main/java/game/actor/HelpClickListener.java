/*
 * Toggles the tower help dialog on each click, closing it when open and opening it otherwise.
 */
package game.actor;

class HelpClickListener implements ClickListener {
    final RankPanel panel;

    HelpClickListener(RankPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(ClickEvent event) {
        if (TowerHelpDialog.instance.isOpen())
            TowerHelpDialog.instance.close();
        else
            TowerHelpDialog.instance.setOpen(true);
        event.consume();
    }
}
