/*
 * Shows a quit confirmation dialog; the quit request itself is sent only by QuitConfirmListener.
 */
package game.actor;

class QuitListener implements ClickListener {
    final TeamPanel panel;

    QuitListener(TeamPanel teamPanel) {
        panel = teamPanel;
    }

    @Override
    public void onClick(ClickEvent event) {
        MessageBox.show("您确定要退出队伍吗？", new QuitConfirmListener(this), null);
        event.consume();
    }
}
