/*
 * Image for a two-state widget: paints the alternate Drawable while the widget is checked and the
 * normal one otherwise, resizing it to the widget's bounds on every draw. Its reported width and
 * height come from the normal Drawable only.
 */
package game.actor;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * 开关图片
 */
public class ImageToggle extends Image
{
	private Drawable normalDrawable = null; // 普通状态
	private Drawable alternateDrawable = null; // 开关状态

	/**
	 * @param normalResId
	 *            普通状态资源 ID
	 * @param alternateResId
	 *            開關狀態資源 ID
	 */
	public ImageToggle( int normalResId, int alternateResId )
	{
		this.normalDrawable = DrawableLoader.loadDrawable( normalResId );
		this.alternateDrawable = DrawableLoader.loadDrawable( alternateResId );

		this.width = normalDrawable.getMinimumWidth();
		this.height = normalDrawable.getIntrinsicHeight();
	}

	@Override
	public void draw( Canvas canvas, Widget com )
	{
		if( com.isChecked() ) // 開關狀態
		{
			alternateDrawable.setBounds( com.getBounds() );
			alternateDrawable.draw( canvas );
		}
		else // 普通狀態
		{
			normalDrawable.setBounds( com.getBounds() );
			normalDrawable.draw( canvas );
		}
	}
}
