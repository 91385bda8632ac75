/*
 * Item helpers: the use cost taken from an item's requirement, and the per-slot icon image that
 * draws the slot's current item.
 */
package game.actor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 物品的计算与格子里物品的画法。
 */
public final class ItemUtil {

	private ItemUtil() {
	}

	/** 使用一次花的点数：需求里的数量，没有需求时为 0。 */
	public static int getUseCost(SquadMember item) {
		return item.getRequirement() == null ? 0 : item.getRequirement().getAmount();
	}

	/** 格子的内容：格子 ItemSlot 里物品的图标居中，数量多于 1 时写在右下角。每个格子一个。 */
	static final class Icon extends Image {

		private short id;
		private Bitmap bitmap;

		@Override
		public void draw(Canvas canvas, Widget slot) {
			ItemGrid item = ((ItemSlot) slot.getTag()).getItem();
			SquadMember member = item == null ? null : item.getMember();
			if (member == null)
				return;
			// The bitmap is reloaded only when the item's image id changes, and the old bitmap is
			// released first so the cache count stays balanced.
			if (bitmap == null || id != member.getImageId()) {
				if (bitmap != null)
					ImageCache.release(id);
				bitmap = ImageCache.load(id = member.getImageId());
			}
			Rect r = slot.getBounds();
			canvas.drawBitmap(bitmap, r.centerX() - bitmap.getWidth() / 2, r.centerY() - bitmap.getHeight() / 2, null);
			// A single item shows no number; a count of 5 shows "5" at the bottom-right.
			if (member.getCount() > 1)
				TextRenderer.draw(canvas, String.valueOf(member.getCount()), r.right - 3, r.bottom - 2, Align.Right,
						VAlign.Bottom, 0xFF000000, 0xFFFFFFFF, 14);
		}
	}
}
