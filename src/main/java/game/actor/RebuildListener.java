/*
 * Tab-change listener: runs the window's onFrame so the new page refreshes, and consumes non-null
 * events.
 */
package game.actor;

class RebuildListener implements ClickListener {

    RebuildListener(ActivityWindow parent) {
        this.owner = parent;
    }

    @Override
    public void onClick(ClickEvent event) {
        owner.onFrame();
        if (event != null) {
            event.consume();
        }
    }
    private final ActivityWindow owner;
}
