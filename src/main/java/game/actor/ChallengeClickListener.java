/*
 * Toggles the hall tip. A click while TipDialog is open only closes it. Otherwise the listener
 * sends a 17702 request, and the 17703 reply, handled in TeamBattleMsgHandler, fills the tip with
 * cdTime and opens it.
 */
package game.actor;

import com.game.app.GameApp;

class ChallengeClickListener implements ClickListener {
    final TeamBattlePanel panel;

    ChallengeClickListener(final TeamBattlePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(final ClickEvent clickEvent) {
        if (TipDialog.instance.isOpen()) {
            TipDialog.instance.close();
        } else {
            TimedPopupManager.add((short) 17702, (short) 17703);
            final GroupActiveInfo groupActiveInfo = new GroupActiveInfo();
            // The request names the first actor of the player's army and carries flag 4, the same
            // as the request sent by the panel's onOpen.
            groupActiveInfo.setPlayerId(CharacterManager.instance.getPlayerArmy().getActors()[0].getActorID());
            groupActiveInfo.addFlags(4);
            final Packet request = Packet.createRequest((short) 17702);
            request.encodeBody(groupActiveInfo);
            GameApp.getInstance().getConnection().send(request);
        }
        // The click is consumed on both branches.
        clickEvent.consume();
    }
}
