/*
 * Change handler of the formation toggle group, which TeamPanel installs only for the leader. It
 * marks the actor whose slot index equals the selected toggle as hidden and clears the mark on the
 * others. It then sends the team id and all three slots as request 17682.
 */
package game.actor;

import com.game.app.GameApp;

class SaveFormationListener
        implements ClickListener {
    final TeamPanel panel;

    SaveFormationListener(TeamPanel teamPanel) {
        panel = teamPanel;
    }

    @Override
    public void onClick(ClickEvent event) {
        byte selected = panel.formationGroup.getSelected()[0];
        BattleGroup group = panel.team.getMyGroup();
        GroupActor[] actors = group.getActors();
        for (int i = 0; i < 3; i++) {
            if (actors[i] != null)
                actors[i].setHidden(selected == i);
        }
        TimedPopupManager.add((short) 17682, (short) 17683);
        BattleGroup cmd = new BattleGroup();
        cmd.setId(group.getId());
        cmd.addFlag(1);
        cmd.setActors(actors);
        cmd.addFlag(32);

        Packet packet = Packet.createRequest((short) 17682);
        packet.encodeBody(cmd);
        GameApp.getInstance().getConnection().send(packet);
    }
}
