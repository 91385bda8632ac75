/*
 * Only consumes the click; FloorRow sets it on box buttons whose award status is 1.
 */
package game.actor;

class EmptyClickListener implements ClickListener {
    final RankPanel.FloorRow row;

    EmptyClickListener(RankPanel.FloorRow row) {
        this.row = row;
    }

    @Override
    public void onClick(ClickEvent event) {
        event.consume();
    }
}
