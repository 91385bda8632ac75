/*
 * Reload button listener for the pay panel: returns the window to its first tab and consumes.
 */
package game.actor;

class PayReloadListener implements ClickListener {

    PayReloadListener(PayRewardPanel parent) {
        this.owner = parent;
    }

    @Override
    public void onClick(ClickEvent event) {
        ActivityWindow.instance.showFirstTab();
        event.consume();
    }
    private final PayRewardPanel owner;
}
