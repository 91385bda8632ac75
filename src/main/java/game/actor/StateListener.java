/*
 * Listens to PayManager and passes the itemId of its current selection to the window's
 * dispatchReward.
 */
package game.actor;

class StateListener implements ClickListener {

    StateListener(ActivityWindow parent) {
        this.owner = parent;
    }

    @Override
    public void onClick(ClickEvent event) {
        short index = PayManager.instance.getSelection().itemId;
        owner.dispatchReward(index);
    }
    private final ActivityWindow owner;
}
