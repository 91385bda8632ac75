package game.actor;

import android.graphics.Canvas;

import java.util.Random;

public class CityObject extends MapObject {

	private Army army;
	private Creature creature;

	public CityObject(Army army) {
		this.army = army;
		creature = new Creature(army.getActors()[0]);
		// start the animation at a random frame
		int count = creature.sprite.getFrameCount();
		Random r = new Random(System.currentTimeMillis());
		// nextInt(count - 1) gives 0 to count - 2, so the last frame is never the start frame.
		// With 8 frames the start is 0 to 6. The sprite needs at least 2 frames, because nextInt
		// throws for a bound of 0 or less.
		int frameNo = r.nextInt(count - 1);
		creature.sprite.frameNo = frameNo;
	}

	public Creature getCreature() {
		return creature;
	}

	@Override
	public void draw(Canvas canvas, int offsetX, int offsetY) {
		// The position is copied from the creature on every draw, even when hidden, so hitTest
		// always uses the creature's current spot.
		x = creature.x;
		y = creature.y;
		if (GameScene.visible) {
			int cx = creature.x - offsetX;
			int cy = creature.y - offsetY;

			if (creature.image != null) {
				if (creature.image.isRecycled()) {
					ImageCache.release(creature.imageId);
					// A recycled image is fetched again only when its id is not -1.
					if (creature.imageId != -1)
						creature.image = ImageCache.load(creature.imageId);
				}
				canvas.drawBitmap(creature.image, cx - (creature.image.getWidth() / 2), cy
						- (creature.image.getHeight() / 2), null);
			}
			if (creature.sprite != null) {
				creature.sprite.draw(canvas, cx, cy, 0, 0, null);
			}
			if (creature.data.getName() != null) {
				// Labels stack upward from 5 px above the head, 20 px per line: the army label in
				// brackets if there is one, then the name, then the grade title. Grades 1 to 10
				// map to titles[0] to [9].
				int ty = cy - creature.height - 5;
				if (this.army.getLabel() != null && this.army.getLabel().length() > 0) {
					TextRenderer.draw(canvas, "[" + this.army.getLabel() + "]",
							cx, ty, Align.Center, VAlign.Bottom, 0xff000000,
							0xffffffff, 18);
					ty -= 20;
				}
				TextRenderer.draw(canvas, creature.data.getName(), cx, ty,
						Align.Center, VAlign.Bottom, 0xff000000, 0xffffffff, 18);
				ty -= 20;
				if (this.army.getGrade() > 0 && this.army.getGrade() < 11)
					TextRenderer.draw(canvas,
							RankTitles.titles[this.army.getGrade() - 1], cx,
							ty, Align.Center, VAlign.Bottom, 0xff032a72,
							0xff03f7ff, 18);
			}
		}
	}

	public Army getArmy() {
		return army;
	}

	public void createSprite() {
		if (creature.sprite == null) {
			creature.sprite = new SpritePlayer(army.getActors()[0].getAppearance());
			if (creature.moveState == 0)
				creature.sprite.setAction(0, 0, null);
			else
				creature.sprite.setAction(1, 0, null);
			// The sprite is mirrored only when facing is not 0.
			creature.sprite.setMirrored(creature.facing != 0);
		}
	}

	/**
	 * A sprite must exist, so createSprite must run between two calls to this.
	 */
	public void releaseSprite() {
		creature.sprite.release();
		creature.sprite = null;
	}

	@Override
	public void reset() {
		if (creature != null) {
			creature.reset();
		}
	}
}
