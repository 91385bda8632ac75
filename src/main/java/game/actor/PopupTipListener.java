/*
 * When the owning item menu holds an item, shows an item popup for it at the click point, flipping
 * its anchor when it would run off the right or bottom edge. A new ItemPopup is built on every
 * click rather than reused.
 */
package game.actor;

import com.game.app.GameApp;

class PopupTipListener implements ClickListener {
	final MenuHost.ItemMenu owner;
	PopupTipListener(MenuHost.ItemMenu owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(ClickEvent event) {
		if (owner.item != null) {
        	MenuHost.ItemPopup popup = owner.outer.new ItemPopup();
        	popup.setItem(owner.item);
        	// The event must be a PositionEvent, or this cast throws ClassCastException.
        	PositionEvent pev = (PositionEvent)event;
    		// Too wide for the space to the right: anchor by the right side; too tall for the
    		// space below: anchor the bottom 10 pixels above the screen's bottom edge.
    		if (pev.x + popup.getWidth() > GameApp.getInstance().getWidth()) {
    			if (pev.y + popup.getHeight() > GameApp.getInstance().getHeight()) {
    				WindowManager.getInstance().show(popup, 
    						pev.x, GameApp.getInstance().getHeight() - 10, 
    						Align.Right, VAlign.Bottom);
    			} else {
    				WindowManager.getInstance().show(popup, 
    						pev.x, pev.y, Align.Right, VAlign.Top);
    			}
    		} else {
    			if (pev.y + popup.getHeight() > GameApp.getInstance().getHeight()) {
    				WindowManager.getInstance().show(popup, 
    						pev.x, GameApp.getInstance().getHeight() - 10, 
    						Align.Left, VAlign.Bottom);
    			} else {
    				WindowManager.getInstance().show(popup, pev.x, pev.y);
    			}
    		}
		}
		event.consume();
	}
}
