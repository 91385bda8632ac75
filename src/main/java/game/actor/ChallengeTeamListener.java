/*
 * Checks a click on a ranked team row and sends a 17689 challenge request for that row's team only
 * when every check passes. The checks run in order: the player has a group, that group is
 * registered, the target is not the player's own group, the row's stage is 2, and the player's
 * first actor leads the group. The first check that fails shows its message and stops.
 */
package game.actor;

import com.game.app.GameApp;

class ChallengeTeamListener implements ClickListener {
    final TeamBattlePanel.TeamSlotPanel slot;

    ChallengeTeamListener(final TeamBattlePanel.TeamSlotPanel slot) {
        this.slot = slot;
    }

    @Override
    public void onClick(final ClickEvent clickEvent) {
        if (TeamBattlePanel.instance.teamInfo.getMyGroup() == null) {
            MessageBox.show("您当前没有队伍");
        } else if (!TeamBattlePanel.instance.teamInfo.getMyGroup().isRegistered()) {
            MessageBox.show("队伍未报名参赛，不能挑战");
        } else if (TeamBattlePanel.instance.teamInfo.getMyGroup().getId() == this.slot.teamId) {
            MessageBox.show("不能挑战自己队伍");
        } else if (this.slot.stage != 2) {
            MessageBox.show("未到挑战期");
        } else {
            final int actorID = CharacterManager.instance.getPlayerArmy().getActors()[0].getActorID();
            if (TeamBattlePanel.instance.teamInfo.getMyGroup().getLeaderId() != actorID) {
                MessageBox.show("只有队长才能发起挑战");
            } else {
                final Packet request = Packet.createRequest((short) 17689);
                final BattleGroup battleGroup = new BattleGroup();
                battleGroup.setId(this.slot.teamId);
                battleGroup.addFlag(1);
                request.encodeBody(battleGroup);
                GameApp.getInstance().getConnection().send(request);
                // The event is consumed only when the request is sent; each refusal above shows
                // its message and leaves the event unconsumed.
                clickEvent.consume();
            }
        }
    }
}
