/*
 * Swaps the members in slots 0 and 1 of the current group and sends the whole slot array as
 * request 17682, the same request SaveFormationListener sends. For example, [A, B, C] becomes [B,
 * A, C]. An empty slot moves like any other entry. The member list shows this button only to the
 * leader.
 */
package game.actor;

import com.game.app.GameApp;

class SwapLeftListener implements ClickListener {
    final TeamPanel.MemberList memberList;

    SwapLeftListener(TeamPanel.MemberList list) {
        memberList = list;
    }

    @Override
    public void onClick(ClickEvent event) {
        BattleGroup group = memberList.panel.team.getMyGroup();
        GroupActor[] actors = group.getActors();
        GroupActor temp = actors[0];
        actors[0] = actors[1];
        actors[1] = temp;
        TimedPopupManager.add((short) 17682, (short) 17683);
        BattleGroup cmd = new BattleGroup();
        cmd.setId(group.getId());
        cmd.addFlag(1);
        cmd.setActors(actors);
        cmd.addFlag(32);
        Packet packet = Packet.createRequest((short) 17682);
        packet.encodeBody(cmd);
        GameApp.getInstance().getConnection().send(packet);
        event.consume();
    }
}
