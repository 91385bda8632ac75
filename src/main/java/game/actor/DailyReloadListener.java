/*
 * Reload button listener for the daily panel: returns the window to its first tab and consumes.
 */
package game.actor;

class DailyReloadListener implements ClickListener {

    DailyReloadListener(DailyRewardPanel parent) {
        this.owner = parent;
    }

    @Override
    public void onClick(ClickEvent event) {
        ActivityWindow.instance.showFirstTab();
        event.consume();
    }
    private final DailyRewardPanel owner;
}
