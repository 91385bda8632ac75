/*
 * Drives the map scene through taps at screen points converted from map points, then waits real
 * time for walking, server replies and map loads before checking the player's creature, the
 * terrain, the viewport and the panels that open. Tests move the player directly with setX and
 * setY to skip long walks, and hook server handlers with host.server.on to count requests. The
 * world-map tests tap fixed screen points and set the panel's player position to steer the trip.
 */
package game.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The map scene and the world map on the stand-in's maps; map 1 starts the player at (160, 560). */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

	private GameHost host;

	@Before
	public void start() throws Exception {
		host = new GameHost();
		host.waitMs(500);
	}

	@After
	public void stop() {
		host.stop();
	}

	private static Creature player() {
		return GameScene.getInstance().getPlayer();
	}

	/** Taps the screen where the map point (x, y) shows. */
	private void tapMap(int x, int y) {
		// Subtracting the viewport offset turns a map point into a screen point; with an X offset
		// of 220, map x 700 is tapped at screen x 480.
		host.tap(x - Viewport.instance.getOffsetX(), y - Viewport.instance.getOffsetY());
	}

	private static boolean near(int a, int b, int by) {
		// The bound is strict: near(10, 25, 15) is false because a distance of 15 is not below 15.
		return Math.abs(a - b) < by;
	}

	@Test
	public void aTapWalksThePlayerThereReportingItsMovesAndTheViewFollows() {
		assertEquals(1, GameScene.mapInfo.getMapId());
		tapMap(700, 480);
		host.waitMs(4500);
		assertTrue(near(player().getX(), 700, 15) && near(player().getY(), 480, 15));
		GameActor reported = host.server.world.army.getActors()[0];
		// The position the server last received for the first actor must lie within 20 px of the
		// client's, which shows the walk was reported.
		assertTrue(near(reported.getMapX(), player().getX(), 20) && near(reported.getMapY(), player().getY(), 20));
		// The view follows the player, keeping its left edge 480 px to the player's left.
		assertEquals(player().getX() - 480, Viewport.instance.getOffsetX());
	}

	@Test
	public void wallsStopThePlayer() {
		Terrain terrain = Screen.instance.getTerrain();
		assertTrue(terrain.isWalkable(160, 560) && terrain.isWalkable(340, 290));
		assertFalse(terrain.isWalkable(810, 100) || terrain.isWalkable(-1, 560));
		player().setX(700);
		player().setY(400);
		host.waitMs(100);
		tapMap(1000, 400);
		host.waitMs(2500);
		// The walk toward x 1000 ends between 760 and 800, short of the unwalkable ground near x
		// 810, and the player comes to rest.
		assertTrue(player().getX() > 760 && player().getX() < 800 && !player().isMoving());
	}

	@Test
	public void aCityTileIsEnteredOnceUntilLeft() {
		player().setX(340);
		player().setY(290);
		host.waitMs(600);
		// Placing the player on the city tile switches to map 101 without any walk, and the wait
		// lets the switch happen.
		assertEquals(101, GameScene.mapInfo.getMapId());
		assertTrue(MainView.instance.isOpen() && !TimedPopupManager.isActive());

		int[] sent = { 0 };
		host.server.on(12291, (request, session) -> {
			sent[0]++;
			session.send((short) 12292, null);
		});
		// on the city's way out twice, off it, on it again
		for (int y : new int[] { 540, 540, 480, 540 }) {
			player().setY(y);
			// update() runs once for each position, so every position is checked before the next
			// move; the repeated 540 must send nothing.
			GameScene.getInstance().update();
			host.waitMs(200);
		}
		// Two requests: one for the first 540 and one for the 540 after leaving to 480.
		assertEquals(2, sent[0]);
	}

	@Test
	public void reachingATappedArmyOrCityOpensItsPanel() {
		// stopping beside the caravan spends no offer: the bar opens at its feet
		tapMap(632, 640);
		host.waitMs(4000);
		// The first walk stops beside the caravan without targeting it, so no bar opens yet.
		assertFalse(ActionBar.instance.isOpen());
		tapMap(600, 640);
		host.waitMs(1000);
		assertTrue(HudPanel.instance.isOpen() && ActionBar.instance.isOpen());
		assertEquals("商队", HudPanel.instance.getArmy().getData().getName());
		assertEquals(1, HudPanel.instance.getArmy().getItems().size());

		host.frame(); // a city stands where it was last drawn
		tapMap(300, 290);
		host.waitMs(3000);
		assertTrue(InventoryPanel.instance.isOpen() && !HudPanel.instance.isOpen());
		host.tap(host.find("详情"));
		assertTrue(CityPanel.instance.isOpen() && host.find("人数 1　战力 0") != null);
	}

	@Test
	public void anEmptyArmySlotOfAMapIsDrawnAsNothing() {
		// A null slot must be skipped while drawing; the test passes if the frame throws nothing.
		ObjectManager.instance.loadArmies(new ItemDetails[] { null });
		host.frame();
	}

	@Test
	public void aTapInAWindowStaysThereAndOnlyOneOutsideEveryWindowWalks() {
		host.tap(host.find("背包"));
		host.frame();
		android.graphics.Rect bag = BagWindow.instance.getBounds();
		host.tap(bag.left + 20, bag.top + 16); // its title bar: no widget there
		host.waitMs(200);
		// The tap fell inside the bag window, so the window takes it and no walk starts.
		assertFalse(player().isMoving());
		BagWindow.instance.close();
		// The same point with the window closed lies outside every window, so it starts a walk.
		host.tap(bag.left + 20, bag.top + 16);
		host.waitMs(200);
		assertTrue(player().isMoving());
	}

	@Test
	public void meetingTheBandPlaysTheEncounterAndPutsThePlayerBack() {
		Creature band = ObjectManager.instance.getCity(601).getCreature();
		int money = CharacterManager.instance.getArmy().getMoney();
		// a trip to an unopened map from near the band brings him back where he arrived, his home kept
		player().setX(band.getX() - 200);
		player().setY(band.getY());
		host.waitMs(100);
		tapMap(band.getX() - 100, band.getY());
		host.waitMs(2000);
		host.tap(host.find("地图"));
		host.tap(454, 94);
		host.waitMs(4000);
		assertTrue(host.find("该地图尚未开放") != null && !TimedPopupManager.isActive());
		// After the refused trip the player is back at the arrival point (160, 560) and homeX is
		// still 160.
		assertTrue(player().getX() == 160 && player().getY() == 560 && player().homeX == 160);
		host.tap(host.find("确定"));

		// the map's push made the band again
		band = ObjectManager.instance.getCity(601).getCreature();
		player().setX(band.getX() - 100);
		player().setY(band.getY());
		host.waitMs(100);
		tapMap(band.getX(), band.getY());
		host.waitMs(1500);
		assertTrue(host.find("遭遇山贼\n击退了山贼，得到金钱 200、经验 100。") != null && !TimedPopupManager.isActive());
		assertEquals(160, player().getX());
		assertEquals(0, band.getPhase());
		// once: after 确定 he stands away from the band
		host.tap(host.find("确定"));
		host.waitMs(1500);
		// The money rises by exactly 200 after 确定, so the encounter paid out only once.
		assertEquals(money + 200, CharacterManager.instance.getArmy().getMoney());
	}

	@Test
	public void theWorldMapTravelsToATappedMap() {
		host.tap(host.find("地图"));
		assertTrue(WorldMapPanel.instance.isOpen());
		// 11 px left of map 2 and 89 below it: on the way its steps right round down to 0
		WorldMapPanel.instance.playerX = 249;
		WorldMapPanel.instance.playerY = 159;
		host.tap(284, 94);
		host.waitMs(3000);
		assertFalse(WorldMapPanel.instance.isOpen() || LoadingOverlay.instance.isOpen());
		assertEquals(2, GameScene.mapInfo.getMapId());
		// Arrival on map 2 puts the player at x 200 and brings the main view back.
		assertTrue(MainView.instance.isOpen() && player().getX() == 200);
	}

	@Test
	public void theWorldMapSwitchesPages() {
		host.tap(host.find("地图"));
		host.tap(host.find("切换"));
		// Mode 1 is the second page; the player marker sits at x 890 there and returns to 90 on
		// 返回.
		assertEquals(1, WorldMapPanel.instance.mode);
		assertTrue(host.find("返回") != null && host.find("切换") == null && WorldMapPanel.instance.playerX == 890);
		host.tap(host.find("返回"));
		assertEquals(0, WorldMapPanel.instance.mode);
		assertTrue(host.find("切换") != null && WorldMapPanel.instance.playerX == 90);
	}
}
