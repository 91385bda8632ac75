/*
 * Text widget: setText stores the text, and parse derives the shown string and optional
 * per-character colors. Measuring and drawing both go through lines, which breaks shown at
 * newlines and, when wrapping is on, at the wrap width. paint reapplies size and style on every
 * call, so each setter takes effect on the next measure or draw.
 */
package game.actor;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字控件：颜色、字号、粗体/斜体/下划线/阴影，单行或按宽度折行，在自己范围内按 textAlign 对齐
 * （未设置时随控件的 align，再默认靠左、竖直居中）。大小未固定时按文字测量。
 */
public class Label extends Widget {

	String text;
	/** 显示的文字（去掉标记后）与每个字的颜色，colors 为 null 时都用 color。 */
	String shown;
	int[] colors;
	int color, size;
	boolean bold, italic, underline, shadow, wrap;
	private Align textAlign = null;
	private VAlign textVAlign = null;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Label() {
		this("");
	}

	public Label(String text) {
		this(text, -1, 18);
	}

	public Label(String text, int argb, int size) {
		this.color = argb;
		this.size = size;
		setText(text);
	}

	/** 由 text 得出 shown 与 colors。 */
	void parse() {
		shown = text;
		colors = null;
	}

	public void setText(String text) {
		// Null becomes empty, so shown is never null and lines yields one empty line.
		this.text = text == null ? "" : text;
		parse();
	}

	public String getText() {
		return text;
	}

	public void setTextColor(int argb) {
		color = argb;
		parse();
	}

	public void setFontSize(int size) {
		this.size = size;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	public void setUnderline(boolean underline) {
		this.underline = underline;
	}

	public void setShadow(boolean shadow) {
		this.shadow = shadow;
	}

	/** 按宽度折行（宽度固定、百分比或撑满时）。 */
	public void setWrap(boolean wrap) {
		this.wrap = wrap;
	}

	public void setSingleLine(boolean single) {
		setWrap(!single);
	}

	public void setTextAlign(Align align) {
		textAlign = align;
	}

	public void setTextVAlign(VAlign valign) {
		textVAlign = valign;
	}

	Paint paint() {
		paint.setTextSize(size);
		paint.setFakeBoldText(bold);
		paint.setTextSkewX(italic ? -0.25f : 0);
		paint.setUnderlineText(underline);
		return paint;
	}

	int lineHeight() {
		return Math.round(paint().getFontSpacing());
	}

	/** 折行宽度（不含内边距），0 表示不折行。 */
	int wrapWidth() {
		// Wrapping needs a known width: a fixed non-auto width, fill width or a percentage.
		// Otherwise lines break only at newlines.
		if (!wrap || !(width > 0 && !autoSize || fillWidth || widthPercent > 0))
			return 0;
		int w = parent != null ? resolveWidth(parent.contentArea().width()) : width > 0 ? width : bounds.width();
		// Padding is subtracted and the result never drops below 0: a 200-wide label with 10 on
		// each side wraps at 180.
		return Math.max(0, w - paddingLeft - paddingRight);
	}

	/** 各行在 shown 中的 [起, 止)：遇换行符或超出 max（大于 0 时）换行。 */
	List<int[]> lines(int max) {
		Paint p = paint();
		List<int[]> lines = new ArrayList<int[]>();
		int start = 0;
		// Running up to i == length closes the last line, so text ending in a newline gets a
		// trailing empty line.
		for (int i = 0; i <= shown.length(); i++) {
			if (i == shown.length() || shown.charAt(i) == '\n') {
				lines.add(new int[] { start, i });
				start = i + 1;
			} else if (max > 0 && i > start && p.measureText(shown, start, i + 1) > max) {
				lines.add(new int[] { start, i });
				start = i;
			}
		}
		return lines;
	}

	@Override
	protected int measureWidth() {
		float w = 0;
		for (int[] line : lines(wrapWidth()))
			w = Math.max(w, paint().measureText(shown, line[0], line[1]));
		return Math.max((int) Math.ceil(w) + paddingLeft + paddingRight, super.measureWidth());
	}

	@Override
	protected int measureHeight() {
		return Math.max(lines(wrapWidth()).size() * lineHeight() + paddingTop + paddingBottom, super.measureHeight());
	}

	@Override
	protected void drawContent(Canvas canvas) {
		// Drawing wraps at the current bounds width minus padding, so the text fits the laid-out
		// size.
		List<int[]> lines = lines(wrapWidth() > 0 ? bounds.width() - paddingLeft - paddingRight : 0);
		Paint p = paint();
		int lh = lineHeight(), total = lines.size() * lh;
		int left = bounds.left + paddingLeft, right = bounds.right - paddingRight;
		int top = bounds.top + paddingTop, bottom = bounds.bottom - paddingBottom;
		Align a = textAlign != null ? textAlign : align != null ? align : Align.Left;
		VAlign v = textVAlign != null ? textVAlign : VAlign.Center;
		// Centered example: with top 0 and bottom 100, two 20-pixel lines start at y 40.
		int y = v == VAlign.Top ? top : v == VAlign.Bottom ? bottom - total : (top + bottom - total) / 2;
		// Subtracting the negative ascent turns the top of the line into its baseline.
		float baseline = y - p.getFontMetrics().ascent;
		for (int[] line : lines) {
			float w = p.measureText(shown, line[0], line[1]);
			float x = a == Align.Center ? (left + right - w) / 2 : a == Align.Right ? right - w : left;
			// 同色的一段一起画
			for (int i = line[0], j; i < line[1]; i = j) {
				int c = colors == null ? color : colors[i];
				for (j = i + 1; j < line[1] && (colors == null || colors[j] == c); j++)
					;
				if (shadow) {
					// The shadow is the same run in black, one pixel right and down, drawn first
					// so the text covers it.
					p.setColor(0xFF000000);
					canvas.drawText(shown, i, j, x + 1, baseline + 1, p);
				}
				p.setColor(c);
				canvas.drawText(shown, i, j, x, baseline, p);
				// x advances by each run's measured width, so the colored runs join without gaps.
				x += p.measureText(shown, i, j);
			}
			baseline += lh;
		}
	}
}
