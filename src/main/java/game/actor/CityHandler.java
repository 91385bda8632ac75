/*
 * Shows the city panel for the stored army at the touch point when one is set, and always consumes
 * the click.
 */
package game.actor;

public class CityHandler extends WidgetClickListener {

	private Army city;

	public CityHandler(Widget view) {
		super(view);
	}

	@Override
	public void onClick(ClickEvent click) {
		if (city != null) {
			TouchEvent touch = (TouchEvent) click;
			CityPanel.instance.show(city, touch.x, touch.y);
			CityPanel.instance.setVisible(true);
		}
		click.consume();
	}

	public void setCity(Army city) {
		this.city = city;
	}
}
