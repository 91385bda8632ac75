/*
 * Singleton city panel listing the army's members, with a details button handled by a CityHandler
 * and a close button. setCity fills the title from the first actor and rebuilds the member list.
 * It then hands the army to the handler, so the details button acts on the current city.
 */
package game.actor;

/**
 * A city's panel, opened when the player reaches a tapped city: its army's members; 详情 shows the
 * city's details where tapped (CityHandler, CityPanel).
 */
public final class InventoryPanel extends Window {

	public static final InventoryPanel instance = new InventoryPanel();

	private final Container members = new Container(LayoutStyle.COLUMN);
	private final IconLabel details = new IconLabel("详情");
	private final CityHandler handler = new CityHandler(details);

	private InventoryPanel() {
		setStyle(FrameStyle.DEFAULT);
		setLayout(LayoutStyle.TIP);
		setWidth(300);
		setPadding(12);
		addChild(members);
		Container buttons = new Container(LayoutStyle.ROW_CENTER);
		buttons.setFillWidth(true);
		buttons.setSpacing(12);
		IconLabel close = new IconLabel("关闭");
		// Both buttons get the same 80×34 size and sit centered in one row.
		for (IconLabel button : new IconLabel[] { details, close }) {
			button.setSize(80, 34);
			buttons.addChild(button);
		}
		details.setClickListener(handler);
		close.setClickListener(new ClickListener() {
			@Override
			public void onClick(ClickEvent event) {
				close();
				event.consume();
			}
		});
		addChild(buttons);
	}

	public void setCity(CityObject city) {
		Army army = city.getArmy();
		setTitle(army.getActors()[0].getName());
		// The list is cleared first, so reopening the panel for another city does not keep the
		// previous members.
		members.clear();
		for (GameActor actor : army.getActors())
			members.addChild(new Label(actor.getName() + "　等级 " + actor.getLevel(), -1, 18));
		handler.setCity(army);
	}
}
