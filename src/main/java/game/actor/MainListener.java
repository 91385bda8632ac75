/*
 * Entry point for every event. Events from other threads are copied, consumed and reposted to the
 * main thread, so all state changes and UI work run there. On the main thread, connection events
 * are reported once per state change and failed sends raise a toast. Received packets are decoded
 * into the shared player, switch, map and pay models without being consumed, so later listeners
 * for the same opcodes can refresh.
 */
package game.actor;

import android.os.Handler;
import android.os.Looper;

import com.game.app.GameApp;
import com.game.app.R;

/**
 * 程序的主监听：每个事件先到这里。网络线程来的事件转到主线程再派发；连接与发送失败告诉用户；
 * 推送的玩家状态在这里写入，不拦下，登记了这些 opcode 的窗口随后刷新。
 */
public class MainListener implements ViewListener {

	/** 推送：玩家的军队（Army）、功能开关（EveryDayFuncManager）、背包与交易栏及资源、仓库（Player） */
	public static final short PLAYER = 8191, SWITCHES = 8196, BAG = 8198, STORE = 8199;
	/** 推送：当前地图（MapData），连接时与换地图后；玩家的位置是军队首领的 mapX、mapY */
	public static final short MAP = 12290;
	/** 推送：服务器对话框（DialogData）；玩家的选择以 28675 回复 */
	public static final short DIALOG = 28674;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/** 上次报告的连接状态；重连时同一状态不重复报告 */
	private int connection = -1;

	@Override
	public void onEvent(final ClickEvent event) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// 主线程派发自己的一份；网络线程的这份已接下，不再往各层传
			final ClickEvent own = event.copy();
			event.consume();
			handler.post(new Runnable() {
				@Override
				public void run() {
					ViewManager.getInstance().dispatchEvent(own);
				}
			});
			return;
		}
		if (event instanceof ConnectionEvent) {
			byte status = ((ConnectionEvent) event).status;
			// Any status other than 0 clears an active timed popup, even when the status repeats.
			if (status != 0)
				TimedPopupManager.clearIfActive();
			// A retry loop that keeps reporting 2 shows the toast only once. Only a change into
			// status 1 opens the dropped dialog.
			if (status != connection) {
				GameApp.showToast(status == 0 ? "已连接服务器" : status == 1 ? "与服务器的连接已断开，正在重连" : "连接服务器失败，正在重试");
				if (status == 1)
					showDropped();
			}
			// The status is recorded after reporting, so the next event is compared against this
			// one.
			connection = status;
			event.consume();
		} else if (event instanceof ListRequestEvent) {
			apply(((ListRequestEvent) event).packet);
		} else if (event instanceof ErrorEvent) {
			TimedPopupManager.clearIfActive();
			GameApp.showToast("请求发送失败（" + ((ErrorEvent) event).opcode + "）");
			event.consume();
		}
	}

	private void apply(Packet packet) {
		switch (packet.getOpcode()) {
		case PLAYER: {
			Army army = CharacterManager.instance.getArmy();
			// The old values are kept before decoding so the gains can be computed: money going
			// from 100 to 150 shows 金钱 +50, and losses show nothing.
			int money = army.getMoney(), experience = army.getExperience();
			packet.decodeBody(army);
			Toolbar.instance.refresh();
			// 得到的金钱与经验飘在玩家头上
			if (GameScene.getInstance().player != null) {
				if (army.getMoney() > money)
					GameScene.getInstance().addFloatingText("金钱 +" + (army.getMoney() - money));
				if (army.getExperience() > experience)
					GameScene.getInstance().addFloatingText("经验 +" + (army.getExperience() - experience));
			}
			break;
		}
		case SWITCHES:
			packet.decodeBody(EveryDayFuncManager.instance);
			break;
		case BAG:
		case STORE:
			packet.decodeBody(CharacterManager.instance.getPlayer());
			break;
		case MAP: {
			GameScene scene = GameScene.getInstance();
			MapData map = new MapData();
			packet.decodeBody(map);
			// The player creature is rebuilt from the army's first actor before the map's armies
			// are loaded.
			scene.player = new Creature(CharacterManager.instance.getArmy().getActors()[0]);
			scene.clearCities();
			ObjectManager.instance.loadArmies(map.getDetails());
			scene.setMapData(map);
			// 旧地图上的面板随之关闭
			HudPanel.instance.close();
			ActionBar.instance.close();
			InventoryPanel.instance.close();
			CityPanel.instance.close();
			LoadingOverlay.instance.close();
			MainView.instance.setVisible(true);
			MainView.instance.open();
			break;
		}
		case 12296:
		case 12297:
		case 24578:
		case 24580: {
			// 地图的推送由 GameScene 的 packetHandler 解出；事件本身不拦下，等它的弹出框（如 0x6002）随后关闭
			GameScene scene = GameScene.getInstance();
			scene.packetHandler.onClick(new ListRequestEvent(packet));
			// 遭遇（Creature.updateAi 发 0x6001）的回复 0x6002：玩家回到原处，对方继续行动
			if (packet.getOpcode() == 24578 && scene.player != null && scene.player.linkedEntity != null
					&& scene.player.linkedEntity.getPhase() == 2)
				scene.initHandler.onClick(new ClickEvent());
			break;
		}
		case DIALOG: {
			DialogData dialog = new DialogData();
			packet.decodeBody(dialog);
			// 没有对话框 id 时按钮用这些监听，最后一个按钮关闭对话框
			NpcDialog.createFromResult(dialog, new ClickListener[dialog.getOptions().length]).open();
			break;
		}
		case PayManager.RECORD:
			packet.decodeBody(PayManager.instance.getRecord());
			break;
		case PayManager.VIP:
			packet.decodeBody(PayManager.instance.getVipInfo());
			break;
		case PayManager.REWARDS:
			// Reward and daily info are replaced by fresh objects each time, while record and VIP
			// info are decoded into the existing objects.
			packet.decodeBody(PayManager.instance.rewardInfo = new PayItemGroup());
			break;
		case PayManager.DAILY:
			packet.decodeBody(PayManager.instance.dailyInfo = new PayItemList());
			break;
		case PayManager.CARDS:
			packet.decodeBody(ExchangePanel.instance.exchangeData);
			break;
		case PayManager.CLAIM:
			PayManager.instance.claim(packet);
			break;
		}
	}

	/** 连接断开的提示框，数秒后自动关闭。 */
	private static void showDropped() {
		final CountdownDialog dialog = new CountdownDialog();
		IconLabel ok = new IconLabel(GameApp.getInstance().getString(R.string.wxol_button_text_4));
		ok.setSize(80, 36);
		// The dialog counts down 5000 ms and also closes when the button is tapped.
		dialog.showCountdown(5000, "与服务器的连接已断开，正在重连", GameApp.getInstance().getString(R.string.wxol_autoclose_after),
				ok, new ClickListener() {
					@Override
					public void onClick(ClickEvent event) {
						dialog.close();
					}
				});
		dialog.open();
	}
}
