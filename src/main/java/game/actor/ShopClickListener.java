/*
 * Opens the activity window on its first tab when ProgressPanel's shop button is clicked, then
 * consumes the click.
 */
package game.actor;

class ShopClickListener implements ClickListener {
    final ProgressPanel panel;

    ShopClickListener(ProgressPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(ClickEvent event) {
        ActivityWindow.instance.showFirstTab();
        event.consume();
    }
}
