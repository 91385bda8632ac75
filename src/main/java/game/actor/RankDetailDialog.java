/*
 * Singleton window that turns a PataInfo into one wrapped text block. Each setInfo call replaces
 * the whole text.
 */
package game.actor;

/**
 * The whole tower ranking with the floor each role reached, and the player's own place. A tap on
 * it closes it, and it closes with RankPanel.
 */
public class RankDetailDialog extends Window {
    public static RankDetailDialog instance = new RankDetailDialog();
    private final TextLabel2 text = new TextLabel2("", -1, 16);

    private RankDetailDialog() {
        setTitle("排行榜");
        setStyle(FrameStyle.DEFAULT);
        setSize(340, 360);
        // Gated on RankPanel, so it closes at the first update after RankPanel closes, and it
        // cannot open while RankPanel is shut.
        addGate(RankPanel.instance);
        text.setFillWidth(true);
        text.setWrap(true);
        text.setMargin(12, 10, 12, 10);
        addChild(text);
        setClickListener(event -> { close(); event.consume(); });
    }

    public void setInfo(PataInfo info) {
        StringBuilder lines = new StringBuilder();
        GameActor[] ranks = info.getRanks();
        // Place numbers come from the array index, so a null slot is skipped but still uses up its
        // number, e.g. a null at index 1 lists 1st and then 3rd.
        for (int i = 0; ranks != null && i < ranks.length; i++)
            if (ranks[i] != null)
                lines.append("第").append(i + 1).append("名  ").append(ranks[i].getName()).append("  ").append(ranks[i].getLevel()).append("层\n");
        // Without a rank of its own, the text ends with the line break of the last entry.
        if (info.hasMyRank())
            lines.append("我的排名  ").append(info.getMyRank());
        text.setText(lines.toString());
    }
}
