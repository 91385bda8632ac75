/*
 * Runs after the quit dialog is accepted. It builds a BattleGroup that holds only the id of the
 * viewer's current group, with flag bit 1, and sends it as request 17684. The group must still be
 * present in panel.team at click time, and the event may be null.
 */
package game.actor;

import com.game.app.GameApp;

class QuitConfirmListener
        implements ClickListener {
    final QuitListener parent;

    QuitConfirmListener(QuitListener quitListener) {
        parent = quitListener;
    }

    @Override
    public void onClick(ClickEvent event) {
        TimedPopupManager.add((short) 17684, (short) 17685);
        BattleGroup group = new BattleGroup();
        group.setId(parent.panel.team.getMyGroup().getId());
        group.addFlag(1);
        Packet packet = Packet.createRequest((short) 17684);
        packet.encodeBody(group);
        GameApp.getInstance().getConnection().send(packet);
        if (event != null)
            event.consume();
    }
}
