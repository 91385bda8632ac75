package game.actor;

import com.game.app.GameApp;
import com.game.app.R;

/**
 * Decodes each reply into a fresh object and copies only the chosen fields into owner.teamInfo. It
 * then calls setTeamInfo, so the current page is kept. teamInfo must be non-null when a reply
 * arrives.
 */
class TeamBattleMsgHandler implements ClickListener {
    final TeamBattlePanel owner;

    TeamBattleMsgHandler(final TeamBattlePanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final ClickEvent clickEvent) {
        final ListRequestEvent listRequestEvent = (ListRequestEvent) clickEvent;
        switch (listRequestEvent.packet.getOpcode()) {
            case 17668: {
                // The whole hall state, asked for when the panel opens.
                final GroupActiveInfo hall = new GroupActiveInfo();
                listRequestEvent.packet.decodeBody(hall);
                this.owner.resetTeamInfo(hall);
                break;
            }
            case 17666: {
                final GroupActiveInfo groupActiveInfo = new GroupActiveInfo();
                listRequestEvent.packet.decodeBody(groupActiveInfo);
                // Replaces only the player's group and then switches to the my-team tab (index 1).
                this.owner.teamInfo.setMyGroup(groupActiveInfo.getMyGroup());
                this.owner.setTeamInfo(this.owner.teamInfo);
                this.owner.tabPanel.selectTab(1);
                break;
            }
            case 17670: {
                final BattleGroup battleGroup = new BattleGroup();
                listRequestEvent.packet.decodeBody(battleGroup);
                // Replaces the whole recommended list with the single decoded group.
                final BattleGroup[] recommendGroup = {
                        battleGroup
                };
                this.owner.teamInfo.setRecommendGroup(recommendGroup);
                this.owner.setTeamInfo(this.owner.teamInfo);
                break;
            }
            case 17672: {
                final GroupActiveInfo groupActiveInfo2 = new GroupActiveInfo();
                listRequestEvent.packet.decodeBody(groupActiveInfo2);
                this.owner.teamInfo.setRecommendGroup(groupActiveInfo2.getRecommendGroup());
                this.owner.setTeamInfo(this.owner.teamInfo);
                break;
            }
            case 17674: {
                final BattleGroup battleGroup2 = new BattleGroup();
                listRequestEvent.packet.decodeBody(battleGroup2);
                // Updates the apply flag of the first recommended group with a matching id. If
                // none matches, nothing changes except the refresh.
                final BattleGroup[] recommendGroup2 = this.owner.teamInfo.getRecommendGroup();
                for (int i = 0; i < recommendGroup2.length; ++i) {
                    final BattleGroup battleGroup3 = recommendGroup2[i];
                    if (battleGroup3.getId() == battleGroup2.getId()) {
                        battleGroup3.setApply(battleGroup2.isApply());
                        break;
                    }
                }
                this.owner.setTeamInfo(this.owner.teamInfo);
                break;
            }
            case 17676:
            case 17678: {
                final GroupActiveInfo groupActiveInfo3 = new GroupActiveInfo();
                listRequestEvent.packet.decodeBody(groupActiveInfo3);
                // Both opcodes replace the member list and switch to the apply tab (index 2).
                this.owner.teamInfo.setMembers(groupActiveInfo3.getMembers());
                this.owner.setTeamInfo(this.owner.teamInfo);
                this.owner.tabPanel.selectTab(2);
                break;
            }
            case 17681: {
                final GroupActiveInfo groupActiveInfo4 = new GroupActiveInfo();
                listRequestEvent.packet.decodeBody(groupActiveInfo4);
                this.owner.teamInfo.setMyGroup(groupActiveInfo4.getMyGroup());
                this.owner.setTeamInfo(this.owner.teamInfo);
                this.owner.tabPanel.selectTab(1);
                break;
            }
            case 17683: {
                final GroupActiveInfo groupActiveInfo5 = new GroupActiveInfo();
                listRequestEvent.packet.decodeBody(groupActiveInfo5);
                this.owner.teamInfo.setMyGroup(groupActiveInfo5.getMyGroup());
                // The rank list is replaced only when the reply carries one.
                if (groupActiveInfo5.hasGroupRank()) {
                    this.owner.teamInfo.setGroupRank(groupActiveInfo5.getGroupRank());
                }
                this.owner.setTeamInfo(this.owner.teamInfo);
                this.owner.tabPanel.selectTab(1);
                break;
            }
            case 17685: {
                final GroupActiveInfo groupActiveInfo6 = new GroupActiveInfo();
                listRequestEvent.packet.decodeBody(groupActiveInfo6);
                this.owner.teamInfo.setMyGroup(groupActiveInfo6.getMyGroup());
                this.owner.setTeamInfo(this.owner.teamInfo);
                this.owner.tabPanel.selectTab(1);
                break;
            }
            case 17687: {
                final GroupActiveInfo groupActiveInfo7 = new GroupActiveInfo();
                listRequestEvent.packet.decodeBody(groupActiveInfo7);
                this.owner.teamInfo.setMyGroup(groupActiveInfo7.getMyGroup());
                this.owner.setTeamInfo(this.owner.teamInfo);
                this.owner.tabPanel.selectTab(1);
                break;
            }
            case 17691: {
                final GroupActiveInfo groupActiveInfo8 = new GroupActiveInfo();
                listRequestEvent.packet.decodeBody(groupActiveInfo8);
                this.owner.teamInfo.setMyGroup(groupActiveInfo8.getMyGroup());
                this.owner.setTeamInfo(this.owner.teamInfo);
                this.owner.tabPanel.selectTab(1);
                break;
            }
            case 17693: {
                // The battle in the body joins the queue. Only the first queued battle is played,
                // and queueSize keeps the length from before its removal.
                final Battle arrived = new Battle();
                listRequestEvent.packet.decodeBody(arrived);
                TeamBattlePanel.pendingBattles.add(arrived);
                final int size = TeamBattlePanel.pendingBattles.size();
                TeamBattlePanel.queueSize = (byte) size;
                if (size > 0) {
                    TeamBattlePanel.battleRound = 1;
                    final Battle battle = (Battle) TeamBattlePanel.pendingBattles.get(0);
                    Settings.battleLog.addMessage("挑战赛");
                    // Logged with round 1. battleRound is 2 once this case ends.
                    Settings.battleLog.addMessage(new StringBuilder(String.valueOf(GameApp.getInstance().getString(R.string.wxol_battle_1_text))).append(TeamBattlePanel.queueSize).append(GameApp.getInstance().getString(R.string.wxol_battle_2_text)).append(TeamBattlePanel.battleRound).append(GameApp.getInstance().getString(R.string.wxol_battle_3_text)).toString());
                    Toolbar.instance.playBattle(battle);
                    TeamBattlePanel.pendingBattles.remove(0);
                    ++TeamBattlePanel.battleRound;
                    break;
                }
                break;
            }
            case 17701: {
                final GroupActiveInfo groupActiveInfo9 = new GroupActiveInfo();
                listRequestEvent.packet.decodeBody(groupActiveInfo9);
                this.owner.teamInfo.setGroupRank(groupActiveInfo9.getGroupRank());
                this.owner.teamInfo.setTotalPage(groupActiveInfo9.getTotalPage());
                // The page moves by one in the direction of the last request rather than being
                // taken from the reply. The reply's totalPage is stored as the page count.
                if (this.owner.navigatingBack) {
                    final TeamBattlePanel owner = this.owner;
                    --owner.currentPage;
                } else {
                    final TeamBattlePanel owner2 = this.owner;
                    ++owner2.currentPage;
                }
                this.owner.setTeamInfo(this.owner.teamInfo);
                break;
            }
            case 17703: {
                final GroupActiveInfo groupActiveInfo10 = new GroupActiveInfo();
                listRequestEvent.packet.decodeBody(groupActiveInfo10);
                // The help text travels in the cdTime field and is shown in the shared tip dialog.
                TipDialog.instance.setMessage(groupActiveInfo10.getCdTime());
                TipDialog.instance.setOpen(true);
                break;
            }
            default: {
            }
        }
    }
}
