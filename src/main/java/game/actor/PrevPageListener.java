/*
 * Mirrors the next-page listener. It asks for page currentPage - 1 and sets navigatingBack, so the
 * 17701 reply decrements currentPage rather than incrementing it.
 */
package game.actor;

import com.game.app.GameApp;

class PrevPageListener implements ClickListener {
    final TeamBattlePanel panel;

    PrevPageListener(final TeamBattlePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(final ClickEvent clickEvent) {
        // Page 1 is the floor; at page 1 a message shows and no request is sent.
        if (this.panel.currentPage <= 1) {
            MessageBox.show("当前已是第一页");
        } else {
            // Set before the send because the reply handler reads this flag when the answer comes
            // back.
            this.panel.navigatingBack = true;
            TimedPopupManager.add((short) 17700, (short) 17701);
            final Packet request = Packet.createRequest((short) 17700);
            final GroupActiveInfo groupActiveInfo = new GroupActiveInfo();
            groupActiveInfo.setTotalPage(this.panel.currentPage - 1);
            groupActiveInfo.addFlags(128);
            request.encodeBody(groupActiveInfo);
            GameApp.getInstance().getConnection().send(request);
            clickEvent.consume();
        }
    }
}
