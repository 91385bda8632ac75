/*
 * Re-runs ProgressPanel.refresh whenever the panel's record-opcode event fires, then consumes the
 * event.
 */
package game.actor;

class RefreshClickListener implements ClickListener {
    final ProgressPanel panel;

    RefreshClickListener(ProgressPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(ClickEvent event) {
        panel.refresh();
        event.consume();
    }
}
