/*
 * Image that paints one of two Drawables stretched to the widget's bounds: the alt one while the
 * widget is pressed, the normal one otherwise. Both are loaded at construction through the private
 * constructor, which is reached only through the two static factories.
 */
package game.actor;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class IconDrawable extends Image
{
	private Drawable	normal	= null;
	private Drawable	alt		= null;

	static public IconDrawable createSingle( final int resourceId )
	{
		return createPair( resourceId, resourceId );
	}

	static public IconDrawable createPair( int normalResId, int altResId )
	{
		return new IconDrawable( normalResId, altResId );
	}

	// Prevent instantiation
	private IconDrawable( int normalResId, int altResId )
	{
		this.normal = DrawableLoader.loadDrawable( normalResId );
		this.alt = DrawableLoader.loadDrawable( altResId );
		// The reported size comes from the normal drawable only.
		this.width = normal.getMinimumWidth();
		this.height = normal.getIntrinsicHeight();
	}

	@Override
	public void draw( Canvas canvas, Widget comp )
	{
		if( comp.isPressed() ) // 获取按键的“alt”状态
		{
			alt.setBounds( comp.getBounds() );
			alt.draw( canvas );
		}
		else
		{
			normal.setBounds( comp.getBounds() );
			normal.draw( canvas );
		}
	}
}
