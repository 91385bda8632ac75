/*
 * Click listener for a daily row's extra button; it only consumes the click.
 */
package game.actor;

class DailyRowListener implements ClickListener {

    DailyRowListener(DailyRewardPanel.DailyRewardRow parent) {
        this.owner = parent;
    }

    @Override
    public void onClick(ClickEvent event) {
        event.consume();
    }
    private final DailyRewardPanel.DailyRewardRow owner;
}
