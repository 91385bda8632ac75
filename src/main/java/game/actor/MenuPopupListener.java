/*
 * When the owning action menu's item has type 1, shows an action popup for it near the click
 * point; the click is consumed either way. The popup is created only when the outer host has none
 * and is stored there, so later clicks reuse and retarget it.
 */
package game.actor;

import com.game.app.GameApp;

class MenuPopupListener implements ClickListener {
	final MenuHost.ActionMenu owner;
	MenuPopupListener(MenuHost.ActionMenu owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(ClickEvent event) {
		if (owner.item.getType() == 1) {
    		if (owner.outer.popup == null) {
    			owner.outer.popup = owner.outer.new ActionPopup();
    		}
			owner.outer.popup.setItem(owner.item);
        	// The event must be a PositionEvent, or this cast throws ClassCastException.
        	PositionEvent pev = (PositionEvent)event;
    		// Overflow past the right edge anchors the popup by its right side at the click x;
    		// overflow past the bottom anchors its bottom 10 pixels above the screen's bottom
    		// edge.
    		if (pev.x + owner.outer.popup.getWidth() > GameApp.getInstance().getWidth()) {
    			if (pev.y + owner.outer.popup.getHeight() > GameApp.getInstance().getHeight()) {
    				WindowManager.getInstance().show(owner.outer.popup, 
    						pev.x, GameApp.getInstance().getHeight() - 10, 
    						Align.Right, VAlign.Bottom);
    			} else {
    				WindowManager.getInstance().show(owner.outer.popup, 
    						pev.x, pev.y, Align.Right, VAlign.Top);
    			}
    		} else {
    			if (pev.y + owner.outer.popup.getHeight() > GameApp.getInstance().getHeight()) {
    				WindowManager.getInstance().show(owner.outer.popup, 
    						pev.x, GameApp.getInstance().getHeight() - 10, 
    						Align.Left, VAlign.Bottom);
    			} else {
    				WindowManager.getInstance().show(owner.outer.popup, pev.x, pev.y);
    			}
    		}
		}
		event.consume();
	}
}
