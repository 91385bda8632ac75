/*
 * Redraws the role detail screen, then re-enables every select button in the selected tab's row,
 * undoing the disable SlotClickHandler applies after sending a request.
 */
package game.actor;

class RefreshListener2 implements ClickListener {
	final RoleDetailScreen screen;
	RefreshListener2(RoleDetailScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onClick(ClickEvent event) {
		screen.onFrame();
		int index = screen.slotList.getSelected();
		RoleDetailScreen.SlotRow row = (RoleDetailScreen.SlotRow)screen.slotList.getPage(index);
		for (int i = 0; i < row.slotPanels.length;i++) {
			row.selectButtons[i].setEnabled(true);
		}
	}
}
