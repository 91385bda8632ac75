/*
 * Singleton store for pay data. record and vipInfo are final objects that are filled in place,
 * while the two reward lists are replaced whole and stay null until they are pushed. claim decodes
 * an answer, copies its flags onto the matching held item, records its id in selection, and then
 * notifies the listeners in the order they were added.
 */
package game.actor;

import java.util.ArrayList;

/**
 * 充值与 VIP 的数据：充值进度、VIP 等级、充值奖励、每日奖励，由 MainListener 从推送写入。
 * 领取的答复改写那项奖励并选中它，再通知监听者。
 */
public class PayManager {

	/** 推送：充值进度（PayRecord，也是 ProgressPanel 的刷新事件）、VIP 等级（PayStatus）、充值奖励（PayItemGroup）、
	 *  每日奖励（PayItemList）、月卡（PayMyCard，写入 ExchangePanel）；领取奖励的请求与答复（PayItem） */
	public static final short RECORD = 4105, VIP = 0x3301, REWARDS = 0x3302, DAILY = 0x3303, CARDS = 0x3304, CLAIM = 0x3308;

	public static final PayManager instance = new PayManager();

	/** 最近一次答复领取的奖励 */
	public static class Selection {
		public short itemId;
	}

	private final PayRecord record = new PayRecord();
	private final PayStatus vipInfo = new PayStatus();
	/** 收到推送前为 null */
	PayItemGroup rewardInfo;
	PayItemList dailyInfo;
	private final Selection selection = new Selection();
	private final ArrayList<ClickListener> listeners = new ArrayList<ClickListener>();

	/** 领取答复之后调用 listener（事件为 null）。 */
	public void addListener(ClickListener listener) {
		listeners.add(listener);
	}

	public PayRecord getRecord() { return record; }

	public PayStatus getVipInfo() { return vipInfo; }

	public PayItemGroup getRewardInfo() { return rewardInfo; }

	public PayItemList getDailyInfo() { return dailyInfo; }

	public Selection getSelection() { return selection; }

	/** 充值奖励或每日奖励中 id（priority）为 id 的一项，没有则为 null。 */
	public PayItem getItem(short id) {
		// Rewards are searched before daily items, so an id found in both resolves to the rewards
		// entry.
		PayItem item = find(rewardInfo == null ? null : rewardInfo.getItems(), id);
		return item != null ? item : find(dailyInfo == null ? null : dailyInfo.getItems(), id);
	}

	private static PayItem find(PayItem[] items, short id) {
		for (int i = 0; items != null && i < items.length; i++)
			if (items[i] != null && items[i].getPriority() == id)
				return items[i];
		return null;
	}

	/** 领取的答复（PayItem：id、是否已领、是否可领）。 */
	void claim(Packet packet) {
		PayItem answer = new PayItem();
		packet.decodeBody(answer);
		PayItem item = getItem(answer.getPriority());
		// An answer for an unknown id still updates selection and notifies the listeners.
		if (item != null) {
			item.setVisible(answer.isVisible());
			item.setActive(answer.isActive());
		}
		// Set before notifying, so listeners read the new id through getSelection.
		selection.itemId = answer.getPriority();
		for (ClickListener listener : listeners)
			listener.onClick(null);
	}
}
