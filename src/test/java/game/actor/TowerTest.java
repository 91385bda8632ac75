/*
 * Drives the tower screen under Robolectric. Each test builds a GameHost, waits, and taps the
 * button labelled 爬塔 to open RankPanel. It then checks shown texts, money, resource amounts and
 * the listener types on the floor rows against the fixed data the host's server starts with.
 * @After closes RankPanel before stopping the host, so no test begins with the panel still open.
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

/** The tower (RankPanel, button 爬塔) with the stand-in's eight floors: 1-3 claimed, 4 to claim, 5-8 not reached. */
@RunWith(RobolectricTestRunner.class)
public class TowerTest {

	private GameHost host;

	@Before
	public void start() throws Exception {
		host = new GameHost();
		host.waitMs(400);
		host.tap(host.find("爬塔"));
		host.waitMs(300);
	}

	@After
	public void stop() {
		RankPanel.instance.close();
		host.stop();
	}

	/** The row of floor n (rows run from floor 8 down) and its box button. */
	private static Container row(int n) {
		// The rows are listed from floor 8 at index 0 downward, so the index is 8 - n: floor 8 is
		// 0 and floor 1 is 7. An n outside 1..8 throws ArrayIndexOutOfBoundsException.
		return (Container) RankPanel.instance.rowList.getChildren()[8 - n];
	}

	private static Widget box(int n) {
		// Returns the first IconLabel child of the row, or null if the row has none.
		for (Widget child : row(n).getChildren())
			if (child instanceof IconLabel)
				return child;
		return null;
	}

	@Test
	public void openingShowsTheFloorsAndTheRanking() {
		assertFalse(Toolbar.instance.isVisible());
		assertNotNull(host.find("第一名  独孤求败"));
		assertNotNull(host.find("剩余挑战次数  2/5"));
		assertEquals(8, RankPanel.instance.rowList.getChildren().length);
		host.tap(host.find("详情"));
		assertNotNull(host.find("第1名  独孤求败  8层\n第2名  慕容雪  6层\n第3名  李逍遥  4层\n第4名  南宫问天  3层\n第5名  王小虎  2层\n我的排名  3"));
		host.tap(host.find("帮助"));
		assertTrue(TowerHelpDialog.instance.isOpen());
		// A tap at these fixed coordinates is expected to close the panel and both dialogs
		// together and to bring the toolbar back.
		host.tap(930, 29);
		assertFalse(RankPanel.instance.isOpen() || RankDetailDialog.instance.isOpen() || TowerHelpDialog.instance.isOpen());
		assertTrue(Toolbar.instance.isVisible());
	}

	@Test
	public void claimingAFloorRewardPaysItAndShowsTheFloor() {
		host.tap(host.find("4层"));
		host.waitMs(300);
		// Index 3 is floor 4, because the array is zero-based.
		assertEquals(2, RankPanel.instance.state.getTowers()[3].getStatus());
		// The floor's first-clear reward reads 金钱×400, so 5400 after the claim means the money was
		// 5000 before it.
		assertEquals(5400, CharacterManager.instance.getArmy().getMoney());
		assertTrue(FloorInfoDialog.instance.isOpen());
		assertNotNull(host.find("首通奖励  金钱×400（已领取）\n挑战奖励  经验×200\n扫荡次数  3/3\n出战伙伴上限  3"));
	}

	@Test
	public void openingABoxPaysItAndHidesTheBox() {
		host.frame();
		host.tap(box(4));
		host.waitMs(300);
		// Starting from the same 5000, 5200 means the floor 4 box pays 200.
		assertEquals(5200, CharacterManager.instance.getArmy().getMoney());
		assertFalse(box(4).isVisible());
	}

	@Test
	public void buyingAChallengeTakesThePriceAndChangesTheCounts() {
		host.tap(host.find("增加"));
		host.waitMs(300);
		// Buying moves the remaining challenges from 2/5 to 3/5 and leaves 2 purchases. Resource 8
		// must read 480 both on screen and in CharacterManager.
		assertNotNull(host.find("剩余挑战次数  3/5"));
		assertNotNull(host.find("剩余购买次数  2"));
		assertNotNull(host.find("兑换券  480"));
		assertEquals(480, CharacterManager.instance.getResource((byte) 8).getAmount());
	}

	@Test
	public void onlyReachedFloorsClaimAndOnlyAType2BoxOpens() {
		// Floor 5 is not reached, so its row gets no click listener. Floor 4 gets a
		// RewardClickListener, and the floor 1 box is hidden.
		assertNull(row(5).clickListener);
		assertTrue(row(4).clickListener instanceof RewardClickListener);
		assertTrue(box(5).clickListener instanceof EmptyClickListener);
		assertTrue(box(4).clickListener instanceof UseItemClickListener);
		assertFalse(box(1).isVisible());
	}
}
