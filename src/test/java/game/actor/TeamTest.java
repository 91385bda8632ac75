/*
 * Opens the team-battle hall in start and tests its tabs by tapping buttons found by their text,
 * typing into its text fields and pushing group records from the server. tap waits after each tap
 * so that server replies are applied before the next step, and ok dismisses the newest message
 * box. create builds the same team for several tests and approves applicants in the order the
 * server lists them.
 */
package game.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The team-battle hall (TeamBattlePanel, button 组队) with the stand-in's teams: seven registered, three to a ranking
 * page, three recruiting (铁血盟 only from level 40), and three free players who apply to a new team.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {

	private GameHost host;

	@Before
	public void start() throws Exception {
		host = new GameHost();
		host.waitMs(400);
		tap("组队");
		tap("组队");
		// The hall is one instance for the whole run: its form starts each test empty.
		for (TextField field : new TextField[] { team().nameInput, team().minLevelInput, team().minPowerInput })
			field.setText("");
	}

	@After
	public void stop() {
		// Both panels are shared singletons, so they are closed before the next test.
		TeamBattlePanel.instance.close();
		Settings.battlePanel.close();
		host.stop();
	}

	private void tap(String text) {
		Widget widget = host.find(text);
		assertNotNull(text, widget);
		host.tap(widget);
		host.waitMs(300);
	}

	private void type(TextField field, String text) {
		// The field is laid out first so it has bounds before it is tapped.
		host.frame();
		host.tap(field);
		host.type(text);
	}

	/** Taps the first button of the newest window (a message box's 确定). */
	private void ok() {
		List<Sprite> top = GameHost.items(ViewLayer.LayerLevel.top);
		host.frame();
		// Child 1 of the newest top-layer container holds the buttons, and its first child is 确定.
		host.tap(((Container) ((Container) top.get(top.size() - 1)).getChildren()[1]).getChildren()[0]);
		host.waitMs(300);
	}

	private static TeamPanel team() {
		// Page 1 of the tab panel is the my-team page.
		return (TeamPanel) TeamBattlePanel.instance.tabPanel.getPage(1);
	}

	/** The kick button of member slot i. */
	private static Widget kick(int i) {
		// Child 5 of member slot i, inside memberList's first container, is that slot's kick
		// button.
		return ((Container) ((Container) team().memberList.getChildren()[0]).getChildren()[i]).getChildren()[5];
	}

	private int x(String text) {
		return host.find(text).getBounds().left;
	}

	/** Creates 龙虎会 with no limits, then approves the first n of its applicants (陈靖仇, 于小雪, 宇文拓). */
	private void create(int n) {
		tap("我的队伍");
		type(team().nameInput, "龙虎会");
		tap("确定");
		tap("申请");
		tap("刷新");
		for (int i = 0; i < n; i++)
			tap("通过");
		// Back on 我的队伍, the member list shows the approved players.
		tap("我的队伍");
	}

	@Test
	public void theRankingPagesAndStopsAtItsFirstAndLastPage() {
		assertNotNull(host.find("凌云阁"));
		tap("上一页");
		assertNotNull(host.find("当前已是第一页"));
		ok();
		tap("下一页");
		// Seven teams at three a page make three pages.
		assertNotNull(host.find("2/3"));
		assertNotNull(host.find("天山派"));
		assertNull(host.find("凌云阁"));
		tap("下一页");
		tap("下一页");
		assertNotNull(host.find("当前已是最后页"));
		ok();
		assertNotNull(host.find("3/3"));
		assertNotNull(host.find("破军营"));
	}

	@Test
	public void creatingATeamTakesTheLimitsItsHintsAllow() {
		tap("我的队伍");
		type(team().nameInput, "龙虎会");
		type(team().minLevelInput, "2000");
		type(team().minPowerInput, "100000");
		tap("确定");
		assertEquals("龙虎会", TeamBattlePanel.instance.teamInfo.getMyGroup().getName());
		assertNotNull(host.find("等级:2000级"));
		assertNotNull(host.find("战力:100000"));
		assertNotNull(host.find("队长"));
		assertTrue(TeamBattlePanel.instance.tabPanel.getTab(2).isVisible());
	}

	@Test
	public void aTeamNameOutside1To6CharactersOrALevelThatIsNoNumberIsRefused() {
		tap("我的队伍");
		tap("确定");
		assertNotNull(host.find("请输入名称"));
		ok();
		type(team().nameInput, "一二三四五六七");
		// Typing is cut off at six characters; setText bypasses that limit so the name check on 确定
		// can be reached.
		assertEquals("一二三四五六", team().nameInput.getText());
		team().nameInput.setText("一二三四五六七");
		tap("确定");
		assertNotNull(host.find("名称不能超过6个字"));
		ok();
		team().nameInput.setText("龙虎会");
		type(team().minLevelInput, "十级");
		tap("确定");
		assertNotNull(host.find("输入的最小等级有误"));
		ok();
		// None of the refused attempts created a group.
		assertNull(TeamBattlePanel.instance.teamInfo.getMyGroup());
	}

	@Test
	public void theLobbyRecommendsFindsAndTakesAnApplication() {
		assertNotNull(host.find("沧海阁"));
		// 铁血盟 requires level 40, so it is not recommended, though it can be found by name.
		assertNull(host.find("铁血盟"));
		tap("申请");
		assertNotNull(host.find("已申请"));
		type(((ForgeDialog) TeamBattlePanel.instance.tabPanel.getPage(0)).input, "铁血盟");
		tap("查找");
		assertNotNull(host.find("铁血盟"));
		assertNull(host.find("明月楼"));
		tap("刷新");
		assertNotNull(host.find("已申请"));
		assertNotNull(host.find("沧海阁"));
		assertNull(host.find("铁血盟"));
	}

	@Test
	public void theCaptainApprovesApplicantsThenSwapsAndKicksThem() {
		create(2);
		assertTrue(x("李逍遥") < x("陈靖仇") && x("陈靖仇") < x("于小雪"));
		tap("申请");
		assertNotNull(host.find("已通过"));
		assertNotNull(host.find("通过"));
		tap("我的队伍");
		tap("⇄");
		// ⇄ swaps the two members' places, moving 陈靖仇 to the left of 李逍遥.
		assertTrue(x("陈靖仇") < x("李逍遥"));
		host.tap(kick(2));
		ok();
		host.waitMs(300);
		assertNull(host.find("于小雪"));
		assertNotNull(host.find("陈靖仇"));
	}

	@Test
	public void onlyTheCaptainSeesKickAndSwap() throws Exception {
		create(1);
		// Slot 0 is the captain's own and has no kick button; slot 1 has one.
		assertFalse(kick(0).isVisible());
		assertTrue(kick(1).isVisible());
		assertNotNull(host.find("⇄"));
		BattleGroup group = TeamBattlePanel.instance.teamInfo.getMyGroup();
		group.setLeaderId(group.getActors()[1].getActorId());
		GroupActiveInfo handedOver = new GroupActiveInfo();
		handedOver.setMyGroup(group);
		handedOver.addFlags(0x20);
		// Pushing the group with another leader hides every kick button and the swap button from
		// the former captain.
		host.server.push(17681, handedOver);
		host.waitMs(300);
		assertFalse(kick(0).isVisible() || kick(1).isVisible());
		assertNull(host.find("⇄"));
	}

	@Test
	public void aChallengePlaysItsBattleAndListsItsReport() {
		create(2);
		tap("报名参赛");
		assertTrue(TeamBattlePanel.instance.tabPanel.getTab(3).isVisible());
		tap("下一页");
		tap("下一页");
		tap("破军营");
		assertTrue(Settings.battlePanel.isOpen());
		assertNotNull(host.find("第1场 李逍遥(战力8600) 对 李寻欢(战力8400)：李逍遥胜"));
		// The result line appears only after the battle has played for a while.
		assertNull(host.find("龙虎会 3:0 破军营，龙虎会胜，积分+10"));
		host.waitMs(3000);
		assertNotNull(host.find("龙虎会 3:0 破军营，龙虎会胜，积分+10"));
		host.tap(Settings.battlePanel);
		assertFalse(Settings.battlePanel.isOpen());
		tap("战报");
		assertNotNull(host.find("战胜 李寻欢 的队伍"));
	}
}
