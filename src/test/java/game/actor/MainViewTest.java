/*
 * Starts a fresh GameHost for each test and checks the state the main view holds after the
 * server's first pushes: the army, the bag, a resource, the daily-function states and the toolbar.
 * Later tests push partial Army and Notice records through host.server and wait for the client to
 * apply them before reading the singletons.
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

/** The main view and the player's state the stand-in pushes. */
@RunWith(RobolectricTestRunner.class)
public class MainViewTest {

	private GameHost host;

	@Before
	public void start() throws Exception {
		host = new GameHost();
		// The wait lets the first pushes arrive and be applied, since every assertion reads
		// singletons filled from them.
		host.waitMs(400);
	}

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void theStartShowsThePlayersStateAndTheToolbarOpensWindows() {
		Army army = CharacterManager.instance.getArmy();
		assertEquals("天涯", army.getName());
		assertEquals(3, army.getMembers().length);
		assertEquals(42, CharacterManager.instance.getPlayer().getBagItems().length);
		assertEquals("青锋剑", CharacterManager.instance.getPlayer().getBagItems()[0].getMember().getName());
		assertEquals(500, CharacterManager.instance.getResource((byte) 8).getAmount());
		assertTrue(EveryDayFuncManager.instance.isStateOn((short) 85));
		assertFalse(EveryDayFuncManager.instance.isStateOn((short) 86));
		assertTrue(Toolbar.instance.isLoaded() && Gate.MAIN.isOpen());

		host.tap(host.find("技能"));
		assertTrue(SkillScreen.instance.isOpen());
		// A second tap on the same button closes the screen, so the button toggles it.
		host.tap(host.find("技能"));
		assertFalse(SkillScreen.instance.isOpen());
	}

	@Test
	public void aLaterPushReplacesOnlyTheFieldsItCarries() throws Exception {
		Army update = new Army();
		update.setMoney(4321);
		update.addFlags(0x8);
		// Only the field under the set presence bit is replaced, so the name from the first push
		// survives and the status line is redrawn with the new money.
		host.server.push(MainListener.PLAYER, update);
		host.waitMs(300);
		Army army = CharacterManager.instance.getArmy();
		assertEquals(4321, army.getMoney());
		assertEquals("天涯", army.getName());
		assertTrue(host.find("天涯  等级 30  金钱 4321  经验 1200") != null);
	}

	@Test
	public void gainsFloatOverThePlayerAndANoticeComesWithTheEffect() throws Exception {
		Army gain = new Army();
		gain.setMoney(CharacterManager.instance.getArmy().getMoney() + 100);
		gain.addFlags(0x8);
		host.server.push(MainListener.PLAYER, gain);
		Notice notice = new Notice();
		notice.setText("有新消息");
		notice.addFlags(1);
		host.server.push(24580, notice);
		host.waitMs(300);
		// Exactly one floating text appears, for the money gain alone.
		assertEquals(1, GameScene.getInstance().texts.size());
		assertTrue(host.find("有新消息") != null);
		java.lang.reflect.Field effect = GameScene.class.getDeclaredField("effectSprite");
		effect.setAccessible(true);
		assertTrue(effect.get(GameScene.getInstance()) != null);
	}
}
