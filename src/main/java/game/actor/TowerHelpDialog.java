/*
 * A single shared window holding a wrapped rules text, tied to RankPanel through addGate.
 */
package game.actor;

/**
 * The tower's rules. RankPanel's help button opens it and closes it on a second press; a tap on it
 * closes it too, and it closes with RankPanel.
 */
public class TowerHelpDialog extends Window {
    public static TowerHelpDialog instance = new TowerHelpDialog();

    private TowerHelpDialog() {
        setTitle("爬塔帮助");
        setStyle(FrameStyle.DEFAULT);
        setSize(440, 250);
        addGate(RankPanel.instance);
        TextLabel2 text = new TextLabel2("每层通关后点击该层，领取首通奖励并查看该层信息。\n"
                + "金色宝箱可以打开，灰色宝箱不能打开。\n"
                + "挑战次数用完后，可点「增加」花费物品购买挑战次数，购买次数有限。\n"
                + "排行榜按到达的层数排列，点「详情」查看完整排行。", -1, 16);
        text.setFillWidth(true);
        text.setWrap(true);
        text.setMargin(12, 10, 12, 10);
        addChild(text);
        // Consuming the tap after closing stops it from being dispatched to elements beneath.
        setClickListener(event -> { close(); event.consume(); });
    }
}
