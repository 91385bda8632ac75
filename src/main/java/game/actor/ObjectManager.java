/*
 * Singleton that holds the map's city and army objects, which loadCities and loadArmies rebuild
 * wholesale. update resets every object and the player each tick, then fires the scene's move
 * handler with a blank event. draw and onTouch both work from the Viewport offset. A tap resolves
 * to at most one army and one city, which are passed to GameScene as its selection.
 */
package game.actor;

import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * What stands on the map: its cities (12296), its armies (the map's ItemDetails) and the player.
 * Each tick they act and the player's moves are reported (12295); a tap on an army or a city marks
 * it, and the player opens its panel on arriving (Creature.updateSelection).
 */
public final class ObjectManager {

	public static final ObjectManager instance = new ObjectManager();

	private final ArrayList<CityObject> cities = new ArrayList<CityObject>();
	private final ArrayList<ArmyObject> armies = new ArrayList<ArmyObject>();
	private boolean armiesVisible = true;
	/**
	 * Created together with the singleton, so GameScene.getInstance() must already work when
	 * ObjectManager is first used.
	 */
	private final ClickListener moveHandler = GameScene.getInstance().createMoveHandler();

	private ObjectManager() {
	}

	public void loadCities(Army[] list) {
		clearCities();
		for (int i = 0; list != null && i < list.length; i++)
			cities.add(new CityObject(list[i]));
	}

	public void loadArmies(ItemDetails[] list) {
		// Old army objects are released before the list is dropped, just as clearCities releases
		// city sprites.
		for (ArmyObject army : armies)
			army.release();
		armies.clear();
		for (int i = 0; list != null && i < list.length; i++)
			armies.add(new ArmyObject(list[i]));
	}

	public void clearCities() {
		for (CityObject city : cities)
			city.releaseSprite();
		cities.clear();
	}

	public void setArmiesVisible(boolean visible) {
		armiesVisible = visible;
	}

	public void update() {
		for (CityObject city : cities)
			city.reset();
		for (ArmyObject army : armies)
			army.reset();
		Creature player = GameScene.getInstance().getPlayer();
		if (player != null) {
			player.reset();
			// Runs every tick while a player exists, with a new, empty ClickEvent each time.
			moveHandler.onClick(new ClickEvent());
		}
	}

	public void draw(Canvas canvas) {
		int x = Viewport.instance.getOffsetX(), y = Viewport.instance.getOffsetY();
		for (CityObject city : cities)
			city.draw(canvas, x, y);
		// While armies are hidden they are neither drawn nor hit by taps. Cities are always drawn.
		for (int i = 0; armiesVisible && i < armies.size(); i++)
			armies.get(i).draw(canvas, x, y);
		Creature player = GameScene.getInstance().getPlayer();
		if (player != null)
			player.draw(canvas, x, y);
	}

	/** Marks the army (by type id) or the city (by id) under a tap, or none. */
	public void onTouch(TouchEvent touch) {
		int x = Viewport.instance.getOffsetX(), y = Viewport.instance.getOffsetY();
		// 0 means nothing was hit. When several objects lie under the tap, the later one in the
		// list wins, e.g. armies at positions 2 and 5 both hit gives the one at 5.
		short army = 0;
		int city = 0;
		for (int i = 0; armiesVisible && i < armies.size(); i++)
			if (armies.get(i).hitTest(touch.x, touch.y, x, y))
				army = armies.get(i).getData().getTypeId();
		for (CityObject c : cities)
			if (c.hitTest(touch.x, touch.y, x, y))
				city = c.getArmy().getId();
		// Both selections are always written, so a tap on empty ground clears them.
		GameScene.getInstance().setSelected(army);
		GameScene.getInstance().setSelectedCity(city);
	}

	/** The city whose army has this id. */
	public CityObject getCity(int id) {
		// Linear search by the city's Army id. It returns the first match, or null.
		for (CityObject city : cities)
			if (city.getArmy().getId() == id)
				return city;
		return null;
	}

	/** The army with this type id. */
	public ArmyObject getArmy(short id) {
		for (ArmyObject army : armies)
			if (army.getData().getTypeId() == id)
				return army;
		return null;
	}

	public ItemDetails getArmyData(short id) {
		ArmyObject army = getArmy(id);
		return army != null ? army.getData() : null;
	}
}
