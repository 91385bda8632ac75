/*
 * Robolectric tests that drive the activity window through GameHost. Each test starts a fresh app
 * against the GameServer, opens the window by tapping its 活动 label, and switches tabs by tapping
 * their labels. They then check labels, widget visibility and the player's resource amount after
 * the server answers. Taps are followed by waitMs so network replies and the main looper both run
 * before assertions.
 */
package game.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import game.stub.PayPart;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The activity window (module 87) and its five tabs, fed by the stand-in's pay part. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

	private GameHost host;

	/**
	 * Each test gets its own GameHost, whose constructor clears the shared view layers, so window
	 * state from one test does not reach the next.
	 */
	@Before
	public void start() throws Exception {
		host = new GameHost();
		host.waitMs(400);
		host.tap(host.find("活动"));
	}

	@After
	public void stop() {
		host.stop();
	}

	/**
	 * Amount of character resource 8 as the client last received it; the reward tests compare it
	 * after claiming.
	 */
	private int vouchers() {
		return CharacterManager.instance.getResource((byte) 8).getAmount();
	}

	/** Taps the first visible 领取 button of a tab's rows; then that row shows 已领取. */
	private void claimIn(String tab) {
		// The row is read before the claim, because afterwards 领取 is no longer in it. The
		// assertion then checks that 已领取 appears in that same row.
		host.tap(host.find(tab));
		Widget row = host.find("领取").getParent();
		host.tap(host.find("领取"));
		host.waitMs(400);
		assertEquals(row, host.find("已领取").getParent());
	}

	@Test
	public void theProgressTabShowsTheRecordAndExchangesOnce() {
		host.tap(host.find("活动"));
		assertNotNull(host.find("30/100"));
		// The exchange button is found as the widget whose click listener is the panel's own
		// listener object.
		Widget exchange = withListener(ProgressPanel.instance, ProgressPanel.instance.clickListener);
		host.tap(exchange);
		host.waitMs(400);
		assertEquals(600, vouchers());
		assertFalse(exchange.isVisible());
	}

	/**
	 * Depth-first search comparing listener identity; returns the first match in child order, or
	 * null.
	 */
	private static Widget withListener(Container parent, ClickListener listener) {
		for (Widget child : parent.getChildren()) {
			Widget found = child.clickListener == listener ? child
					: child instanceof Container ? withListener((Container) child, listener) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void aClaimedPayRewardIsMarkedReceived() {
		claimIn("充值奖励");
		assertEquals(550, vouchers());
		assertTrue(PayManager.instance.getItem((short) 1).isVisible());
	}

	@Test
	public void aClaimedDailyRewardIsMarkedReceived() {
		claimIn("每日奖励");
		boolean closeBox = false;
		// The claimed row must also hold a visible IconLabel reading 关闭.
		for (Widget w : host.find("已领取").getParent().getChildren())
			closeBox |= w instanceof IconLabel && w.isVisible() && "关闭".equals(((IconLabel) w).getText());
		assertTrue(closeBox);
		assertEquals(520, vouchers());
		assertTrue(PayManager.instance.getItem((short) 11).isVisible());
	}

	@Test
	public void theVipLinesArrive() {
		host.tap(host.find("VIP特权"));
		host.waitMs(400);
		assertNotNull(host.find("VIP1：累计充值10元，每日领取礼券50"));
		assertNotNull(host.find("VIP3：累计充值500元，每日领取礼券300，商城八折"));
	}

	@Test
	public void aMonthCardIsRefusedUnpaidUntilTheTestMarksItPaid() throws Exception {
		host.tap(host.find("月卡"));
		host.tap(host.find("购买"));
		host.waitMs(400);
		assertFalse(ExchangePanel.instance.exchangeData.getCards()[0].isValid());
		// markPaid changes the server-side world. After the wait, switching to another tab and
		// back makes the card tab show the new state.
		PayPart.markPaid(host.server.world, 1);
		host.waitMs(400);
		host.tap(host.find("每日奖励"));
		host.tap(host.find("月卡"));
		assertTrue(ExchangePanel.instance.exchangeData.getCards()[0].isValid());
		// The expected expiry is 30 days after today's date on the machine running the test.
		assertNotNull(host.find("有效期：" + LocalDate.now().plusDays(30)));
	}

	@Test
	public void aRewardNotYetClaimableHasNoClaimButton() {
		host.tap(host.find("充值奖励"));
		// No IconLabel in the unopened row may be visible, which covers the claim button.
		Widget closed = host.find("未开放");
		for (Widget w : closed.getParent().getChildren())
			assertFalse(w instanceof IconLabel && w.isVisible());
	}

	@Test
	public void theProgressTextFollowsTheAmounts() throws Exception {
		host.tap(host.find("活动"));
		PayRecord record = new PayRecord();
		record.setAmount(60);
		record.setCount(100);
		record.setKind((byte) 1);
		record.setSubKind((byte) 2);
		record.addFlags(0x2E);
		// Pushing a record with amount 60 of 100 must replace the shown progress. The expected 40
		// in the rich text equals 100 minus 60.
		host.server.push(PayManager.RECORD, record);
		host.waitMs(400);
		assertNotNull(host.find("60/100"));
		assertNotNull(host.find("@{#ffffffff|再充值}@{#ffffff00|40}@{#ffffffff|即可升至}@{#ffffff00|VIP2}@{#ffffffff|级}"));
		assertNull(host.find("30/100"));
	}
}
