/*
 * Shows the shared RoleTipHolder tip for the stored unit near the click, moving a 360-pixel box so
 * it stays within the toolbar's bounds. Nothing is shown until setRole has given it a unit.
 */
package game.actor;

public class RoleTipPopup extends WidgetClickListener {
	private UnitInfo role;
	
	public RoleTipPopup(Widget target) {
		super(target);
	}
	
	@Override
	public void onClick(ClickEvent event) {
		if (role != null) {
			RoleTipHolder.tip.setRole(role);
        	// The event must be a PositionEvent, or this cast throws ClassCastException.
        	PositionEvent pev = (PositionEvent)event;
        	WindowManager.getInstance().setPadding(10, 10, 10, 10);
        	int height = Toolbar.instance.getHeight(), width = Toolbar.instance.getWidth();
    		// Example with an 800 x 600 toolbar: a click at y 300 gives 300 + 370 = 670 > 600, so
    		// the tip goes to y 600 - 390 = 210; x is clamped the same way to width - 380.
    		if (pev.y + 10 + 360 > Toolbar.instance.getHeight()) {
    			if (pev.x + 10 + 360 > Toolbar.instance.getWidth()) {
    				WindowManager.getInstance().show(RoleTipHolder.tip, 
    						width - 2 * 10 - 360, height - 30 - 360);
    			} else {
    				WindowManager.getInstance().show(RoleTipHolder.tip, 
    						pev.x + 10, height - 30 - 360);
    			}
    		} else {
    			if (pev.x + 10 + 360 > Toolbar.instance.getWidth()) {
    				WindowManager.getInstance().show(RoleTipHolder.tip, 
    						width - 2 * 10 - 360, pev.y + 10);
    			} else {
    				WindowManager.getInstance().show(RoleTipHolder.tip, 
    						pev.x + 10, pev.y + 10);
    			}
    		}
		}
		event.consume();
	}
	
	public void setRole(UnitInfo role) {
		this.role = role;
	}
}
