/*
 * Handles the server replies that TeamBattlePanel registers, choosing a case by opcode. Most cases
 * decode a GroupActiveInfo or BattleGroup body, copy the relevant part into the panel's shared
 * teamInfo, and call setTeamInfo with the same object, which passes it to all four tab pages and
 * redraws the panel if it is open. Group-changing replies then switch to tab 1, and member-list
 * replies switch to tab 2. The queue case hands battles to Toolbar, and 17703 fills TipDialog. Any
 * other opcode falls to the empty default.
 */
package game.actor;

import com.game.app.GameApp;
import com.game.app.R;

class TeamBattleMsgHandler implements ClickListener {
    final TeamBattlePanel owner;

    TeamBattleMsgHandler(final TeamBattlePanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final ClickEvent clickEvent) {
        // The cast relies on this listener being attached only through ListRequestEvent.forOpcode
        // in registerPacketListeners.
        final ListRequestEvent listRequestEvent = (ListRequestEvent) clickEvent;
        switch (listRequestEvent.packet.getOpcode()) {
            case 17668: {
                // The whole hall state, asked for when the panel opens.
                final GroupActiveInfo hall = new GroupActiveInfo();
                listRequestEvent.packet.decodeBody(hall);
                // resetTeamInfo replaces teamInfo outright and, unlike setTeamInfo, also sets
                // currentPage back to 1.
                this.owner.resetTeamInfo(hall);
                break;
            }
            // This case and 17681, 17685, 17687 and 17691 behave the same way: only myGroup is
            // taken from the reply, the rest of teamInfo is kept, and tab 1 is shown.
            case 17666: {
                final GroupActiveInfo reply = new GroupActiveInfo();
                listRequestEvent.packet.decodeBody(reply);
                this.owner.teamInfo.setMyGroup(reply.getMyGroup());
                this.owner.setTeamInfo(this.owner.teamInfo);
                this.owner.tabPanel.selectTab(1);
                break;
            }
            case 17670: {
                final BattleGroup reply = new BattleGroup();
                listRequestEvent.packet.decodeBody(reply);
                // A single-group reply replaces the whole recommended list with a one-element
                // array.
                final BattleGroup[] recommendGroup = {
                        reply
                };
                this.owner.teamInfo.setRecommendGroup(recommendGroup);
                this.owner.setTeamInfo(this.owner.teamInfo);
                break;
            }
            case 17672: {
                final GroupActiveInfo reply = new GroupActiveInfo();
                listRequestEvent.packet.decodeBody(reply);
                // This reply carries the complete recommended list, which replaces the old one
                // wholesale.
                this.owner.teamInfo.setRecommendGroup(reply.getRecommendGroup());
                this.owner.setTeamInfo(this.owner.teamInfo);
                break;
            }
            case 17674: {
                final BattleGroup reply = new BattleGroup();
                listRequestEvent.packet.decodeBody(reply);
                final BattleGroup[] recommended = this.owner.teamInfo.getRecommendGroup();
                // Matches by ID and updates only the apply flag of the first matching group. If no
                // ID matches, nothing changes, but the panel still refreshes below.
                for (int i = 0; i < recommended.length; ++i) {
                    final BattleGroup group = recommended[i];
                    if (group.getId() == reply.getId()) {
                        group.setApply(reply.isApply());
                        break;
                    }
                }
                this.owner.setTeamInfo(this.owner.teamInfo);
                break;
            }
            // Both opcodes carry a members list and are handled alike, ending on tab 2.
            case 17676:
            case 17678: {
                final GroupActiveInfo reply = new GroupActiveInfo();
                listRequestEvent.packet.decodeBody(reply);
                this.owner.teamInfo.setMembers(reply.getMembers());
                this.owner.setTeamInfo(this.owner.teamInfo);
                this.owner.tabPanel.selectTab(2);
                break;
            }
            case 17681: {
                final GroupActiveInfo reply = new GroupActiveInfo();
                listRequestEvent.packet.decodeBody(reply);
                this.owner.teamInfo.setMyGroup(reply.getMyGroup());
                this.owner.setTeamInfo(this.owner.teamInfo);
                this.owner.tabPanel.selectTab(1);
                break;
            }
            case 17683: {
                final GroupActiveInfo reply = new GroupActiveInfo();
                listRequestEvent.packet.decodeBody(reply);
                this.owner.teamInfo.setMyGroup(reply.getMyGroup());
                // The rank list is replaced only when the reply marks it present, so a reply
                // without one keeps the page currently shown.
                if (reply.hasGroupRank()) {
                    this.owner.teamInfo.setGroupRank(reply.getGroupRank());
                }
                this.owner.setTeamInfo(this.owner.teamInfo);
                this.owner.tabPanel.selectTab(1);
                break;
            }
            case 17685: {
                final GroupActiveInfo reply = new GroupActiveInfo();
                listRequestEvent.packet.decodeBody(reply);
                this.owner.teamInfo.setMyGroup(reply.getMyGroup());
                this.owner.setTeamInfo(this.owner.teamInfo);
                this.owner.tabPanel.selectTab(1);
                break;
            }
            case 17687: {
                final GroupActiveInfo reply = new GroupActiveInfo();
                listRequestEvent.packet.decodeBody(reply);
                this.owner.teamInfo.setMyGroup(reply.getMyGroup());
                this.owner.setTeamInfo(this.owner.teamInfo);
                this.owner.tabPanel.selectTab(1);
                break;
            }
            case 17691: {
                final GroupActiveInfo reply = new GroupActiveInfo();
                listRequestEvent.packet.decodeBody(reply);
                this.owner.teamInfo.setMyGroup(reply.getMyGroup());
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
                // Stored as a byte. Example: with one battle already waiting, a new arrival gives
                // size 2, so the log reports 2 and round 1, the older battle plays, one battle
                // stays queued and battleRound becomes 2.
                TeamBattlePanel.queueSize = (byte) size;
                if (size > 0) {
                    TeamBattlePanel.battleRound = 1;
                    final Battle battle = TeamBattlePanel.pendingBattles.get(0);
                    Settings.battleLog.addMessage("挑战赛");
                    // The log text is the three string resources with queueSize and battleRound
                    // placed between them, in that order.
                    Settings.battleLog.addMessage(GameApp.getInstance().getString(R.string.wxol_battle_1_text) + TeamBattlePanel.queueSize + GameApp.getInstance().getString(R.string.wxol_battle_2_text) + TeamBattlePanel.battleRound + GameApp.getInstance().getString(R.string.wxol_battle_3_text));
                    Toolbar.instance.playBattle(battle);
                    // Removed only after playBattle has been given the battle, so the queue keeps
                    // the battles that have not yet been handed over.
                    TeamBattlePanel.pendingBattles.remove(0);
                    ++TeamBattlePanel.battleRound;
                    break;
                }
                break;
            }
            case 17701: {
                final GroupActiveInfo reply = new GroupActiveInfo();
                listRequestEvent.packet.decodeBody(reply);
                this.owner.teamInfo.setGroupRank(reply.getGroupRank());
                this.owner.teamInfo.setTotalPage(reply.getTotalPage());
                // This is the only place a page change takes effect. The direction comes from the
                // flag set by whichever pager listener sent the request. Example: page 2 with
                // navigatingBack true becomes page 1.
                if (this.owner.navigatingBack) {
                    --this.owner.currentPage;
                } else {
                    ++this.owner.currentPage;
                }
                this.owner.setTeamInfo(this.owner.teamInfo);
                break;
            }
            case 17703: {
                final GroupActiveInfo reply = new GroupActiveInfo();
                listRequestEvent.packet.decodeBody(reply);
                // The reply's cdTime becomes the tip text; the next click on the help label closes
                // the tip again.
                TipDialog.instance.setMessage(reply.getCdTime());
                TipDialog.instance.setOpen(true);
                break;
            }
            default: {
            }
        }
    }
}
