/*
 * A Label built from its text alone, with no added behaviour.
 */
package game.actor;

/**
 * 当作图片摆放的一段文字。
 */
public class TextImage extends Label {

	public TextImage(String text) {
		super(text);
	}
}
