/*
 * Moves the shared static page of the role detail screen forward, never past 2, updates the "n/2"
 * label and refreshes the selected tab's slot row.
 */
package game.actor;

class NextPageListener2 implements ClickListener {
	final RoleDetailScreen screen;
	NextPageListener2(RoleDetailScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onClick(ClickEvent event) {
		int page = RoleDetailScreen.page;
		page++;
		// On page 2 the increment gives 3, which is clamped back to 2.
		if (page>=3) {
			page=2;
		}
		RoleDetailScreen.page = page;
		screen.countLabel.setText("" + RoleDetailScreen.page + "/2");
		int index = screen.slotList.getSelected();
		RoleDetailScreen.SlotRow row = (RoleDetailScreen.SlotRow)screen.slotList.getPage(index);
		row.refreshSlots();
	}
}
