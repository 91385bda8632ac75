/*
 * Reload button listener for the VIP panel: returns the window to its first tab and consumes.
 */
package game.actor;

class VipReloadListener implements ClickListener {

    VipReloadListener(VipInfoPanel parent) {
        this.owner = parent;
    }

    @Override
    public void onClick(ClickEvent event) {
        ActivityWindow.instance.showFirstTab();
        event.consume();
    }
    private final VipInfoPanel owner;
}
