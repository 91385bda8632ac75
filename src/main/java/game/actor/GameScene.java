/*
 * Singleton scene for the game map. While gameState is 0, each update runs the object manager,
 * keeps the screen on the player and sends a city request once each time the player enters a
 * marked tile. draw renders the screen, the map objects and a timed effect sprite. onClick turns
 * taps into player walks or hint taps. mapInfo, gameState and visible are static and shared with
 * the handlers and map objects, outgoing requests go through packetHandler, and many methods just
 * forward to ObjectManager, Screen or Viewport.
 */
package game.actor;

import android.graphics.Canvas;

import com.game.app.GameApp;

import java.util.ArrayList;

public final class GameScene extends BaseScene implements ClickListener {

	private static GameScene instance;
	public static boolean visible = true;
	/**
	 * Both handlers are built in the constructor and keep a reference back to this scene.
	 */
	public ClickListener initHandler;
	public ClickListener packetHandler;
	public Creature player;
	public static MapData mapInfo;
	public static SceneLayer layer;
	private SpritePlayer effectSprite;
	private byte effectFrame;
	public ArrayList<FloatingText> texts = new ArrayList<>();
	/**
	 * A move waiting for its target map, consumed by handlePendingMove.
	 */
	public PendingMove pendingMove;
	public static byte gameState;
	private short selectedId = 0;
	public int targetX, targetY;
	int selectedCity = 0;

	public void setGameState(byte gameState) {
		GameScene.gameState = gameState;
	}

	public void setSelectedCity(int selectedCity) {
		this.selectedCity = selectedCity;
	}

	public void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	public static GameScene getInstance() {
		if (instance == null) {
			instance = new GameScene();
		}
		return instance;
	}

	private GameScene() {
		this.initHandler = new InitHandler(this);
		this.packetHandler = new PacketHandler(this);
	}

	public ArrayList<Sprite> items = new ArrayList<>();

	/**
	 * Static package-level bridge that lets PacketHandler reach the private loadCities.
	 */
	static void callLoadCities(GameScene scene, Army[] cities) {
		scene.loadCities(cities);
	}

	@Override
	public void update() {
		super.update();
		if (gameState == 0) {
			ObjectManager.instance.update();
			if (player != null) {
				Screen.instance.setPosition(player.getX(), player.getY(),
						player.getFacing());
				if (!TimedPopupManager.isActive()) {
					// Rank works as a latch here. At 0, stepping on a tile with id 0 or more sends
					// one request and sets rank to 1. Rank drops back to 0 only on a tile of -1,
					// so the request is not resent each frame while the player stays on the tile.
					if (player.getRank() == 0) {
						byte id = Screen.instance.getTerrain().getTileAt(
								player.getX(), player.getY());
						if (id > -1) {
							ViewManager.getInstance().getMidLayer().clear();
							ViewManager.getInstance().getLowLayer().setItems(getInstance().items);
							ProgressPanel.instance.setVisible(true);
							TimedPopupManager
									.add((short) 12291, (short) 12292);
							Packet p = Packet.createRequest((short) 12291);
							TradeRequest r = new TradeRequest();
							r.setFromId(mapInfo.getMapId());
							// The tile id indexes the map's city id array to pick the target.
							r.setTargetId(mapInfo.getCityIds()[id]);
							r.setMode(5);
							p.encodeBody(r);
							ListRequestEvent listEvent = new ListRequestEvent(p);
							getInstance().packetHandler.onClick(listEvent);
							player.setRank((byte) 1);
						}
					} else if (Screen.instance.getTerrain().getTileAt(
							player.getX(), player.getY()) == -1)
						player.setRank((byte) 0);
				}
			}
		}
	}

	private void loadCities(Army[] cities) {
		ObjectManager.instance.loadCities(cities);
	}

	private class FloatingText {
		String text;
		int y;
		boolean faded;

		FloatingText(String text, int y) {
			this.text = text;
			// Each text starts half the player's height above the given y.
			this.y = y - player.height / 2;
		}
	}

	/**
	 * The first pass walks backwards so removals don't skip entries. It drops texts that have
	 * risen to 60 px above the player's head. With player.y 400 and height 80, a text is dropped
	 * once y <= 260. The texts are centred on x.
	 */
	public void drawFloatingTexts(Canvas canvas, int x) {
		int i = texts.size() - 1;
		for (; i >= 0; i--) {
			FloatingText e = texts.get(i);
			if (e.y <= player.y - player.height - 60) {
				e.y -= 5;
				texts.remove(i);
			}
		}
		// A text is drawn only once its faded flag is set. Entry 0 gets the flag on its first pass
		// and is skipped that frame. Each later entry gets it once the one before has risen more
		// than 25 px above it, so the texts leave in a staggered line.
		i = 0;
		int count = texts.size();
		for (; i < count; i++) {
			FloatingText e = texts.get(i);
			if (!e.faded) {
				if (i == 0) {
					e.faded = true;
				}
				continue;
			}
			// A text rises 3 px per draw until it reaches 60 px above the head, and the first pass
			// then removes it.
			if (e.y > player.y - player.height - 60) {
				e.y -= 3;
			}
			if (i < count - 1) {
				FloatingText f = texts.get(i + 1);
				if (!f.faded) {
					if (f.y - e.y > 25) {
						f.faded = true;
					}
				}
			}
			TextRenderer.draw(canvas, e.text, x, e.y, Align.Center,
					VAlign.Top, 0xff000000, 0xffff4e00, 20);
		}
	}

	@Override
	public void draw(Canvas canvas, Widget group) {
		if (gameState == 0) {
			Screen.instance.draw(canvas);
			ObjectManager.instance.draw(canvas);
			if (effectSprite != null) {
				// Drawn 150 px in from the right edge, vertically centred.
				effectSprite.draw(canvas, GameApp.getInstance().getWidth() - 150, GameApp
						.getInstance().getHeight() / 2, 0, 0, null);
				effectSprite.advance(0);
				// effectFrame counts draws that find the sprite on its last frame. Once it reaches
				// 15, the effect is switched off and its sprite released.
				if (effectFrame < 15) {
					if (effectSprite.frameNo == effectSprite.getFrameCount() - 1) {
						effectFrame++;
					}
				} else {
					setEffect(false);
				}
			}
		}
	}

	public void addFloatingText(String text) {
		if (Toolbar.instance.isVisible()) {
			// A text is dropped unless the toolbar is both visible and loaded.
			if (Toolbar.instance.isLoaded())
				texts.add(new FloatingText(text, getInstance().getPlayerY()));
		}
	}

	@Override
	public void onClick(ClickEvent click) {
		TouchEvent touch = (TouchEvent) click;
		int mouseX = touch.x;
		int mouseY = touch.y;
		if (gameState == 0) {
			// In mode type 3, taps only go to an open hint and the player does not move.
			if (Screen.instance.getMode().getType() == 3) {
				if (Hint.instance.isOpen())
					Hint.instance.onTap(mouseX, mouseY);
			} else {
				if (Tooltip.instance.isOpen())
					Tooltip.instance.close();
				// targets above y 254 are moved down to y 270
				if (mouseY < 254)
					mouseY = 270;
				// ObjectManager gets the original touch, and only the walk target uses the
				// adjusted y.
				ObjectManager.instance.onTouch(touch);
				player.moveTo(mouseX, mouseY);
			}
		}
		click.consume();
	}

	public boolean canWalkTo(int x, int y) {
		return Screen.instance.getTerrain().isWalkable(x, y);
	}

	public int getPlayerY() {
		return player.y;
	}

	public void setMapData(MapData data) {
		// Old floating texts are cleared so they do not carry over to the new map.
		texts.clear();
		mapInfo = data;
		Screen.instance.setMapData(mapInfo);
	}

	public void setSelected(short id) {
		this.selectedId = id;
	}

	public void setEffect(boolean active) {
		if (active) {
			// An existing sprite is reused, and the 15-draw count restarts.
			if (effectSprite == null) {
				effectSprite = new SpritePlayer(312);
				effectSprite.setAction(0, 0, null);
			}
			effectFrame = 0;
		} else {
			if (effectSprite != null) {
				effectSprite.release();
				effectSprite = null;
			}
			effectFrame = 0;
		}
	}

	public void setArmiesVisible(boolean visible) {
		ObjectManager.instance.setArmiesVisible(visible);
	}

	public CityObject getCity(int index) {
		return ObjectManager.instance.getCity(index);
	}

	public ArmyObject getArmy(short id) {
		return ObjectManager.instance.getArmy(id);
	}

	public ItemDetails getArmyData(short id) {
		return ObjectManager.instance.getArmyData(id);
	}

	public byte getGameState() {
		return gameState;
	}

	public Terrain getTerrain() {
		return Screen.instance.getTerrain();
	}

	public Creature getPlayer() {
		return player;
	}

	public void clearCities() {
		ObjectManager.instance.clearCities();
	}

	public void sendMove() {
		Viewport.instance.centerOn(player.getX(), player.getY());
	}

	public short getSelected() {
		return selectedId;
	}

	public ClickListener createMoveHandler() {
		return new MoveHandler(this);
	}

	public void handlePendingMove() {
		if (pendingMove != null) {
			short targetId = pendingMove.getTargetId();
			// Acts only once the loaded map is the move's target, and until then pendingMove is
			// kept for a later call. Once the map matches, it is cleared whichever branch ran.
			if (mapInfo.getMapId() == targetId) {
				if (pendingMove.getCount() > 0) {
					short points[] = Screen.instance.getTerrain().getPosition(0);
					// Subtracting the viewport offset turns the terrain point into the same screen
					// form that onClick passes to moveTo.
					player.moveTo(points[0]
							- Viewport.instance.getOffsetX(), points[1]
							- Viewport.instance.getOffsetY());
					// count also sets the length of the progress timer.
					ProgressPanel.instance.startTimer(pendingMove.getCount());
				} else if (pendingMove.getArmyId() > 0) {
					ArmyObject army = getArmy(pendingMove.getArmyId());
					int px = army.getX() - Viewport.instance.getOffsetX();
					int py = army.getY() - Viewport.instance.getOffsetY();
					selectedId = army.getData().getTypeId();
					player.moveTo(px, py);
				}
				pendingMove = null;
			}
		}
	}

	public void hideMap() {
		Screen.instance.setLocked(false);
	}
}
