/*
 * Signs the viewer's team up by sending request 17686 with only the group id and flag bit 1.
 * TeamPanel shows this button only to the leader of a team that is not yet registered.
 */
package game.actor;

import com.game.app.GameApp;

class SignupListener
        implements ClickListener {
    final TeamPanel panel;

    SignupListener(TeamPanel teamPanel) {
        panel = teamPanel;
    }

    @Override
    public void onClick(ClickEvent event) {
        TimedPopupManager.add((short) 17686, (short) 17687);
        BattleGroup group = new BattleGroup();
        group.setId(panel.team.getMyGroup().getId());
        group.addFlag(1);
        Packet packet = Packet.createRequest((short) 17686);
        packet.encodeBody(group);
        GameApp.getInstance().getConnection().send(packet);
        event.consume();
    }
}
