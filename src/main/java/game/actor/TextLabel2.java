/*
 * A wrapping label whose parse strips colour markup out of text into shown and records a colour
 * for every shown character in colors.
 */
package game.actor;

/**
 * 多行文字：按宽度折行，并解析颜色标记 "@{#AARRGGBB|文字}"（这段用该色）与 "@{#AARRGGBB}"（此后用该色）。
 */
public class TextLabel2 extends Label {

	/** 不解析标记 */
	private boolean plain;

	public TextLabel2(String text, int argb, int size) {
		super(text, argb, size);
		wrap = true;
	}

	@Override
	void parse() {
		StringBuilder out = new StringBuilder();
		colors = new int[text.length()];
		int current = color;
		for (int i = 0; i < text.length();) {
			int close = text.indexOf('}', i), bar = text.indexOf('|', i);
			// For "@{#FFFF0000|Hi}x" the bar comes before the brace, so H and i get 0xFFFF0000 and
			// x keeps the current colour; a marker with no closing brace after it is copied as
			// plain text.
			if (!plain && text.startsWith("@{#", i) && close > 0) {
				if (bar > 0 && bar < close) {
					int c = (int) Long.parseLong(text.substring(i + 3, bar), 16);
					for (int j = bar + 1; j < close; j++)
						colors[out.append(text.charAt(j)).length() - 1] = c;
				} else
					current = (int) Long.parseLong(text.substring(i + 3, close), 16);
				i = close + 1;
			} else
				colors[out.append(text.charAt(i++)).length() - 1] = current;
		}
		shown = out.toString();
	}

	public void setRichText(boolean rich) {
		plain = !rich;
		parse();
	}

	/** 高度随文字。 */
	public void setAutoHeight(boolean auto) {
		if (auto)
			height = 0;
	}
}
