/*
 * Loads a Drawable by resource id through the application context's resources.
 */
package game.actor;

import android.graphics.drawable.Drawable;

import com.game.app.GameApp;

public class DrawableLoader
{
	public static Drawable loadDrawable( int resId )
	{
		return GameApp.getInstance().getContext().getResources().getDrawable( resId );
	}
}
