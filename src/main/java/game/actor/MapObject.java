/*
 * Base class for map things, holding a position, a height above the foot point and an optional
 * sprite. getType reports the sprite's resource id, or -1 without a sprite.
 */
package game.actor;

import android.graphics.Canvas;

public abstract class MapObject {
	protected int x,y,height;
	protected SpritePlayer sprite;
	
	public abstract void draw(Canvas canvas, int offsetX, int offsetY);
	
	public boolean hitTest(int mouseX, int mouseY, int offsetX, int offsetY) {
		int left = this.x - offsetX;
		int top = this.y - offsetY;
		if ((mouseX > left - 20) && mouseX < left + 20)
		{
			// The box is 40 px wide and reaches from height plus 20 px above the foot point to 10
			// px below it.
			if ((mouseY > top - height - 20) && mouseY < top + 10)
				return true;
		}
		return false;
	}
	
	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}
	
	public abstract void reset();
	
	public int getType() {
		return sprite != null ? sprite.resourceId : -1;
	}
	
	public void release() {
		if (sprite != null)
			sprite.release();
		sprite = null;
	}
}
