/*
 * Represents one map actor built from a GameActor: the constructor places it at the actor's map
 * position, remembers that as home, and sets up a sprite, an optional equipment image and an
 * optional effect. Each tick reset advances the sprite, calls move while moveState holds direction
 * bits, and then calls updateAi. moveTo turns a screen point into direction bits through
 * setMoveDirection and into a world target through setTarget. move then walks toward that target
 * by the steps from computeSteps, stopping at blocked tiles, and updateSelection handles arrival
 * once moveState reaches zero. Actors with type bit 2 or 4 wander near home, and when the player
 * comes close they switch to phase 2 and send a 0x6001 request over the app connection.
 */
package game.actor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.game.app.GameApp;

import java.util.Random;

public class Creature extends MapObject {

	/**
	 * Shared by all creatures for random wander offsets.
	 */
	public static Random random = new Random(System.currentTimeMillis());

	/**
	 * Size of the collision box used by move; the box is centred on x and ends at y, so y is the
	 * foot line.
	 */
	public static byte bodyWidth = 14;

	public static byte bodyHeight = 14;

	/**
	 * One marker sprite for all instances, created by the first constructor call and drawn at the
	 * player's target.
	 */
	private static SpritePlayer targetMarker;

	/**
	 * Optional bitmap drawn centred on the creature beneath the sprite, loaded from equipment slot
	 * 6 or through setImage.
	 */
	public Bitmap image = null;

	/**
	 * Kept so draw can reload image after it is recycled; -1 means none.
	 */
	public int imageId = -1;

	/**
	 * Whether image currently holds a flipped copy; each flip inverts the bitmap, so this must
	 * match the bitmap held in image.
	 */
	private boolean mirrored = false;

	private AnimatedSprite2 effect = null;

	public int homeX;

	public int homeY;

	/**
	 * -100 on either axis means no target; setTarget, draw and setMoveDirection use this value.
	 */
	int targetX = -100;

	int targetY = -100;

	/**
	 * setMoveDirection sets 0 when moving left and 1 when moving right.
	 */
	byte facing;

	/**
	 * Direction bits: 1 left, 2 right, 4 up, 8 down; zero means idle, and reset calls move only
	 * while this is positive.
	 */
	byte moveState;

	/**
	 * Per-tick pixel step on each axis, recomputed by computeSteps from the distance left to the
	 * target.
	 */
	private byte stepX;

	private byte stepY;

	GameActor data;

	/**
	 * Set by moveTo when a move starts; the player's target marker is drawn only while it is true.
	 */
	boolean selected;

	private byte rank;

	/**
	 * 0 lets updateAi act, 1 hides the creature through isActive, and 2 is set once the player is
	 * engaged.
	 */
	private byte phase;

	/**
	 * Countdown lowered by 100 per updateAi call in the wander branches; a new wander point is
	 * picked at zero.
	 */
	private short cooldown;

	/**
	 * Set on the player to the creature that engaged it.
	 */
	public Creature linkedEntity;

	public Creature(GameActor data) {
		this.data = data;

		if (this.data != null) {
			sprite = new SpritePlayer(this.data.getAppearance());
			this.x = data.getMapX();
			this.y = data.getMapY();

			this.homeX = x;
			this.homeY = y;

			sprite.setAction(0, 0, null);
			sprite.setMirrored(facing != 0);
			sprite.computeBounds(0);
			// Height is the absolute top-to-bottom span of the sprite bounds; draw places the name
			// text above it.
			height = Math.abs(sprite.pixelBounds[3] - sprite.pixelBounds[1]);
			cooldown = 3000;
		}

		if (Creature.targetMarker == null) {
			targetMarker = new SpritePlayer(202);
			targetMarker.setAction(0, 0, null);
		}

		// Only equipment slot 6 supplies the image, and each getter in the chain is checked before
		// use.
		if ((image == null) && (data.getEuips() != null)
				&& (data.getEuips()[6] != null)
				&& (data.getEuips()[6].getMember() != null)) {
			
			imageId = data.getEuips()[6].getMember().getImageId();
			image = ImageCache.load(data.getEuips()[6].getMember().getImageId());
		}

		// getZhuan values of 1 or more create the effect; initEffect keeps the first one on later
		// calls.
		if (data.getZhuan() >= 1) {
			initEffect(data.getZhuan());
		}

	}

	/**
	 * Flips horizontally when the requested state differs from mirrored, or always when force is
	 * set, and records the new state. The scale is -1 on every call, so each call inverts the
	 * bitmap again. When a new bitmap is produced the old one is recycled, so callers must replace
	 * their reference with the returned value.
	 */
	private Bitmap mirrorBitmap(Bitmap bitmap, boolean mirror, boolean force) {
		if (bitmap != null && (mirrored != mirror || force)) {
			mirrored = mirror;
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale(-1F, 1.0F);
			Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, width, height,
					matrix, false);
			// createBitmap may hand back the source itself, and recycling it then would destroy
			// the result.
			if (flipped.equals(bitmap)) {
				bitmap = flipped;
			} else {
				bitmap.recycle();
				bitmap = flipped;
				
			}
		}
		return bitmap;
	}

	/**
	 * Splits a step of 8 px between the axes in proportion to the remaining distance, so diagonal
	 * walks head straight at the target. Example: deltaX 40 and deltaY 100 give buckets 5 and 12,
	 * so stepY is 8 and stepX is 8*40/100 = 3. The comparison uses integer division by 8, so axes
	 * in the same 8 px bucket take the horizontal branch.
	 */
	private void computeSteps() {
		int deltaX = Math.abs(x - targetX);
		int deltaY = Math.abs(y - targetY);

		final int distance = 8;
		
		// 纵向距离较大
		if (deltaX / distance < deltaY / distance) {
			stepY = distance;
			stepX = (byte) ((stepY * deltaX) / deltaY);
			// A short axis that is still at least 8 px away is raised to 1 so it keeps moving;
			// deltaX 10 and deltaY 200 give 80/200 = 0, raised to 1.
			if ((deltaX > distance - 1) && (stepX < 1)){
				stepX = 1;
			}
		}else{
			// 横向距离较大
			stepX = distance;
			stepY = (byte)((stepX * deltaY) / deltaX);
			if ((deltaY > distance - 1) && (stepY < 1)){
				stepY = 1;
			}
		}
	}

	/**
	 * Runs only after the creature has stopped, and returns the sprite, target and steps to idle.
	 */
	private void updateSelection() {
		if (moveState != 0)
			return;
		if (this.sprite != null)
			this.sprite.setAction(0, 0, null);
		targetX = -100;
		targetY = -100;
		// Type bit 2 creatures in phase 0 wait 3000 cooldown units before wandering again.
		if ((this.data.getActorType() & 0x02) != 0 && this.phase == 0) {
			this.cooldown = 3000;
		}
		stepY = 0;
		stepX = 0;
		// 是本人
		if (this == GameScene.getInstance().getPlayer()) {
			// A pending army selection opens the command bar when auto fight has a command id that
			// the army knows, and otherwise opens the HUD panel. A pending city opens the
			// inventory panel instead.
			if (GameScene.getInstance().getSelected() > 0) {
				ArmyObject side = GameScene.getInstance().getArmy(
						GameScene.getInstance().getSelected());
				if (side != null) {
					boolean commandShown = false;
					if ((AutoFight.active)
							&& (AutoFight.commandId > 0)) {
						// 菜单项
						Command command = side.findItemById(AutoFight.commandId);
						if (command != null) {
							if (ActionBar.instance.isOpen()) {
								ActionBar.instance.close();
							}
							ActionBar.instance.setCommand(command);
							ActionBar.instance.setVisible(true);
							commandShown = true;
						}
					}
					if (!commandShown) {
						//  显示作战方
						HudPanel.instance.setArmy(side);
						HudPanel.instance.setVisible(true);
					}
					// Selection and auto fight are cleared so the panel opens only once per
					// arrival.
					GameScene.getInstance().setSelected((short) 0);
					AutoFight.active = false;
					AutoFight.commandId = 0;
				}
			}
			else if (GameScene.getInstance().selectedCity > 0) {
				CityObject cityData = GameScene.getInstance().getCity(
						GameScene.getInstance().selectedCity);
				if (cityData != null) {
					InventoryPanel.instance.setCity(cityData);
					InventoryPanel.instance.open();
					GameScene.getInstance().selectedCity = 0;
				}
			}
		}
	}

	/**
	 * Called on every tick from reset, and acts only in phase 0. Type bit 2 chases the player once
	 * the player is past homeX - 100, and otherwise wanders near home. Type bit 4 wanders around
	 * its map position every 7000 units and engages when the player enters a box around it.
	 * Engagement sets phase 2, so this method stops acting, parks the player, and sends the actor
	 * data in a 0x6001 request.
	 */
	private void updateAi() {
		if ((this.phase == 0) && (this.data.getActorType() & 2) != 0) {

			// The player's position is converted to screen coordinates because moveTo takes screen
			// coordinates.
			int screenX = (GameScene.getInstance().getPlayer().getX() - Viewport.instance
					.getOffsetX());
			int screenY = (GameScene.getInstance().getPlayer().getY() - Viewport.instance
					.getOffsetY());
			// 本人靠近时朝本人移动，否则在住所附近走动
			if (GameScene.getInstance().getPlayer().getX() > this.homeX - 100) {
				this.cooldown = 0;
				moveTo(screenX, screenY);
				// Engages once the player's screen x is past 30 px left of this creature's screen
				// x, and only while the battle panel is closed.
				if (screenX > this.x - Viewport.instance.getOffsetX() - 30
						&& !Settings.battlePanel.isOpen()) {
					this.phase = 2;
					setMoveDirection((byte)0);
					GameScene.getInstance().getPlayer().setTarget(-100, -100);
					GameScene.getInstance().getPlayer().linkedEntity = this;
					// The scene keeps the player's old home as its target, and the player's homeY
					// takes this creature's homeY.
					GameScene.getInstance().targetX = GameScene
							.getInstance().getPlayer().homeX;
					GameScene.getInstance().targetY = GameScene
							.getInstance().getPlayer().homeY;
					GameScene.getInstance().getPlayer().homeY = this.homeY;

					Settings.battleState = 0;
					TimedPopupManager.add((short)0x6001, (short)0x6002);
					
					// Only an actor type exactly equal to 4 clears battleFlag; any other type
					// reaching here sets it.
					if (this.data.getActorType() == 4){
						 Settings.battleFlag = false;
					}else{				 
						Settings.battleFlag = true;
					}
					Packet packet = Packet.createRequest((short)0x6001);
					// The actor data is cleared and given flags 0x03 before it is encoded into the
					// packet body.
					data.clear();
					data.addFlags(0x03);
						
					packet.encodeBody(this.data);
					GameApp.getInstance().getConnection().send(packet);
				}
			} else {
				// With no target, the cooldown counts down in steps of 100, then a point is picked
				// 0..99 px right of home and -50..49 px around homeY.
				if (this.targetX == -100) {
					if (this.cooldown > 0){
						this.cooldown = (short)(this.cooldown - 100);
					}else{
						this.cooldown = 0;
						int baseX = this.homeX - Viewport.instance.getOffsetX();
						int baseY = this.homeY - Viewport.instance.getOffsetY();
						// 随机在住所走动。
						moveTo(baseX + Math.abs(random.nextInt(100)), baseY
								+ (Math.abs(random.nextInt(100)) - 50));
					}
				} else if (this.cooldown == 0) {
					this.cooldown = 1000;
					int baseX = this.homeX - Viewport.instance.getOffsetX();
					int baseY = this.homeY - Viewport.instance.getOffsetY();
					moveTo(baseX + Math.abs(random.nextInt(100)), baseY
							+ (Math.abs(random.nextInt(100)) - 50));
				}
			}
		} else if ((this.phase == 0)
				&& (0x04 & this.data.getActorType()) != 0) {
			
			// 7000 in steps of 100 means a new point every 70 calls, picked around the actor's map
			// position rather than around home.
			if (this.cooldown > 0) {
				this.cooldown = ((short) (this.cooldown - 100));
			} else {
				this.cooldown = 7000;
				int mapX = this.data.getMapX();
				int mapY = this.data.getMapY();
				// nextInt needs range > 0, so mapX must be at least 4 px less than the map width;
				// e.g. width 800 and mapX 400 give range 100 and x from 350 to 449.
				int range = (Screen.instance.getMap().getWidth() - mapX) / 4;
				moveTo(mapX - range / 2 + Math.abs(random.nextInt(range))
						- Viewport.instance.getOffsetX(), mapY - 50
						+ Math.abs(random.nextInt(100)) - Viewport.instance.getOffsetY());

			}
			
			// The engage box is measured in world coordinates: 30 px either side horizontally, and
			// from 60 px above to 30 px below.
			int playerX = (GameScene.getInstance().getPlayer().getX());
			int playerY = (GameScene.getInstance().getPlayer().getY());
			// 本人进入附近范围
			if ((playerX > x - 30) && (playerX < x + 30) && (playerY > y - 60) && (playerY < y + 30) && !Settings.battlePanel.isOpen()) {
				phase = 2;
				setMoveDirection((byte)0);
				GameScene.getInstance().getPlayer().setTarget(-100, -100);
				GameScene.getInstance().getPlayer().linkedEntity = this;
				GameScene.getInstance().getPlayer().setMoveDirection((byte)0);
				GameScene.getInstance().targetX = GameScene.getInstance()
						.getPlayer().homeX;
				GameScene.getInstance().targetY = GameScene.getInstance()
						.getPlayer().homeY;
				GameScene.getInstance().getPlayer().homeY = homeY;
				Settings.battleState = 0;
				TimedPopupManager.add((short)0x6001, (short)0x6002);
				// This path always clears battleFlag, whatever the type's other bits.
				Settings.battleFlag = false;
				Packet packet = Packet.createRequest((short)0x6001);
				data.clear();
				data.addFlags(0x03);
				packet.encodeBody(this.data);
				GameApp.getInstance().getConnection().send(packet);
			}
		}
	}

	public byte getFacing() {
		return this.facing;
	}

	public void setFacing(byte facing) {
		this.facing = facing;
		if (this.sprite != null) {
			this.sprite.setMirrored((this.facing != 0));
		}
	}

	public void setHomeX(int homeX) {
		
		this.homeX = homeX;
		
	}

	/**
	 * Any x above -100 counts as a target and recomputes the steps; anything else stops movement
	 * through setMoveDirection(0), which also resets the target.
	 */
	public void setTarget(int x, int y) {
		this.targetX = x;
		this.targetY = y;
		if (this.targetX > -100) {
			computeSteps();
		} else {
			setMoveDirection((byte) 0);
		}
	}

	/**
	 * Skipped in phase 1. Layers are drawn in the order marker, image, sprite, effect, text, so
	 * each later layer covers the earlier ones.
	 */
	@Override
	public void draw(Canvas canvas, int offsetX, int offsetY) {
		if (isActive()) {
			// 画面上的位置
			int x = this.x - offsetX;
			int y = this.y - offsetY;
			// 本人的目标位置标志
			if (((this.data.getActorType() & 0x01) != 0) && (this.targetX > 0)
					&& (this.targetY > 0)
					&& (this == GameScene.getInstance().getPlayer())
					&& this.selected) {
				targetMarker.draw(canvas, this.targetX - offsetX,
						this.targetY - offsetY, 0, 0, null);
				targetMarker.advance(0);
			}
			// 图片
			if (image != null) {
				// A recycled bitmap is released from the cache and reloaded by imageId before
				// drawing.
				if (image.isRecycled()) {
					ImageCache.release(imageId);
					if (imageId != -1)
						image = ImageCache.load(imageId);
				}
				canvas.drawBitmap(
						image,
						x
								- (image.getWidth() / 2),
						y
								- (image.getHeight() / 2), null);
			}
			// 角色
			if (sprite != null) {
				sprite.draw(canvas, x, y, 0, 0, null);
			}
			// 特效
			if (effect != null) {
				effect.draw(canvas, x, y);
			}

			// 名字
			if (data.getName() != null) {
				Army army = CharacterManager.instance.getArmy();
				// Text starts 5 px above the sprite height; the guild line moves the next line up
				// 20 px and the name moves the title up 23 px.
				int textY = y - this.height - 5;
				//本人
				if ((this.data.getActorType() & 0x01) != 0) {
					if (army.getGuildId() > 0) {
						TextRenderer.draw(canvas, "["
								+ army.getGuildName() + "]", x, textY,
								Align.Center,
								VAlign.Bottom, -16777216, -98051,
								18);
						textY -= 20;
					}
					TextRenderer.draw(canvas, data.getName(), x, textY,
							Align.Center,
							VAlign.Bottom, -16777216, -15532288,
							18);
					textY -= 23;
					// Title indexes 1..10 map to RankTitles entries 0..9; other values draw no
					// title.
					if ((army.getTitleIndex() > 0)
							&& (army.getTitleIndex() < 11)) {
						TextRenderer.draw(canvas,
								RankTitles.titles[army.getTitleIndex() - 1], x, textY,
								Align.Center,
								VAlign.Bottom, -16569742, -16517121,
								18);
					}

				} else {
					TextRenderer.draw(canvas, data.getName(), x, textY,
							Align.Center,
							VAlign.Bottom, -16777216, -65536, 18);
				}
			}
			if (this == GameScene.getInstance().getPlayer()) {
				GameScene.getInstance().drawFloatingTexts(canvas, x);
			}
		}

	}

	public GameActor getData() {
		return data;
	}

	public void initEffect(byte type) {
		if (effect == null) {
			effect = new AnimatedSprite2(type);
		}
	}

	/**
	 * -1 clears the image but keeps the old imageId. Otherwise a mirrored creature gets the loaded
	 * bitmap flipped at once by forcing mirrorBitmap, so the new image matches the current facing.
	 */
	public void setImage(int imageId) {
		if (imageId == -1) {
			image = null;
		} else {
			this.imageId = imageId;
			if (!mirrored) {
				image = ImageCache.load(imageId);
			} else {
				image = mirrorBitmap(ImageCache.load(imageId), mirrored, true);
			}
		}

	}

	/**
	 * Takes screen coordinates and compares them with the creature's own screen position, using a
	 * 10 px dead zone per axis to build the direction bits. Example: own position (100,100) and
	 * point (150,95) give only the right bit, 2.
	 */
	public void moveTo(int x, int y) {
		int oldX = this.getX() - Viewport.instance.getOffsetX();
		int oldY = this.getY() - Viewport.instance.getOffsetY();
		byte direction;
		if (x > oldX + 10) {
			direction = 2;
			if (y > oldY + 10) {
				direction |= 8;
			} else if (y < oldY - 10) {
				direction |= 4;
			}
		} else if (x < oldX - 10) {
			direction = 1;
			if (y > oldY + 10) {
				direction |= 8;
			} else if (y < oldY - 10) {
				direction |= 4;
			}
		} else if (y > oldY + 10) {
			direction = (byte) 8;
		} else if (y < oldY - 10) {
			direction = (byte) 4;
		} else {
			direction = 0;
		}
		setMoveDirection(direction);
		// Any movement adds the offsets back to make a world target, marks the creature as
		// selected and cancels auto fight. For the player it also closes a closeable dialog and
		// the trade panel.
		if (direction > 0) {
			setTarget(Viewport.instance.getOffsetX() + x, Viewport.instance.getOffsetY()
					+ y);
			selected = true;
			AutoFight.active = false;
			AutoFight.commandId = 0;
			if (this == GameScene.getInstance().getPlayer()) {
				if (Toolbar.instance.contains(Dialog.instance)
						&& Dialog.instance.isCloseable()) {
					Toolbar.instance.setDialogVisible(false);
				}
				if (TradePanel.instance.isOpen()) {
					TradePanel.instance.close();
				}
			}
		} else {
			// A point inside the dead zone is treated as arrival, so updateSelection runs
			// immediately.
			this.selected = false;
			updateSelection();
		}
	}

	public byte getRank() {
		return rank;
	}

	public void setRank(byte rank) {
		this.rank = rank;
	}

	public void setX(int x) {
		this.x = x;
	}

	public byte getPhase() {
		return this.phase;
	}

	public void setPhase(byte phase) {
		this.phase = phase;
	}

	public void setY(int y) {
		this.y = y;
	}

	@Override
	public int getX() {
		return this.x;
	}

	/**
	 * 左右上下的移动方式
	 * @param direction
	 */
	public void setMoveDirection(byte direction) {
		this.moveState = 0;
		// 左
		if ((direction & 1) != 0) {
			if ((moveState & 2) != 0) {
				moveState = (byte) (moveState - 2);
			}
			facing = 0;
			if (sprite != null) {
				sprite.setMirrored(facing == 0);

				int curAction = sprite.action;
				// 没有图片且动作不为1时切换到动作1
				if ((image == null) && (curAction != 1)) {
					sprite.setAction(1, 0, null);
				} else if (image != null) {
					// mirrorBitmap flips only when the facing changed, because it compares with
					// mirrored.
					image = mirrorBitmap(image, facing == 0, false);
				}
			}
		}
		// 右
		else if ((direction & 2) != 0) {
			if ((moveState & 1) != 0) {
				moveState -= 1;
			}
			facing = (byte) 1;
			if (sprite != null) {
				sprite.setMirrored(facing == 0);
				int curAction = sprite.action;
				if ((image == null) && (curAction != 1)) {
					sprite.setAction(1, 0, null);
				} else if (image != null) {
					image = mirrorBitmap(image, facing == 0, false);
				}
			}
		}
		// up
		else if ((direction & 4) != 0) {
			if ((moveState & 8) != 0) {
				moveState = (byte) (moveState - 8);
			}
			if (sprite != null) {
				int curAction = sprite.action;
				if ((image == null) && (curAction != 1)) {
					sprite.setAction(1, 0, null);
				}
			}
		}
		// down
		else if ((direction & 8) != 0) {
			if ((moveState & 4) != 0) {
				moveState = (byte) (moveState - 4);
			}
			if (sprite != null) {
				int curAction = sprite.action;
				if ((image == null) && (curAction != 1)) {
					sprite.setAction(1, 0, null);
				}
			}
		} else if (direction == 0) {
			moveState = (byte) 0;
			if (sprite != null)
				sprite.setAction(0, 0, null);
			this.targetX = -100;
			this.targetY = -100;
		}
		// moveState was zeroed on entry, so after this OR it equals direction.
		moveState = (byte) (moveState | direction);
	}

	@Override
	public int getY() {
		return this.y;
	}

	public boolean isMoving() {
		return this.moveState != 0;
	}

	/**
	 * Converts the centre-bottom point into the top-left corner of the 14x14 box, then moves
	 * horizontally and vertically. Each move tests the two leading corners with canWalkTo. A
	 * blocked axis snaps to the tile edge and drops its bit from moveState, and a zero step drops
	 * it as well. The box is then converted back into x and y.
	 */
	public void move() {
		int left;
		int top;
		computeSteps();
		left = this.x - bodyWidth / 2;
		top = this.y - bodyHeight;
		if ((moveState & 1) != 0) {
			if (stepX > 0) {
				left = left - stepX;
				// If canWalkTo is false at either leading corner, the box snaps just inside the
				// next 16 px tile and this axis stops; e.g. left 37 snaps to 49. Negative x clamps
				// to 0 instead.
				if (!GameScene.getInstance().canWalkTo(left, top)
						|| !GameScene.getInstance().canWalkTo(left,
								bodyHeight + top)) {
					if (left < 0) {
						left = 0;
					} else {
						int remainder = left % 16;
						left = (left - remainder + 16) + 1;
					}
					moveState -= 1;
				}
			} else {
				moveState -= 1;
			}
		} else if ((moveState & 2) != 0) {
			if (stepX > 0) {
				left = left + stepX;
				if (!GameScene.getInstance().canWalkTo(left + bodyWidth, top)
						|| !GameScene.getInstance().canWalkTo(left + bodyWidth,
								bodyHeight + top)) {
					// Puts the right edge 1 px before the tile edge; e.g. left 40 gives right edge
					// 54, snapped to 47, so left becomes 33.
					int remainder = (left + bodyWidth) % 16;
					left = ((left + bodyWidth - remainder) - 1) - bodyWidth;
					moveState -= 2;
				}
			} else {
				moveState -= 2;
			}
		}
		// The vertical tests use the left value the horizontal step just produced.
		if ((moveState & 4) != 0) {
			if (stepY > 0) {
				top = top - stepY;
				if (!GameScene.getInstance().canWalkTo(left, top)
						|| !GameScene.getInstance().canWalkTo(left + bodyWidth,
								top)) {
					if (top < 0) {
						top = 0;
					} else {
						// Same snap as the left edge; e.g. top 37 becomes 37 - 5 + 16 + 1 = 49.
						int remainder = top % 16;
						top = (top - remainder + 16) + 1;
					}
					moveState -= 4;
				}
			} else {
				moveState -= 4;
			}
		} else if ((moveState & 8) != 0) {
			if (stepY > 0) {
				top = top + stepY;
				if (!GameScene.getInstance().canWalkTo(left, top + bodyHeight)
						|| !GameScene.getInstance().canWalkTo(
								left + bodyWidth, top + bodyHeight)) {
					// Same rule as the right-edge snap, applied to the bottom edge.
					int remainder = (top + bodyHeight) % 16;
					top = ((top + bodyHeight - remainder) - 1) - bodyHeight;
					moveState = (byte) (moveState - 8);
				}
			} else {
				moveState = (byte) (moveState - 8);
			}
		}
		left = left + bodyWidth / 2;
		top = top + bodyHeight;
		x = left;
		y = top;
		// Being within 15 px of the target on both axes stops the walk.
		if ((x > targetX - 15) && (x < targetX + 15) && (y > targetY - 15)
				&& (y < targetY + 15)) {
			// 停下了
			moveState = 0;
		}

		// The player walking within 50 px of the HUD panel's army closes the panel.
		if ((this == GameScene.getInstance().getPlayer())
				&& HudPanel.instance.isOpen()) {
			int armyX = HudPanel.instance.getArmy().x;
			int armyY = HudPanel.instance.getArmy().y;
			if ((x > armyX - 50) && (x < armyX + 50) && (y > armyY - 50)
					&& (y < armyY + 50))
				HudPanel.instance.close();
		}
		// Called every tick but it returns unless moveState is zero, so arrival handling runs on
		// the tick the creature stops.
		updateSelection();
	}

	@Override
	public void reset() {

		if (sprite != null)
			sprite.advance(0);
		if (moveState > 0)
			move();
		updateAi();

	}

	/**
	 * Only phase 1 hides the creature; draw skips inactive creatures.
	 */
	public boolean isActive() {
		return this.phase != 1;
	}

}
