/*
 * Bottom-aligned list holding at most three message labels; adding a fourth drops the oldest
 * first.
 */
package game.actor;

/**
 * 最近几条消息，新的在下面。
 */
public class HeroView extends ListBox {

	private static final int LINES = 3;

	public static HeroView create() {
		HeroView view = new HeroView();
		view.setFillWidth(true);
		// Three 22-pixel rows give a height of 66.
		view.setHeight(LINES * 22);
		view.setVAlign(VAlign.Bottom);
		return view;
	}

	public void addMessage(String text) {
		if (getChildList().size() >= LINES)
			removeChild(getChildList().get(0));
		addChild(new Label(text, 0xFFFFE080, 18));
	}
}
