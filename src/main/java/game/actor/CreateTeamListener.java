/*
 * Validates the create form of TeamPanel and then sends it. The name must be 1 to 6 characters
 * long, and each optional limit must parse as a non-negative integer. Any failure shows a message
 * box and returns before anything is sent. An empty field or 0 becomes -1, which the panel
 * displays as unlimited. The panel then either updates the existing team or creates a new one.
 */
package game.actor;

class CreateTeamListener implements ClickListener {
    final TeamPanel panel;

    CreateTeamListener(TeamPanel teamPanel) {
        panel = teamPanel;
    }

    @Override
    public void onClick(ClickEvent event) {
        int minLevel = -1;
        if (panel.nameInput.getText().length() <= 0) {
            MessageBox.show("请输入名称");
            return;
        }
        // A length of 7 or more is rejected, so 6 characters is the longest name accepted.
        if (panel.nameInput.getText().length() >= 7) {
            MessageBox.show("名称不能超过6个字");
            return;
        }
        // an empty field or 0 means no limit (-1)
        if (panel.minLevelInput.getText().length() >= 1) {
            try {
                minLevel = Integer.parseInt(panel.minLevelInput.getText());
            } catch (NumberFormatException e) {
                MessageBox.show("输入的最小等级有误");
                return;
            }
            if (minLevel < 0) {
                MessageBox.show("输入的最小等级有误");
                return;
            }
            if (minLevel == 0) minLevel = -1;
        }
        int minPower = -1;
        if (panel.minPowerInput.getText().length() >= 1) {
            try {
                minPower = Integer.parseInt(panel.minPowerInput.getText());
            } catch (NumberFormatException e) {
                MessageBox.show("输入的最小战力有误");
                return;
            }
            if (minPower < 0) {
                MessageBox.show("输入的最小战力有误");
                return;
            }
            if (minPower == 0) minPower = -1;
        }
        // A group exists only when AdjustListener reopened the form, so in that case only the
        // limits are updated.
        if (panel.team.getMyGroup() != null)
            panel.updateTeam(minLevel, minPower);
        else
            panel.createTeam(minLevel, minPower);
        event.consume();
    }
}
