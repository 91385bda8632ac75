/*
 * A singleton pop-up showing a city's name, rank title and member and power totals at the tap
 * position.
 */
package game.actor;

/**
 * A city's details, shown where tapped; a tap outside closes it.
 */
public final class CityPanel extends Window {

	public static final CityPanel instance = new CityPanel();

	private CityPanel() {
		setStyle(FrameStyle.DEFAULT);
		setLayout(LayoutStyle.TIP);
		setPadding(10);
	}

	public void show(Army city, int x, int y) {
		clear();
		// The label is shown in brackets only when it is non-empty.
		String label = city.getLabel() != null && city.getLabel().length() > 0 ? "[" + city.getLabel() + "] " : "";
		// The city must have at least one actor, because the first actor's name heads the panel.
		addChild(new Label(label + city.getActors()[0].getName(), 0xFFFFE080, 20));
		// Grades 1 to 10 map to titles[0] through titles[9]; any other grade shows no title line.
		if (city.getGrade() > 0 && city.getGrade() < 11)
			addChild(new Label(RankTitles.titles[city.getGrade() - 1], 0xFF03F7FF, 18));
		addChild(new Label("人数 " + city.getMemberCount() + "　战力 " + city.getPower(), -1, 18));
		WindowManager.getInstance().show(this, x, y);
	}
}
