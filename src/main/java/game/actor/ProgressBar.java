/*
 * Image that draws a horizontal bar: a translucent rounded backing over the widget's bounds, then
 * the set Drawable clipped to value/maxValue of the width. Callers set the value and the maximum;
 * reset also fires the optional CompletionListener. The overlay Paint is static and shared by all
 * bars, and the first constructor creates it.
 */
package game.actor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class ProgressBar extends Image
{
	private Drawable drawable;
	private int value;
	private int maxValue;
	private static Paint overlayPaint;
	private CompletionListener listener;

	public ProgressBar()
	{
		this.maxValue = 1;

		if( overlayPaint == null )
		{
			overlayPaint = new Paint( Paint.ANTI_ALIAS_FLAG );

			overlayPaint.setColor( 0xB3000000 );
			overlayPaint.setStyle( Paint.Style.FILL );
		}
	}

	@Override
	public void reset()
	{
		super.reset();

		if(listener != null)
		{
			listener.onComplete();
		}
	}

	public void setMaxValue(final int value)
	{
		this.maxValue = value;
	}

	@Override
	public void draw( Canvas canvas, Widget com )
	{
		assert (this.drawable != null);

		Rect rect = com.getBounds();

		this.drawable.setBounds( rect );

		// Draw background
		{
			RectF overlayRect = new RectF( rect );
			int height = rect.bottom - rect.top;

			// The corner radius is half the height (integer division), which gives round ends.
			canvas.drawRoundRect( overlayRect, height / 2, height / 2, overlayPaint );
		}

		//Draw foreground
		if(maxValue == value)
		{
			this.drawable.draw( canvas );
		}
		else
		{
			// Save and restore keep the clip from affecting later drawing on the same canvas.
			canvas.save();

			// The product is computed in long so width times value cannot overflow int. For
			// example, width 200, value 30 and max 100 give a 60-pixel clip. maxValue must not be
			// zero on this path.
			long width = ((long)rect.width() * value / maxValue);

			RectF clipRect = new RectF();
			clipRect.left = rect.left;
			clipRect.top = rect.top;
			clipRect.right = width + rect.left;
			clipRect.bottom = rect.bottom;

			canvas.clipRect( clipRect );

			this.drawable.draw( canvas );

			canvas.restore();
		}
		
	
	}

	public void setDrawable(final Drawable drawable)
	{
		this.drawable = drawable;
	}

	public void setListener(final CompletionListener listener)
	{
		this.listener = listener;
	}

	public int getValue() { return value; }
	
	public void setValue( final int value ) { this.value = value; }
}
