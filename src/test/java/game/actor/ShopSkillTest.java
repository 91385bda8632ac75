/*
 * Opens the shop (商城) and skill (技能) screens and checks that purchases and skill upgrades change
 * the resources, bag and money the client holds once the server answers. Buy buttons are reached
 * through their row's label, and skill cards through SkillScreen's list, which is laid out first
 * with host.frame so that bounds and button states are current.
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

/** The shop and the skills. */
@RunWith(RobolectricTestRunner.class)
public class ShopSkillTest {

	private GameHost host;

	@Before
	public void start() throws Exception {
		host = new GameHost();
		host.waitMs(400);
	}

	@After
	public void stop() {
		host.stop();
	}

	/** The buy button of the shop row showing this text. */
	private Widget buy(String row) {
		// The buy button is the third child of the row that holds the label.
		return host.find(row).getParent().getChildren()[2];
	}

	/** Skill card i, laid out. */
	private SkillScreen.SkillItem card(int i) {
		host.frame();
		return (SkillScreen.SkillItem) SkillScreen.instance.list.getChildList().get(i);
	}

	@Test
	public void aConfirmedPurchaseIsPaidAndLandsInTheBag() {
		host.tap(host.find("商城"));
		host.waitMs(300);
		host.tap(buy("兵法书x1"));
		host.tap(host.find("确定"));
		host.waitMs(300);
		// Resource kind 8 falls from the 500 set at the start to 380.
		assertEquals(380, CharacterManager.instance.getResource((byte) 8).getAmount());
		assertEquals("兵法书", CharacterManager.instance.getPlayer().getBagItems()[5].getMember().getName());
	}

	@Test
	public void tooLowALevelOrTooFewVouchersStopsTheBuyWithItsMessage() throws Exception {
		host.tap(host.find("商城"));
		host.waitMs(300);
		host.tap(buy("宝箱x1"));
		// With the level too low, a message box appears instead of a confirmation.
		assertNotNull(host.find("购买[宝箱]需要等级达到1035级"));
		host.tap(host.find("确定"));

		Reward vouchers = new Reward();
		vouchers.setKind((byte) 8);
		vouchers.setAmount(100);
		vouchers.addFlag(1 | 8);
		Player update = new Player();
		update.setResources(new Reward[] { vouchers });
		update.addFlags(8);
		host.server.push(MainListener.BAG, update);
		host.waitMs(300);
		host.tap(buy("青锋剑x1"));
		// With kind 8 cut to 100 the buy ends in a toast, and no confirmation box opens.
		assertTrue(TransportTest.toasts().contains("toast: 兑换券不足"));
		assertNull(host.find("确定"));
	}

	@Test
	public void anUpgradeTakesTheCostAndRaisesTheCard() {
		host.tap(host.find("技能"));
		host.tap(card(1).upgradeButton);
		host.waitMs(300);
		assertEquals("金钟罩 (3级)", card(1).nameLabel.getText());
		// Each upgrade costs 50, taken by the main button and then by the alternate one: 5000 to
		// 4950 to 4900.
		assertEquals(4950, CharacterManager.instance.getArmy().getMoney());
		host.tap(card(1).altUpgradeButton);
		host.waitMs(300);
		assertEquals("金钟罩 (4级)", card(1).nameLabel.getText());
		assertEquals(4900, CharacterManager.instance.getArmy().getMoney());
	}

	@Test
	public void theUpgradeButtonsFollowTheLevelAndCostChecksForBothCostTypes() throws Exception {
		synchronized (host.server.world) {
			// The world's lock is held while the army is changed and pushed, so other holders of
			// that lock never see it half changed.
			host.server.world.army.getSkills()[0].setNeedLevel((short) 30);
			host.server.push(MainListener.PLAYER, host.server.world.army);
		}
		host.waitMs(300);
		host.tap(host.find("技能"));
		assertTrue(card(0).upgradeButton.isEnabled() && card(0).altUpgradeButton.isEnabled()); // experience 800 of 1200
		assertTrue(card(1).upgradeButton.isEnabled()); // money 50 of 5000
		assertFalse(card(2).upgradeButton.isEnabled() || card(2).altUpgradeButton.isEnabled()); // level 40 over 30

		Army poorer = new Army();
		poorer.setMoney(10);
		poorer.setExperience(100);
		poorer.addFlags(0x8 | 0x10);
		host.server.push(MainListener.PLAYER, poorer);
		host.waitMs(300);
		// With money 10 and experience 100, neither card's main upgrade can be paid.
		assertFalse(card(0).upgradeButton.isEnabled());
		assertFalse(card(1).upgradeButton.isEnabled());
	}

	@Test
	public void aRefusedUpgradeBringsTheButtonsBack() {
		synchronized (host.server.world) {
			host.server.world.army.setMoney(0);
		}
		host.tap(host.find("技能"));
		host.tap(card(1).upgradeButton);
		host.waitMs(300);
		// With money at 0 the server refuses, so the level stays at 2 and the button is enabled
		// again for another try.
		assertEquals("金钟罩 (2级)", card(1).nameLabel.getText());
		assertTrue(card(1).upgradeButton.isEnabled());
	}
}
