/*
 * Runs windows inside a live GameHost and records which click or packet listeners fire in the
 * calls list. It checks four behaviours: a modal Window swallowing taps meant for a widget beneath
 * it, a packet listener firing only while its window is open, the wait popup blocking taps between
 * a request and its reply, and the message boxes. Server-side handlers registered with host.server
 * supply the replies and record what the client sends back.
 */
package game.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Windows, registrations, the wait popup and the message boxes, in the running program. */
@RunWith(RobolectricTestRunner.class)
public class WindowTest {

	private GameHost host;
	/**
	 * Names of the listeners that fired, in order, compared through toString such as "[ok,
	 * cancel]".
	 */
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void start() throws Exception {
		host = new GameHost();
	}

	@After
	public void stop() {
		host.stop();
	}

	/**
	 * A 100×40 widget whose click appends the given name to calls.
	 */
	private Widget button(String name) {
		Widget button = new Widget();
		button.setSize(100, 40);
		button.setClickListener(e -> calls.add(name));
		return button;
	}

	@Test
	public void aModalWindowTakesTheTouchesBeneathUntilItCloses() {
		Node screen = new Node();
		screen.setSize(400, 300);
		screen.addChild(button("beneath"));
		screen.open();
		Window modal = new Window();
		modal.setModal(true);
		modal.setSize(100, 100);
		// The modal is aligned to the bottom right and may not lie over the button. The tap
		// beneath is still expected to be swallowed while it is open.
		modal.setAlign(Align.Right, VAlign.Bottom);
		modal.open();
		host.frame();
		Widget beneath = screen.getChildren()[0];
		host.tap(beneath);
		assertTrue(calls.isEmpty());
		modal.close();
		host.tap(beneath);
		assertEquals("[beneath]", calls.toString());
	}

	@Test
	public void aRegistrationGetsItsReplyOnlyWhileTheWindowIsShown() throws Exception {
		Window window = new Window();
		window.addListener((short) 201, e -> calls.add("201"));
		// This push arrives before the window is open, so nothing is recorded. After opening, 202
		// has no listener and only the 201 is recorded.
		host.server.push(201, null);
		host.waitMs(300);
		assertTrue(calls.isEmpty());
		window.open();
		host.server.push(202, null);
		host.server.push(201, null);
		host.waitMs(300);
		assertEquals("[201]", calls.toString());
	}

	@Test
	public void theWaitPopupBlocksFromARequestUntilItsReply() throws Exception {
		// The reply is delayed 400 ms. The popup is checked at 100 ms, while it should still
		// block, and again after 700 ms in all, once the 301 has arrived.
		host.server.on(300, (request, session) -> {
			try {
				Thread.sleep(400);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			session.send((short) 301, null);
		});
		Node screen = new Node();
		screen.setSize(400, 300);
		screen.addChild(button("beneath"));
		screen.open();
		host.frame();
		TimedPopupManager.add((short) 300, (short) 301);
		host.app.getConnection().send(Packet.createRequest((short) 300));
		host.waitMs(100);
		assertTrue(TimedPopupManager.isActive());
		host.tap(screen.getChildren()[0]);
		assertTrue(calls.isEmpty());
		host.waitMs(600);
		assertFalse(TimedPopupManager.isActive());
		host.tap(screen.getChildren()[0]);
		assertEquals("[beneath]", calls.toString());
	}

	@Test
	public void aConfirmBoxCallsTheListenerOfTheButtonTapped() {
		// 确定 runs only the first listener and 取消 only the second, and either one closes the box.
		MessageBox.show("踢出吗？", e -> calls.add("ok"), e -> calls.add("cancel"));
		host.tap(host.find("确定"));
		assertEquals("[ok]", calls.toString());
		assertNull(host.find("踢出吗？"));
		MessageBox.show("退出吗？", e -> calls.add("ok"), e -> calls.add("cancel"));
		assertNotNull(host.find("退出吗？"));
		host.tap(host.find("取消"));
		assertEquals("[ok, cancel]", calls.toString());
		assertNull(host.find("退出吗？"));
	}

	@Test
	public void aServerDialogRepliesWithTheOptionChosen() throws Exception {
		// Records the dialog id and the chosen option index that the client sends back.
		host.server.on(28675, (request, session) -> {
			DialogData reply = new DialogData();
			request.decodeBody(reply);
			calls.add(reply.getDialogId() + ":" + reply.getSelectedOption());
		});
		DialogData dialog = new DialogData();
		dialog.setMessage("守卫：要打听消息吗？");
		dialog.setOptions(new String[] { "打听消息", "离开" });
		dialog.addFlags(1 | 2 | 4);
		// without a dialog id (0) nothing is replied, and the last button closes it
		for (int id : new int[] { 101, 0 }) {
			dialog.setDialogId(id);
			host.server.push(MainListener.DIALOG, dialog);
			host.waitMs(300);
			host.tap(host.find("离开"));
			host.waitMs(300);
			assertEquals("[101:1]", calls.toString());
			assertNull(host.find("守卫：要打听消息吗？"));
		}
	}
}
