/*
 * Serves as the tab-change listener: returns the shared page to 1, resets the label to "1/2" and
 * redraws the screen.
 */
package game.actor;

class ResetPageListener implements ClickListener {
	final RoleDetailScreen screen;
	ResetPageListener(RoleDetailScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onClick(ClickEvent event) {
		RoleDetailScreen.page = 1;
		screen.countLabel.setText("" + RoleDetailScreen.page + "/2");
		screen.onFrame();
	}
}
