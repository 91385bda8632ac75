/*
 * Toggles the rank detail dialog: an open dialog is closed, otherwise it gets the panel's current
 * state and opens.
 */
package game.actor;

class DetailClickListener implements ClickListener {
    final RankPanel panel;

    DetailClickListener(RankPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(ClickEvent event) {
        if (RankDetailDialog.instance.isOpen()) {
            RankDetailDialog.instance.close();
        } else {
            RankDetailDialog.instance.setInfo(panel.state);
            RankDetailDialog.instance.setOpen(true);
        }
        event.consume();
    }
}
