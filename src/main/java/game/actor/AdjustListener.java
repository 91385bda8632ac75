/*
 * Switches the team panel into edit mode. The create form is shown with the current team name
 * filled in and locked, and the info view is hidden.
 */
package game.actor;

class AdjustListener implements ClickListener {
    final TeamPanel panel;

    AdjustListener(TeamPanel teamPanel) {
        panel = teamPanel;
    }

    @Override
    public void onClick(ClickEvent event) {
        BattleGroup group = panel.team.getMyGroup();
        panel.nameInput.setText(group.getName());
        panel.nameInput.setEnabled(false);
        panel.createPanel.setVisible(true);
        panel.infoPanel.setVisible(false);
        event.consume();
    }
}
