/*
 * Moves the shared static page back one, never below 1, updates the "n/2" label and refreshes the
 * slot row of the selected tab.
 */
package game.actor;

class PrevPageListener2 implements ClickListener {
	final RoleDetailScreen screen;
	PrevPageListener2(RoleDetailScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onClick(ClickEvent event) {
		int page = RoleDetailScreen.page;
		page--;
		// From page 1 the decrement gives 0, which is clamped back to 1.
		if (page<=0) {
			page=1;
		}
		RoleDetailScreen.page = page;
		screen.countLabel.setText("" + RoleDetailScreen.page + "/2");
		int index = screen.slotList.getSelected();
		RoleDetailScreen.SlotRow row = (RoleDetailScreen.SlotRow)screen.slotList.getPage(index);
		row.refreshSlots();
	}
}
