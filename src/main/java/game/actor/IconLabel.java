/*
 * A label that paints an image chosen by its state and an optional bitmap icon centred in its
 * bounds, with the label text drawn over them. A disabled label shows only the disabled image. An
 * enabled one shows the selected or normal image by selection state, then the icon. The style
 * images come from class-wide defaults taken at construction, or from setStyles.
 */
package game.actor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class IconLabel extends Label {
	
	/**
	 * These are shared by every label, and the constructors copy the references when they run, so
	 * setDefaultStyles affects only labels built afterwards.
	 */
	private static Image defaultNormalStyle = null;
	private static Image defaultSelectedStyle = null;
	private static Image defaultDisabledStyle = null;

	private Image normalStyle = null;
	private Image selectedStyle = null;
	private Image disabledStyle = null;
	
	private Bitmap icon = null;
	private boolean enabled = true;

	public IconLabel() {
		super("", -1, 18);
		this.setVisible(true);
		this.setStyles(defaultNormalStyle, defaultSelectedStyle, defaultDisabledStyle);
	}

	// 不设置默认样式
	public IconLabel(int type) {
		super("", -1, 18);
	}

	public IconLabel(String text) {
		super(text, -1, 18);
		this.setStyles(defaultNormalStyle, defaultSelectedStyle, defaultDisabledStyle);
	}

	public IconLabel(String text, int color, int size) {
		super(text, color, size);
		this.setAlign(Align.Center);
		this.setStyles(defaultNormalStyle, defaultSelectedStyle, defaultDisabledStyle);
	}

	public final static void setDefaultStyles(Image normal, Image selected, Image disabled) {
		defaultNormalStyle = normal;
		defaultSelectedStyle = selected;
		defaultDisabledStyle = disabled;
	}
	
	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (!isVisible())
			return;
		// A missing style image is simply skipped, and super.draw runs last so the text sits above
		// the background and the icon.
		if (this.enabled) {
			if (this.isSelected()) {
				if (this.selectedStyle != null) {
					this.selectedStyle.draw(canvas, this);
				}
			}
			else {
				if (this.normalStyle != null) {
					this.normalStyle.draw(canvas, this);
				}
			}
			
			if (this.icon != null) {
				// This centres the icon in the bounds: for left 0, right 100 and an icon 40 wide,
				// x = 0 + 50 - 20 = 30, and top is found the same way from the heights.
				Rect bounds = this.getBounds();
				canvas.drawBitmap(
					this.icon, 
					bounds.left + ((bounds.right - bounds.left) / 2) - (this.icon.getWidth() / 2), 
					bounds.top + ((bounds.bottom - bounds.top) / 2) - (this.icon.getHeight() / 2), 
					null);
			}
		}
		else {
			if (this.disabledStyle != null) {
				this.disabledStyle.draw(canvas, this);
			}
		}
		super.draw(canvas);
	}
	
	@Override
	public void setText(String text) {
		super.setText(text);
		// Each new text resets the alignment to Center after the superclass stores it.
		this.setAlign(Align.Center);
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public void setStyles(Image normal, Image selected, Image disabled) {
		this.normalStyle = normal;
		this.selectedStyle = selected;
		this.disabledStyle = disabled;
	}
	
	public boolean isEnabled() {
		return this.enabled;
	}
}
