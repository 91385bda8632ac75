/*
 * Click handler that only consumes the event, so the click goes no further and nothing else
 * changes.
 */
package game.actor;

class CancelListener implements ClickListener {
    final TeamPanel panel;

    CancelListener(TeamPanel teamPanel) {
        panel = teamPanel;
    }

    @Override
    public void onClick(ClickEvent event) {
        event.consume();
    }
}
