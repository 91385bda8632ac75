/*
 * Asks the server for the next rank page. currentPage itself moves only when the 17701 reply
 * arrives, and that reply reads navigatingBack to choose the direction.
 */
package game.actor;

import com.game.app.GameApp;

class NextPageListener implements ClickListener {
    final TeamBattlePanel panel;

    NextPageListener(final TeamBattlePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(final ClickEvent clickEvent) {
        // totalPage comes from the latest reply; for example, at page 3 of 3 a message shows and
        // nothing is sent.
        if (this.panel.currentPage >= this.panel.teamInfo.getTotalPage()) {
            MessageBox.show("当前已是最后页");
        } else {
            // Must be cleared before sending, so that the reply increments instead of decrements.
            this.panel.navigatingBack = false;
            TimedPopupManager.add((short) 17700, (short) 17701);
            final Packet request = Packet.createRequest((short) 17700);
            final GroupActiveInfo groupActiveInfo = new GroupActiveInfo();
            // setTotalPage carries the wanted page number here, currentPage + 1, alongside flag
            // 128.
            groupActiveInfo.setTotalPage(this.panel.currentPage + 1);
            groupActiveInfo.addFlags(128);
            request.encodeBody(groupActiveInfo);
            GameApp.getInstance().getConnection().send(request);
            clickEvent.consume();
        }
    }
}
