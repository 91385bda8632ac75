/*
 * Opens the roster (招募) and cultivation (培养) screens from the main view and checks them after the
 * server's replies, sometimes after replacing a server handler or pushing switch and army state
 * first. RoleDetailScreen.page is static and both screens are singletons, so start resets the page
 * and stop closes the screens to keep one test from leaking into the next.
 */
package game.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import game.stub.World;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The role roster (taking a role) and the role cultivation (medicines, pages, select buttons). */
@RunWith(RobolectricTestRunner.class)
public class RoleTest {

	private GameHost host;

	@Before
	public void start() throws Exception {
		host = new GameHost();
		host.waitMs(400);
		RoleDetailScreen.page = 1;
	}

	@After
	public void stop() {
		RoleSelectScreen.instance.close();
		RoleDetailScreen.instance.close();
		host.stop();
	}

	private void open(String button) {
		host.tap(host.find(button));
		host.waitMs(400);
	}

	@Test
	public void aRoleTakenLeavesTheRosterAndJoinsTheArmy() {
		open("招募");
		Widget[] cell = host.find("阿奴").getParent().getChildren();
		// The take button is the last child of the role's cell.
		host.tap(cell[cell.length - 1]);
		host.waitMs(400);
		assertNull(host.find("阿奴"));
		assertNotNull(host.find("唐钰"));
		assertNotNull(host.find("队伍人数：3/5"));
		GameActor[] actors = CharacterManager.instance.getArmy().getActors();
		// The new role is added after the existing actors, at index 3.
		assertEquals("阿奴", actors[3].getName());
	}

	@Test
	public void aRosterTallerThanTheWindowScrollsToItsLowestLevel() {
		UnitInfo last = new UnitInfo();
		last.setTemplateId(109);
		last.setName("末位");
		last.addFlags(0x1 | 0x2);
		UnitGrid grid = new UnitGrid();
		// Five level rows with the only unit in the first; it is laid out below the window's
		// bottom until the drag.
		grid.setUnits(new UnitInfo[][] { { last }, {}, {}, {}, {} });
		grid.setLevels(new int[] { 1, 2, 3, 4, 5 });
		grid.addFlags(0x1 | 0x2);
		host.server.on(8276, (request, session) -> session.send((short) 8277, grid));
		open("招募");
		Rect window = RoleSelectScreen.instance.getBounds();
		assertTrue(host.find("末位").getBounds().top > window.bottom);
		// An upward drag from near the bottom to near the top scrolls the list until the unit
		// comes into view.
		host.drag(window.centerX(), window.bottom - 80, window.centerX(), window.top + 40);
		assertTrue(host.find("末位").getBounds().bottom < window.bottom);
	}

	@Test
	public void aMedicineUsedRaisesItsEntry() {
		open("培养");
		host.tap(host.find("服用"));
		host.waitMs(400);
		// The first actor's medicine table records one use at [0][0][1].
		assertEquals(1, CharacterManager.instance.getArmy().getActors()[0].getMedicine().getMedicines()[0][0][1]);
		assertNotNull(host.find("(1/5)"));
		assertNotNull(host.find("+12"));
	}

	@Test
	public void pagingStopsAtItsEnds() {
		open("培养");
		// Tapping 上一页 on page 1 leaves the view on page 1.
		host.tap(host.find("上一页"));
		assertNotNull(host.find("1/2"));
		assertNotNull(host.find("一阶攻击"));
		host.tap(host.find("下一页"));
		host.tap(host.find("下一页"));
		assertNotNull(host.find("2/2"));
		assertNotNull(host.find("十阶攻击"));
	}

	private void push(boolean s42, boolean s43) throws IOException {
		World world = host.server.world;
		// Indexes 41 and 42 hold the switches the parameter names number 42 and 43.
		world.switches[41] = s42;
		world.switches[42] = s43;
		// Switches are pushed before the army, and the wait lets both be applied before the
		// buttons are checked.
		host.server.push(MainListener.SWITCHES, world.switches());
		host.server.push(MainListener.PLAYER, world.army);
		host.waitMs(400);
	}

	@Test
	public void theSelectButtonsFollowTheSwitchesAndTheSlotStates() throws IOException {
		open("培养");
		assertNotNull(host.find("服用"));
		host.tap(host.find("下一页"));
		assertNull(host.find("服用"));
		push(false, true);
		assertNotNull(host.find("服用"));
		push(false, false);
		assertNull(host.find("服用"));
		// A slot state of 1 at [0][7] brings the button back even with both switches off.
		host.server.world.army.getSlotStates()[0][7] = 1;
		push(false, false);
		assertNotNull(host.find("服用"));
	}
}
