/*
 * Robolectric tests for the bag, warehouse and trade windows, run with native graphics so drawing
 * gives real layout bounds. Helpers locate a slot as child i of the grid that is child `grid` of a
 * window, read item names from the player's bag and store arrays, and read a window's private
 * title by reflection. A tap opens a slot's menu or tip, while hold does a long press that runs
 * the slot's right-click action.
 */
package game.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The bag, the warehouse and the trade container with its detail window, on the stand-in's items. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BagTest {

	private GameHost host;

	@Before
	public void start() throws Exception {
		host = new GameHost();
		host.waitMs(400);
		host.tap(host.find("背包"));
	}

	@After
	public void stop() {
		host.stop();
	}

	/** Slot i of the grid that is child `grid` of the window. */
	private Widget slot(Node window, int grid, int i) {
		// Drawing a frame first lays the window out, so the slot's bounds are current before the
		// caller taps it.
		host.frame();
		return ((Container) window.getChildren()[grid]).getChildren()[i];
	}

	private void hold(Widget widget) {
		// Waits 300 ms after the press so the effects of the right-click action are applied before
		// the test reads the item arrays.
		host.hold(widget.getBounds().centerX(), widget.getBounds().centerY());
		host.waitMs(300);
	}

	private static String name(ItemGrid[] items, int i) {
		// An empty slot yields null instead of throwing.
		return items[i].getMember() == null ? null : items[i].getMember().getName();
	}

	private static ItemGrid[] bag() {
		return CharacterManager.instance.getPlayer().getBagItems();
	}

	private static ItemGrid[] store() {
		return CharacterManager.instance.getPlayer().getStoreItems();
	}

	private static String title(Node window) throws ReflectiveOperationException {
		// Node keeps the title in a private field, so reflection reads it directly.
		java.lang.reflect.Field field = Node.class.getDeclaredField("title");
		field.setAccessible(true);
		return (String) field.get(window);
	}

	@Test
	public void theBagSortsAndEquipsAndItsTitleCountsUsedOverOpenSlots() throws Exception {
		// The title counts used over open slots: 5 items in 30 slots. Equipping the item in slot 1
		// by long press drops the count to 4.
		assertEquals("我的背包(5/30)", title(BagWindow.instance));
		host.tap(host.find("整理"));
		host.waitMs(500);
		assertFalse(TimedPopupManager.isActive());
		assertEquals("金疮药", name(bag(), 0));
		assertEquals("青锋剑", name(bag(), 1));
		hold(slot(BagWindow.instance, 0, 1));
		assertNull(name(bag(), 1));
		assertEquals("我的背包(4/30)", title(BagWindow.instance));
	}

	@Test
	public void theWarehouseTipTakesAnItemOut() {
		host.tap(host.find("仓库"));
		assertTrue(StoreWindow.instance.isOpen());
		host.tap(slot(StoreWindow.instance, 0, 0));
		host.tap(host.find("取出"));
		host.waitMs(300);
		assertEquals("铁盔", name(bag(), 5));
		assertNull(name(store(), 0));
		assertNull(host.find("取出"));
	}

	@Test
	public void theTradeConfirmShowsTheDetailWindowWithTheItemsGot() {
		host.tap(host.find("背包"));
		host.tap(host.find("交易"));
		host.frame();
		// The confirm button is reached by position: child 1 of the trade window's third child.
		host.tap(((Container) TradeWindow.instance.getChildren()[2]).getChildren()[1]);
		host.waitMs(500);
		assertTrue(DetailWindow.instance.isOpen());
		assertFalse(TimedPopupManager.isActive());
		// The first slot of the detail window's second child grid carries an ItemSlot tag. It must
		// show the item just received, which also lands in bag slot 5.
		assertEquals("宝箱", ((ItemSlot) slot(DetailWindow.instance, 1, 0).getTag()).getItem().getMember().getName());
		assertEquals("宝箱", name(bag(), 5));
		host.tap(slot(DetailWindow.instance, 1, 0));
		assertNotNull(host.find("宝箱\n数量：3\n宝箱"));
	}

	@Test
	public void aLockedSlotOnlyShowsANotice() {
		// Index 30 is the first slot past the 30 open bag slots; warehouse slot 35 is checked the
		// same way by long press.
		host.tap(slot(BagWindow.instance, 0, 30));
		assertNotNull(host.find("背包的这一格在40级开启"));
		assertNull(host.find("详情"));
		host.tap(host.find("确定"));
		host.tap(host.find("仓库"));
		hold(slot(StoreWindow.instance, 0, 35));
		assertNotNull(host.find("仓库的这一格在40级开启"));
	}

	@Test
	public void anItemUsedFromItsMenuIsSpentAndTheMenuCloses() {
		host.tap(slot(BagWindow.instance, 0, 2));
		host.tap(host.find("使用"));
		host.waitMs(300);
		assertEquals(11, bag()[2].getMember().getCount());
		assertNull(host.find("使用"));
		host.tap(slot(BagWindow.instance, 0, 2));
		host.tap(host.find("更多"));
		host.tap(host.find("全部使用"));
		host.waitMs(300);
		assertNull(name(bag(), 2));
		assertNull(host.find("全部使用"));
	}

	@Test
	public void theLongPressEquipsThenStoresThenSells() {
		host.tap(host.find("仓库"));
		// With the warehouse open, a long press on equipment equips it rather than storing it, so
		// store slot 2 stays empty. A long press on the potion then stores it.
		hold(slot(BagWindow.instance, 0, 0));
		assertNull(name(bag(), 0));
		assertNull(name(store(), 2));
		hold(slot(BagWindow.instance, 0, 2));
		assertEquals("金疮药", name(store(), 2));
		host.tap(host.find("仓库"));
		assertFalse(StoreWindow.instance.isOpen());
		// With the warehouse closed, the long press on slot 4 sells the item and must raise money
		// to 5000 + 10 * 5. The item in slot 3 stays where it is.
		hold(slot(BagWindow.instance, 0, 4));
		assertNull(name(bag(), 4));
		assertEquals(5000 + 10 * 5, CharacterManager.instance.getArmy().getMoney());
		hold(slot(BagWindow.instance, 0, 3));
		assertEquals("兵法书", name(bag(), 3));
	}
}
