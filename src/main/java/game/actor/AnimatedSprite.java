/*
 * Image that plays one SpritePlayer animation, starting at frame 0, and draws it centered in the
 * owning widget's bounds.
 */
package game.actor;

import android.graphics.Canvas;
import android.graphics.Rect;

public class AnimatedSprite extends Image
{
	public SpritePlayer sprite = null;

	public AnimatedSprite( int resId, int animationId )
	{
		this.sprite = new SpritePlayer( resId );
		this.sprite.setAction( animationId, 0, null );
	}

	@Override
	public void reset()
	{
		// Rewinds to frame 0; the animation chosen in the constructor stays set.
		this.sprite.frameNo = 0;
	}

	@Override
	public void draw( Canvas canvas, Widget component )
	{
		Rect r = component.getBounds();

		this.sprite.draw( canvas, r.centerX(), r.centerY(), 0, 0, null );
	}
}
