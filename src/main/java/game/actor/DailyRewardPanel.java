/*
 * Shows the daily reward list. refresh rebuilds one row per PayItem taken from PayManager's daily
 * info, and each row sets its claim button or status label from the item's flags. A claim sends a
 * request and disables the button. When PayManager later reports a change, updateItemState finds
 * the row by item id and applies the same three-way state again; in the first state it also posts
 * messages to the hero view. The header and row buttons only consume their clicks or switch the
 * window back to its first tab.
 */
package game.actor;

import com.game.app.GameApp;
import com.game.app.R;

public class DailyRewardPanel extends Container {

    DailyRewardPanel() {
        setLayoutSize(96, 98);
        setAlign(Align.Center, VAlign.Center);
        setBackgroundStyle(FrameStyle.DEFAULT);
        setLayout(LayoutStyle.COLUMN);

        Container header = new Container();
        header.setLayoutSize(100, 10);
        addChild(header);

        titleLabel = new Label(GameApp.getInstance().getString(R.string.wxol_pay_14_text), 0xFFE5BB7E, 24);
        titleLabel.setAlign(Align.Center);
        titleLabel.setBold(true);
        titleLabel.setTextColor(0xFF4E422F);
        titleLabel.setShadow(true);
        titleLabel.setMargin(0, 10, 0, 0);
        header.addChild(titleLabel);

        IconLabel reloadButton = new IconLabel(GameApp.getInstance().getString(R.string.wxol_pay_7_text));
        reloadButton.setSize(100, 36);
        reloadButton.setAlign(Align.Right);
        reloadButton.setMargin(0, 10, 10, 0);
        // This button switches the activity window to its first tab; it does not re-read the daily
        // info.
        reloadButton.setClickListener(new DailyReloadListener(this));
        header.addChild(reloadButton);

        infoText = new TextLabel2("", 0xFF00FF00, 18);
        infoText.setWidthPercent(96);
        infoText.setHeight(55);
        infoText.setAlign(Align.Center);
        addChild(infoText);

        rewardList = new ListBox();
        rewardList.setWidthPercent(96);
        rewardList.setScrollable(false);
        rewardList.setMargin(0, 0, 0, 10);
        addChild(rewardList);
    }

    // Updates the row of the given reward; returns false if no row shows it
    boolean updateItemState(short itemId) {
        // Every child is cast to DailyRewardRow, which holds because refresh adds only such rows
        // to this list.
        Widget[] items = rewardList.getChildren();
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                DailyRewardRow row = (DailyRewardRow) items[i];
                // Matching uses the priority value the row stored as itemId, and the first match
                // wins.
                if (row.itemId == itemId) {
                    PayItem data = PayManager.instance.getItem(itemId);
                    // If PayManager has no item for the id, the row keeps its current state, yet
                    // the method still reports a match.
                    if (data != null) {
                        // The checks run in this order, so an item that is both visible and active
                        // takes the first branch. Example: for a row with id 5 whose item is
                        // neither visible nor active, the button is hidden and the label shows the
                        // not-open text.
                        if (data.isVisible()) {
                            // 已领取 - 按钮隐藏，标签显示已领取
                            row.claimButton.setVisible(false);
                            row.titleLabel.setText(GameApp.getInstance().getString(R.string.wxol_reward_received_text));
                            row.titleLabel.setVisible(true);
                            row.claimButton.setEnabled(false);
                            row.claimButton.setClickListener(null);
                            // Only this update path posts these messages; building a row in the
                            // same state posts none.
                            ActivityWindow.instance.heroView.addMessage(row.titleLabel.getText());
                            ActivityWindow.instance.heroView.addMessage(GameApp.getInstance().getString(R.string.wxol_pay_8_text));
                        } else if (data.isActive()) {
                            // 可领取
                            row.claimButton.setVisible(true);
                            row.titleLabel.setVisible(false);
                            row.claimButton.setText(GameApp.getInstance().getString(R.string.wxol_pay_9_text));
                            row.claimButton.setEnabled(true);
                            // A new claim action carrying this row's id is bound each time, so the
                            // button works again after an earlier claim disabled it.
                            row.claimButton.setClickListener(new DailyClaimAction(row.claimButton, itemId));
                        } else {
                            // 未开放
                            row.claimButton.setVisible(false);
                            row.titleLabel.setVisible(true);
                            row.titleLabel.setText(GameApp.getInstance().getString(R.string.wxol_pay_10_text));
                            row.claimButton.setEnabled(false);
                            row.claimButton.setClickListener(null);
                        }
                        // The name is refreshed from the item's current title whichever branch
                        // ran.
                        row.nameLabel.setText(data.getTitle());
                    }
                    return true;
                }
            }
        }
        return false;
    }

    void refresh() {
        // With no daily info, the current rows stay on screen untouched.
        if (PayManager.instance.getDailyInfo() == null) {
            return;
        }
        // The list is cleared before the items check, so null items leave an empty list.
        rewardList.clear();
        if (PayManager.instance.getDailyInfo().getItems() == null) {
            return;
        }
        PayItem[] items = PayManager.instance.getDailyInfo().getItems();
        for (int i = 0; i < items.length; i++) {
            rewardList.addChild(new DailyRewardRow(items[i]));
        }
    }

    Label titleLabel;
    TextLabel2 infoText;
    ListBox rewardList;

    class DailyRewardRow extends Container {

        DailyRewardRow(PayItem item) {
            // The item's priority becomes the key that updateItemState and the claim request use
            // for this row.
            itemId = item.getPriority();
            setFillWidth(true);
            setHeight(40);

            claimButton = new IconLabel(GameApp.getInstance().getString(R.string.wxol_pay_9_text));
            claimButton.setSize(80, 36);
            claimButton.setAlign(Align.Right, VAlign.Center);
            claimButton.setMargin(0, 0, 25, 0);
            addChild(claimButton);

            titleLabel = new Label(GameApp.getInstance().getString(R.string.wxol_reward_received_text), 0xFFFFFF00, 20);
            titleLabel.setShadow(true);
            titleLabel.setAlign(Align.Right, VAlign.Center);
            titleLabel.setMargin(0, 0, 25, 0);
            addChild(titleLabel);

            // Same three-way state choice as updateItemState, applied at construction and without
            // posting hero messages.
            if (item.isVisible()) {
                // 已领取 - 按钮隐藏，标签显示已领取
                claimButton.setVisible(false);
                titleLabel.setText(GameApp.getInstance().getString(R.string.wxol_reward_received_text));
                titleLabel.setVisible(true);
                claimButton.setEnabled(false);
                claimButton.setClickListener(null);
            } else if (item.isActive()) {
                // 可领取
                claimButton.setVisible(true);
                titleLabel.setVisible(false);
                claimButton.setText(GameApp.getInstance().getString(R.string.wxol_pay_9_text));
                claimButton.setEnabled(true);
                claimButton.setClickListener(new DailyClaimAction(claimButton, itemId));
            } else {
                // 未开放
                claimButton.setVisible(false);
                titleLabel.setVisible(true);
                titleLabel.setText(GameApp.getInstance().getString(R.string.wxol_pay_10_text));
                claimButton.setEnabled(false);
                claimButton.setClickListener(null);
            }

            closeButton = new IconLabel(GameApp.getInstance().getString(R.string.wxol_pay_15_text));
            closeButton.setSize(80, 36);
            closeButton.setAlign(Align.Right, VAlign.Center);
            closeButton.setMargin(0, 0, 115, 0);
            // This button's listener only consumes the click.
            closeButton.setClickListener(new DailyRowListener(this));
            addChild(closeButton);

            Widget divider = new Widget();
            divider.setFillWidth(true);
            divider.setHeight(1);
            divider.setBackground(new ColorFill(0xFF896505));
            divider.setVAlign(VAlign.Bottom);
            addChild(divider);

            Widget icon = new Widget();
            icon.setSize(40, 40);
            icon.setVAlign(VAlign.Center);
            icon.setMargin(10, 0, 0, 0);
            icon.setImage(new ImageSource(ImageCache.load(0xae)));
            addChild(icon);

            infoPanel = new Container();
            infoPanel.setLayoutSize(60, 100);
            infoPanel.setMargin(60, 0, 0, 0);
            infoPanel.setLayout(LayoutStyle.VERTICAL);
            addChild(infoPanel);

            nameLabel = new TextLabel2(item.getTitle(), 0xFFFFFFFF, 18);
            nameLabel.setFillWidth(true);
            nameLabel.setWrap(true);
            infoPanel.addChild(nameLabel);

            valueLabel = new TextLabel2(item.getDescription(), 0xFFFFFFFF, 18);
            valueLabel.setFillWidth(true);
            valueLabel.setWrap(true);
            infoPanel.addChild(valueLabel);

            extraLabel = new TextLabel2(item.getToken(), 0xFFFFFFFF, 18);
            extraLabel.setFillWidth(true);
            extraLabel.setWrap(true);
            infoPanel.addChild(extraLabel);
        }

        short itemId;
        IconLabel claimButton;
        Label titleLabel;
        IconLabel closeButton;
        Container infoPanel;
        TextLabel2 nameLabel;
        TextLabel2 valueLabel;
        TextLabel2 extraLabel;
    }

    private class DailyClaimAction extends WidgetClickListener {

        public DailyClaimAction(Widget target, short itemId) {
            super(target);
            this.itemId = itemId;
        }

        @Override
        public void onClick(ClickEvent event) {
            // The enabled check stops repeat sends while a claim is pending; the button is enabled
            // again only when updateItemState finds the item active.
            IconLabel target = (IconLabel) this.target;
            if (target.isEnabled()) {
                // The request body is a PayItem that carries only the row's id, as its priority,
                // and flag 8.
                Packet packet = Packet.createRequest((short) 0x3308);
                PayItem clientData = new PayItem();
                clientData.setPriority(itemId);
                clientData.addFlags(8);
                packet.encodeBody(clientData);
                GameApp.getInstance().getNetwork().send(packet);
                target.setEnabled(false);
            }
        }
        short itemId;
    }
}
