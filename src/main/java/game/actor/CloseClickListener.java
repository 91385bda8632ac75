/*
 * Closes the panel through the static TeamBattlePanel.instance rather than the stored field, and
 * consumes the click.
 */
package game.actor;

class CloseClickListener implements ClickListener {
    final TeamBattlePanel panel;

    CloseClickListener(final TeamBattlePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(final ClickEvent clickEvent) {
        TeamBattlePanel.instance.close();
        clickEvent.consume();
    }
}
