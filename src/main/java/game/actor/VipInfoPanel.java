/*
 * Shows the player's VIP level and a list of text lines fetched once from the server. refresh
 * writes the level line and, while the list is empty, sends a request. The reply is decoded by the
 * packet listener registered in the constructor, which passes the names to addLines to build one
 * label per line.
 */
package game.actor;

import com.game.app.GameApp;
import com.game.app.R;

public class VipInfoPanel extends Container {

    VipInfoPanel() {
        setLayoutSize(96, 98);
        setAlign(Align.Center, VAlign.Center);
        setBackgroundStyle(FrameStyle.DEFAULT);
        setLayout(LayoutStyle.COLUMN);

        Container header = new Container();
        header.setLayoutSize(100, 10);
        addChild(header);

        titleLabel = new Label(GameApp.getInstance().getString(R.string.wxol_pay_16_text), 0xFFE5BB7E, 24);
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
        reloadButton.setClickListener(new VipReloadListener(this));
        header.addChild(reloadButton);

        infoText = new TextLabel2("", 0xFFFFFFFF, 18);
        infoText.setWidthPercent(96);
        infoText.setHeight(55);
        infoText.setAlign(Align.Center);
        addChild(infoText);

        rewardList = new ListBox();
        rewardList.setWidthPercent(96);
        rewardList.setScrollable(false);
        rewardList.setAlign(Align.Center);
        rewardList.setMargin(0, 0, 0, 10);
        addChild(rewardList);
        // dataListener is set by a field initializer, so it already exists when it is registered
        // here.
        addListener(ListRequestEvent.forOpcode((short) 0x3307), dataListener);
    }

    void addLines(String[] lines) {
        Divider line = new Divider(0xFF896505, 1, 8);
        // Example: three lines give three labels, and the one shared divider is set on the first
        // two only; an empty array adds nothing.
        for (int i = 0; i < lines.length; i++) {
            TextLabel2 label = new TextLabel2(lines[i], 0xffffffff, 20);
            label.setFillWidth(true);
            label.setWrap(true);
            label.setPadding(8, 2);
            if (i != lines.length - 1) {
                label.setForeground(line);
            }
            rewardList.addChild(label);
        }
    }

    void refresh() {
        // Rebuilt on every refresh, and onFrame refreshes the selected tab each frame, so a level
        // change shows while this tab is open.
        infoText.setText("@{#ffff00d2}" + GameApp.getInstance().getString(R.string.wxol_pay_17_text) + "@{#ffffff00}VIP" + (int) PayManager.instance.getVipInfo().getLevel() + GameApp.getInstance().getString(R.string.wxol_forge_12_text));
        // Only an empty list triggers the request; until the reply adds lines, each refresh of
        // this tab sends another request.
        if (rewardList.getChildList().size() == 0) {
            TimedPopupManager.add((short) 0x3306, (short) 0x3307);
            Packet packet = Packet.createRequest((short) 0x3306);
            GameApp.getInstance().getNetwork().send(packet);
        }
    }

    Label titleLabel;
    TextLabel2 infoText;
    ListBox rewardList;
    private ClickListener dataListener = new VipPacketListener(this);
}
