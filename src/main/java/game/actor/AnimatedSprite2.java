/*
 * Plays a frame-by-frame bitmap animation centred on a point. The byte type, fixed at
 * construction, picks one of ten id tables, and loadFrames turns that table into bitmaps through
 * ImageCache. draw renders the current frame and advances it on a timer. Before drawing, draw
 * checks whether the bitmaps were recycled, and if so it releases the table's ids and loads them
 * again.
 */
package game.actor;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class AnimatedSprite2 {
	/**
	 * Time in milliseconds of the last frame change, starting at 0.
	 */
	private long lastFrameTime = 0;
	private int frameIndex = 0, frameCount = 0;
	private Bitmap[] frames = null;
	private boolean looping = false, finished = false;
	/**
	 * Default table, used for any type other than 2 to 10. Each table holds 8 or 10 ids.
	 */
	private int[] defaultFrameIds = { 5000, 5001, 5002, 5003, 5004, 5005, 5006,
			5007 };
	private int[] frameIdsType2 = { 5100, 5101, 5102, 5103, 5104, 5105, 5106,
			5107 };
	private int[] frameIdsType3 = { 5200, 5201, 5202, 5203, 5204, 5205, 5206,
			5207, 5208, 5209 };
	private int[] frameIdsType4 = { 5300, 5301, 5302, 5303, 5304, 5305, 5306,
			5307 };
	private int[] frameIdsType5 = { 5400, 5401, 5402, 5403, 5404, 5405, 5406,
			5407, 5408, 5409 };
	private int[] frameIdsType6 = { 5500, 5501, 5502, 5503, 5504, 5505, 5506,
			5507, 5508, 5509 };
	private int[] frameIdsType7 = { 5600, 5601, 5602, 5603, 5604, 5605, 5606,
			5607, 5608, 5609 };
	private int[] frameIdsType8 = { 5700, 5701, 5702, 5703, 5704, 5705, 5706,
			5707, 5708, 5709 };

	private int[] frameIdsType9 = { 5800, 5801, 5802, 5803, 5804, 5805, 5806, 5807 };

	private int[] frameIdsType10 = { 5900, 5901, 5902, 5903, 5904, 5905, 5906, 5907, 5908, 5909 };

	private byte type = 0;

	/**
	 * Frames are loaded at once, frameCount is taken from that first load, and the animation
	 * loops.
	 */
	public AnimatedSprite2(byte type) {
		this.type = type;
		Bitmap[] frames = loadFrames();
		this.frameCount = frames.length;
		this.frames = frames;
		this.looping = true;
	}

	/**
	 * Builds a new array as long as the chosen table, with one ImageCache.load per id in order, so
	 * frame i comes from table entry i.
	 */
	private Bitmap[] loadFrames() {
		Bitmap[] frames = null;
		int i = 0;
		if(type == 2)
		{
			frames = new Bitmap[this.frameIdsType2.length];
			for (i = 0; i < this.frameIdsType2.length; i++) {
				frames[i] = ImageCache.load(this.frameIdsType2[i]);
			}
		}else if(type == 3)
		{
			frames = new Bitmap[this.frameIdsType3.length];
			for (i = 0; i < this.frameIdsType3.length; i++) {
				frames[i] = ImageCache.load(this.frameIdsType3[i]);
			}
		}else if(type == 4)
		{
			frames = new Bitmap[this.frameIdsType4.length];
			for (i = 0; i < this.frameIdsType4.length; i++) {
				frames[i] = ImageCache.load(this.frameIdsType4[i]);
			}
		}else if(type == 5)
		{
			frames = new Bitmap[this.frameIdsType5.length];
			for (i = 0; i < this.frameIdsType5.length; i++) {
				frames[i] = ImageCache.load(this.frameIdsType5[i]);
			}
		}else if(type == 6)
		{
			frames = new Bitmap[this.frameIdsType6.length];
			for (i = 0; i < this.frameIdsType6.length; i++) {
				frames[i] = ImageCache.load(this.frameIdsType6[i]);
			}
		}else if(type == 7)
		{
			frames = new Bitmap[this.frameIdsType7.length];
			for (i = 0; i < this.frameIdsType7.length; i++) {
				frames[i] = ImageCache.load(this.frameIdsType7[i]);
			}
		}else if(type == 8)
		{
			frames = new Bitmap[this.frameIdsType8.length];
			for (i = 0; i < this.frameIdsType8.length; i++) {
				frames[i] = ImageCache.load(this.frameIdsType8[i]);
			}
		}else if(type == 9)
		{
			frames = new Bitmap[this.frameIdsType9.length];
			for (i = 0; i < this.frameIdsType9.length; i++) {
				frames[i] = ImageCache.load(this.frameIdsType9[i]);
			}
		}else if(type == 10)
		{
			frames = new Bitmap[this.frameIdsType10.length];
			for (i = 0; i < this.frameIdsType10.length; i++) {
				frames[i] = ImageCache.load(this.frameIdsType10[i]);
			}
		}else {
			frames = new Bitmap[this.defaultFrameIds.length];
			for (i = 0; i < this.defaultFrameIds.length; i++) {
				frames[i] = ImageCache.load(this.defaultFrameIds[i]);
			}
		}
		return frames;
	}

	public void draw(Canvas canvas, int x, int y) {
		// Only the first frame is checked. If it was recycled, every id in this type's table is
		// released from the cache before the whole set is loaded again.
		if (this.frames[0].isRecycled()) {
			if (this.type == 2) {
				for (int i = 0; i < this.frameIdsType2.length; i++) {
					ImageCache.release(this.frameIdsType2[i]);
				}
			}else if (this.type == 3) {
				for (int i = 0; i < this.frameIdsType3.length; i++) {
					ImageCache.release(this.frameIdsType3[i]);
				}
			}else if (this.type == 4) {
				for (int i = 0; i < this.frameIdsType4.length; i++) {
					ImageCache.release(this.frameIdsType4[i]);
				}
			}else if (this.type == 5) {
				for (int i = 0; i < this.frameIdsType5.length; i++) {
					ImageCache.release(this.frameIdsType5[i]);
				}
			}
			else if (this.type == 6) {
				for (int i = 0; i < this.frameIdsType6.length; i++) {
					ImageCache.release(this.frameIdsType6[i]);
				}
			}else if (this.type == 7) {
				for (int i = 0; i < this.frameIdsType7.length; i++) {
					ImageCache.release(this.frameIdsType7[i]);
				}
			}else if (this.type == 8) {
				for (int i = 0; i < this.frameIdsType8.length; i++) {
					ImageCache.release(this.frameIdsType8[i]);
				}
			}
			else if (this.type == 9) {
				for (int i = 0; i < this.frameIdsType9.length; i++) {
					ImageCache.release(this.frameIdsType9[i]);
				}
			}
			else if (this.type == 10) {
				for (int i = 0; i < this.frameIdsType10.length; i++) {
					ImageCache.release(this.frameIdsType10[i]);
				}
			}
			else {
				for (int i = 0; i < this.defaultFrameIds.length; i++) {
					ImageCache.release(this.defaultFrameIds[i]);
				}
			}
			this.frames = this.loadFrames();
		}
		if (!this.finished) {
			// The frame is centred on (x, y). For example, a 64 by 48 bitmap drawn at (100, 100)
			// has its top-left corner at (68, 76).
			canvas.drawBitmap(this.frames[this.frameIndex], x
					- (this.frames[this.frameIndex].getWidth() / 2), y
					- (this.frames[this.frameIndex].getHeight() / 2), null);
			long now = System.currentTimeMillis();
			// At most one frame advances per draw, and only after more than 80 ms have passed.
			// Because lastFrameTime starts at 0, the first draw moves on at once.
			if (now - this.lastFrameTime > 80) {
				this.frameIndex++;
				this.lastFrameTime = now;
				// Past the last frame, a looping sprite wraps to 0, so with 8 frames index 8
				// becomes 0. Without looping, finished stops all further drawing.
				if (this.frameIndex >= this.frameCount) {
					this.finished = true;
					if (this.looping) {
						this.finished = false;
						this.frameIndex = 0;
					}
				}
			}
		}
	}
}
