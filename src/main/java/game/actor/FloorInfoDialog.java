/*
 * Singleton dialog describing one tower floor. setFloor rebuilds the title and a single wrapped
 * text from whichever optional fields the floor carries, so absent fields leave no line at all.
 * RankPanel is added as a gate, so the dialog shows only while that panel is open. Any tap closes
 * the dialog and consumes the event.
 */
package game.actor;

/**
 * One floor's awards, sweep counts and partner limit, shown on reply 17924 and kept current by
 * 17927 while open. A tap on it closes it, and it closes with RankPanel.
 */
public class FloorInfoDialog extends Window {
    public static FloorInfoDialog instance = new FloorInfoDialog();
    private final TextLabel2 text = new TextLabel2("", -1, 16);

    private FloorInfoDialog() {
        setStyle(FrameStyle.DEFAULT);
        setSize(380, 200);
        addGate(RankPanel.instance);
        text.setFillWidth(true);
        text.setWrap(true);
        text.setMargin(12, 10, 12, 10);
        addChild(text);
        setClickListener(event -> { close(); event.consume(); });
    }

    /** Shows the fields the floor carries; status 1 is a first award still to claim. */
    public void setFloor(Tower floor) {
        setTitle("第" + floor.getId() + "层");
        StringBuilder lines = new StringBuilder();
        if (floor.hasFirstAward())
            lines.append("首通奖励  ").append(floor.getFirstAward()).append(floor.getStatus() == 1 ? "（可领取）" : floor.getStatus() > 1 ? "（已领取）" : "").append('\n');
        if (floor.hasBattleAward())
            lines.append("挑战奖励  ").append(floor.getBattleAward()).append('\n');
        if (floor.getSaodangCounts() != null)
            lines.append("扫荡次数  ").append(floor.getSaodangCounts()[0]).append('/').append(floor.getSaodangCounts()[1]).append('\n');
        if (floor.hasPartnerLimit())
            lines.append("出战伙伴上限  ").append(floor.getPartnerLimit());
        text.setText(lines.toString());
    }
}
