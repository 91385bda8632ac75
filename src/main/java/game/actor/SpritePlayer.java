/*
 * Plays animations from SpriteData loaded through ImageCache; each player holds one reference, and
 * the data is released when the count drops to zero. setAction picks a frame sequence for an
 * action, advance steps through frames on a timer, draw passes the current frame and the
 * orientation bits (flags & 3) to the data, and computeBounds refreshes pixelBounds. Flags bit 0x2
 * mirrors the frames, 0x20 marks that the last frame was reached, 0x40 holds on the last frame,
 * and 0x80 starts on the last frame and freezes it.
 */
package game.actor;

import android.graphics.Canvas;

public class SpritePlayer {

	public int resourceId;

	public int[] pixelBounds; // 左 上 右 下；

	public int frameNo;

	public int action;

	public int frameTimer;

	public int spriteId;

	public int flags;

	private SpriteData data;

	public SpritePlayer(int id) {
		try {
			data = ImageCache.loadSpriteData(id);
			data.refCount++;
			resourceId = id;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void release() {
		if (data != null) {
			data.refCount--;
			if (data.refCount <= 0) {
				data.release();
			}
			data = null;
		}
	}

	/**
	 * Action ids beyond the action count fall back to 0.
	 */
	public void setAction(int actionId, int loopFlag, byte[] effectBytes) {
		if (actionId >= data.getActionCount(0)) {
			actionId = 0;
		}
		// Clears bits 0x20, 0x40 and 0x80 before loopFlag is ORed in, so the caller chooses hold
		// or freeze and the last-frame mark resets.
		flags &= 0xFFFFFF1F;
		flags = (loopFlag | flags);
		action = actionId;
		spriteId = data.getSequenceId(0, actionId, effectBytes);
		// A missing sequence leaves frameNo at -1 and keeps the old timer and bounds.
		if (spriteId == -1) {
			frameNo = -1;
		}else{
			if ((flags & 0x80) == 0) {
				frameNo = 0;
			}else{
				frameNo = (data.getFrameCount(spriteId) - 1);
			}
			frameTimer = 0;
			computeBounds(0);
		}
	}

	public void draw(Canvas canvas, int x, int y,
			int offsetX, int offsetY, byte[] effectBytes) {
		data.draw(canvas, spriteId, frameNo, x, y, flags & 0x3, offsetX, offsetY, effectBytes);
	}

	/**
	 * Mirrors the frames left to right: bit 0x2 is part of the orientation passed to draw, so
	 * bounds are recomputed; returns true only on a change.
	 */
	public boolean setMirrored(boolean mirrored) {
		if ((0x2 & this.flags) != 0 != mirrored) {
			if (mirrored) {
				this.flags |= 0x2;
			} else {
				this.flags &= 0xFFFFFFFD;
			}
			computeBounds(0);
			return true;
		}
		return false;
	}

	/**
	 * The bounds source depends on state: a non-negative timer uses frame bounds, and a negative
	 * timer uses sequence bounds or module bounds.
	 */
	public int[] computeBounds(int index) {
		if (this.pixelBounds == null) {
			this.pixelBounds = new int[4];
		}
		if (this.data == null) {
			return this.pixelBounds;
		}
		if (this.frameTimer >= 0) {
			this.data.fillFrameBounds(this.pixelBounds, this.spriteId, this.frameNo, index, this.flags & 0x3, 0, 0);
		} else if (this.spriteId >= 0) {
			this.data.fillSequenceBounds(this.pixelBounds, this.spriteId, this.frameNo);
		} else if (this.frameNo >= 0) {
			this.data.fillModuleBounds(this.pixelBounds, this.frameNo, index, this.flags & 0x3, 0, 0);
		}
		return this.pixelBounds;
	}

	public int getFrameCount() {
		return this.data.getFrameCount(this.spriteId);
	}

	/**
	 * With force 0 the timer counts one per call until it passes the frame duration; with a
	 * duration of 2 and the timer at 1, the frame moves on the third call. A non-zero force
	 * advances at once, and a negative timer never advances.
	 */
	public void advance(int force) {
		if (this.frameTimer < 0 || force == 0
				&& this.frameTimer++ <= this.data.getFrameDuration(this.spriteId, this.frameNo)) {
			return;
		}

		int frameCount = this.data.getFrameCount(this.spriteId);

		// 未设置 0x80 时才前进帧
		if ((this.flags & 0x80) == 0) {
			this.frameNo += 1;
			// 0x20 stays set after the sequence wraps, until setAction clears it.
			if (this.frameNo == frameCount - 1) {
				this.flags |= 0x20; // 最后一帧
					// 超出序列范围
			} else if (this.frameNo >= frameCount) {
				if ((this.flags & 0x40) != 0) { // 停在最后一帧
					this.frameNo -= 1;
				} else { // 回到第一帧
					this.frameNo = 0;
				}
			}
		}
		this.frameTimer = 1;
		computeBounds(0);
	}

	public boolean isFinished() {
		return (this.flags & 0x20) != 0;
	}

}
