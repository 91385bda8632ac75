/*
 * Builds a modal, full-screen singleton window that shows a paged list of ranked teams on the left
 * and four tab pages on the right. Both sides are kept in step with one shared GroupActiveInfo,
 * teamInfo. Opening the window sends a 17667 request. TeamBattleMsgHandler, registered for fifteen
 * reply opcodes, feeds each answer back through setTeamInfo or resetTeamInfo, which pass the data
 * to every tab page and redraw the view while the window is open. refreshView turns the status
 * into label text, builds one TeamSlotPanel per ranked group, and decides which tabs are visible.
 * Closing restores the toolbar and drops teamInfo.
 */
package game.actor;

import com.game.app.GameApp;
import com.game.app.R;

import java.util.ArrayList;

/**
 * 组队大厅面板 - 显示战队列表、挑战赛、申请等
 */
public class TeamBattlePanel extends Window {
    /**
     * Assigned once in the static initializer; the constructor is private, so all code reaches the
     * panel through this field.
     */
    public static TeamBattlePanel instance;
    /**
     * Playback round counter, reset to 1 and then incremented by the 17693 reply handler.
     */
    public static byte battleRound;
    /**
     * Queue length taken just after a battle is added and before the played battle is removed,
     * narrowed to a byte.
     */
    public static byte queueSize;

    static {
        // This block runs before the later static block that creates pendingBattles, so the
        // constructor must not touch pendingBattles.
        TeamBattlePanel.instance = new TeamBattlePanel();
    }

    /**
     * Page of the rank list, counted from 1. resetTeamInfo sets it to 1, and it moves by one only
     * when a 17701 reply arrives.
     */
    int currentPage;
    /**
     * Direction of the page request in flight: true when PrevPageListener sent it. The 17701
     * handler reads it.
     */
    boolean navigatingBack;
    private ClickListener packetListener;
    public static ArrayList<Battle> pendingBattles;  // 待播放的战斗队列
    /**
     * Shared by the message handler and every listener. It is null until the first reply sets it
     * and again after onClose, and refreshView does nothing while it is null.
     */
    GroupActiveInfo teamInfo;
    private Container contentPanel;
    private Label titleLabel;
    private Label pageLabel;
    private IconLabel closeButton;
    private Container challengePanel;
    private Container teamDialog;
    private Container battleInfoPanel;
    Container pagerPanel;
    TabPanel tabPanel;
    private Label offSeasonLabel;
    private ListBox teamList;
    private Label statusLabel;

    static {
        pendingBattles = new ArrayList<>();
    }

    private TeamBattlePanel() {
        this.currentPage = 1;
        this.navigatingBack = false;
        // One handler instance serves every opcode that registerPacketListeners attaches at the
        // end of the constructor.
        this.packetListener = new TeamBattleMsgHandler(this);
        this.setModal(true);
        this.setFillParent(true);
        this.setBackground(new ColorFill(-1509949440));
        this.setLayout(LayoutStyle.VERTICAL);
        this.contentPanel = new Container();
        this.contentPanel.setFillWidth(true);
        this.contentPanel.setHeight(40);
        this.addChild(this.contentPanel);
        this.titleLabel = new Label("挑战榜", -1, 24);
        this.titleLabel.setFloating(true);
        this.titleLabel.setMargin(160, 20, 0, 0);
        this.contentPanel.add(this.titleLabel);
        final IconLabel challengeLabel = new IconLabel("帮助");
        challengeLabel.setSize(50, 30);
        challengeLabel.setAlign(Align.Right);
        challengeLabel.setMargin(0, 20, 60, 0);
        // This help label toggles TipDialog; its reply arrives under opcode 17703.
        challengeLabel.setClickListener(new ChallengeClickListener(this));
        this.contentPanel.add(challengeLabel);
        final Label teamLabel = new Label("组队大厅", -1, 24);
        teamLabel.setFloating(true);
        teamLabel.setMargin(540, 20, 0, 0);
        this.contentPanel.add(teamLabel);
        this.closeButton = new IconLabel();
        this.closeButton.setSize(48, 48);
        this.closeButton.setAlign(Align.Right);
        this.closeButton.setMargin(0, 5, 5, 0);
        this.closeButton.setStyles(IconDrawable.createSingle(R.drawable.close_btn_normal), IconDrawable.createSingle(R.drawable.close_btn_press), null);
        this.closeButton.setClickListener(new CloseClickListener(this));
        this.contentPanel.add(this.closeButton);
        this.challengePanel = new Container();
        this.challengePanel.setLayout(LayoutStyle.HORIZONTAL);
        this.challengePanel.setLayoutSize(100, 85);
        this.challengePanel.setMargin(0, 25, 0, 0);
        this.addChild(this.challengePanel);
        this.teamDialog = new Container();
        this.teamDialog.setFillHeight(true);
        this.teamDialog.setWidthPercent(53);
        this.teamDialog.setBackground(IconDrawable.createSingle(R.drawable.npcdialog_skin));
        this.teamDialog.setLayout(LayoutStyle.VERTICAL);
        this.teamDialog.setMargin(15, 0, 0, 0);
        this.challengePanel.add(this.teamDialog);
        this.battleInfoPanel = new Container();
        this.battleInfoPanel.setFillHeight(true);
        this.battleInfoPanel.setWidthPercent(42);
        this.battleInfoPanel.setBackground(IconDrawable.createSingle(R.drawable.npcdialog_skin));
        this.battleInfoPanel.setMargin(10, 0, 0, 0);
        this.battleInfoPanel.setLayout(LayoutStyle.VERTICAL);
        this.challengePanel.add(this.battleInfoPanel);
        this.statusLabel = new Label("", -1, 18);
        this.statusLabel.setTextAlign(Align.Center);
        this.statusLabel.setHeight(0);
        this.statusLabel.setFloating(true);
        this.statusLabel.setMargin(0, -20, 0, 0);
        this.teamDialog.add(this.statusLabel);
        this.teamList = new ListBox();
        this.teamList.setLayoutSize(100, 91);
        this.teamList.setScrollable(true);
        this.teamList.setSelectable(false);
        this.teamList.setSpacing(5);
        this.teamDialog.add(this.teamList);
        this.pagerPanel = new Container();
        this.pagerPanel.setLayoutSize(100, 9);
        this.pagerPanel.setLayout(LayoutStyle.HORIZONTAL_CENTER);
        this.teamDialog.add(this.pagerPanel);
        // Must run after pagerPanel is created and added, because createPager fills that
        // container.
        this.createPager();
        this.tabPanel = new TabPanel();
        this.tabPanel.setTabPosition((byte) 0);
        this.tabPanel.setMargin(7, 18, 0, 0);
        this.tabPanel.setTabStyle(new TabPanel.TabStyle(-10067624, -15658735, 1));
        this.tabPanel.setTabHeight(26);
        this.tabPanel.setWidth(323);
        this.tabPanel.setHeight(420);
        this.battleInfoPanel.add(this.tabPanel);
        this.offSeasonLabel = new Label("活动处于休赛期", -1, 18);
        this.offSeasonLabel.setTextAlign(Align.Center);
        this.offSeasonLabel.setVAlign(VAlign.Center);
        this.offSeasonLabel.setFloating(true);
        this.offSeasonLabel.setMargin(0, 200, 0, 0);
        this.battleInfoPanel.add(this.offSeasonLabel);
        final String[] names = {"组队", "我的队伍", "申请", "战报"};
        final Label[] tagButtons = new Label[names.length];
        for (int i = 0; i < tagButtons.length; ++i) {
            tagButtons[i] = new Label(names[i]);
            tagButtons[i].setLayoutSize(30, 100);
            tagButtons[i].setTextColor(-1);
            tagButtons[i].setFontSize(18);
            tagButtons[i].setTextAlign(Align.Center);
        }
        // The tab order matters: setTeamInfo and resetTeamInfo cast pages 0 to 3 to exactly these
        // classes, and refreshView shows or hides tabs 2 and 3 by index.
        this.tabPanel.addTab(tagButtons[0], new ForgeDialog());
        this.tabPanel.addTab(tagButtons[1], new TeamPanel());
        this.tabPanel.addTab(tagButtons[2], new TeamSearchPanel());
        this.tabPanel.addTab(tagButtons[3], new ForgePanel());
        this.registerPacketListeners();
    }

    /**
     * Lays out the previous button, the page label and the next button from left to right. The
     * page label reads 0/0 until refreshView writes currentPage/totalPage.
     */
    private void createPager() {
        final IconLabel prevButton = new IconLabel("上一页");
        prevButton.setSize(55, 30);
        prevButton.setClickListener(new PrevPageListener(this));
        this.pagerPanel.add(prevButton);
        this.pageLabel = new Label("0/0", -1, 24);
        this.pageLabel.setMargin(10, 0, 10, 0);
        this.pagerPanel.add(this.pageLabel);
        final IconLabel nextButton = new IconLabel("下一页");
        nextButton.setSize(55, 30);
        nextButton.setClickListener(new NextPageListener(this));
        this.pagerPanel.add(nextButton);
    }

    /**
     * Copies into teamInfo only the fields that changes marks as present and leaves the rest
     * untouched; teamInfo must not be null here. For example, a change carrying only status
     * updates status alone. Only when the window is open does it then call resetTeamInfo, which
     * returns to page 1 and passes the merged data to the tab pages.
     */
    public void applyChanges(final GroupActiveInfo changes) {
        if (changes.hasMembers()) {
            this.teamInfo.setMembers(changes.getMembers());
        }
        if (changes.hasCdTime()) {
            this.teamInfo.setCdTime(changes.getCdTime());
        }
        if (changes.hasGroupRank()) {
            this.teamInfo.setGroupRank(changes.getGroupRank());
        }
        if (changes.hasMyGroup()) {
            this.teamInfo.setMyGroup(changes.getMyGroup());
        }
        if (changes.hasPlayerId()) {
            this.teamInfo.setPlayerId(changes.getPlayerId());
        }
        if (changes.hasRecommendGroup()) {
            this.teamInfo.setRecommendGroup(changes.getRecommendGroup());
        }
        if (changes.hasStatus()) {
            this.teamInfo.setStatus(changes.getStatus());
        }
        if (changes.hasTotalPage()) {
            this.teamInfo.setTotalPage(changes.getTotalPage());
        }
        if (this.isOpen()) {
            this.resetTeamInfo(this.teamInfo);
        }
    }

    /**
     * Replaces teamInfo, redraws only when the window is open, and always passes the data to all
     * four tab pages. It leaves currentPage unchanged, unlike resetTeamInfo.
     */
    public void setTeamInfo(final GroupActiveInfo teamInfo) {
        this.teamInfo = teamInfo;
        if (this.isOpen()) {
            this.refreshView();
        }
        ((ForgeDialog) this.tabPanel.getPage(0)).setData(teamInfo);
        ((TeamPanel) this.tabPanel.getPage(1)).onTeamChanged(teamInfo);
        ((TeamSearchPanel) this.tabPanel.getPage(2)).setTeam(teamInfo);
        ((ForgePanel) this.tabPanel.getPage(3)).setData(teamInfo);
    }

    /**
     * Same as setTeamInfo except that it first returns to page 1. It is used for the full hall
     * reply and by applyChanges.
     */
    public void resetTeamInfo(final GroupActiveInfo teamInfo) {
        this.teamInfo = teamInfo;
        this.currentPage = 1;
        if (this.isOpen()) {
            this.refreshView();
        }
        ((ForgeDialog) this.tabPanel.getPage(0)).setData(teamInfo);
        ((TeamPanel) this.tabPanel.getPage(1)).onTeamChanged(teamInfo);
        ((TeamSearchPanel) this.tabPanel.getPage(2)).setTeam(teamInfo);
        ((ForgePanel) this.tabPanel.getPage(3)).setData(teamInfo);
    }

    @Override
    public void onOpen() {
        super.onOpen();
        // Replaces the colour fill set in the constructor with a cached image for as long as the
        // window is open.
        final ImageSource teamBg = new ImageSource(ImageCache.load(86));
        teamBg.setScaleMode((byte) 0);
        this.setBackground(teamBg);
        // Marks this window as the active panel and hides the toolbar before requesting data;
        // onClose reverses all four of these steps.
        Settings.panelState = 1;
        Settings.activePanel = this;
        Toolbar.instance.hideHud();
        Toolbar.instance.setVisible(false);
        // Asks for the hall state; its 17668 reply goes through resetTeamInfo.
        TimedPopupManager.add((short) 17667, (short) 17668);
        final GroupActiveInfo request = new GroupActiveInfo();
        // The request names the first actor of the player's army with flag 4, matching the help
        // request.
        request.setPlayerId(CharacterManager.instance.getPlayerArmy().getActors()[0].getActorID());
        request.addFlags(4);
        final Packet packet = Packet.createRequest((short) 17667);
        packet.encodeBody(request);
        GameApp.getInstance().getConnection().send(packet);
    }

    @Override
    public void onClose() {
        Settings.panelState = 0;
        Settings.activePanel = null;
        Toolbar.instance.showHud();
        Toolbar.instance.setVisible(true);
        super.onClose();
        // Removes the background before releasing the cached images it may use.
        this.setBackground(null);
        ImageCache.release(86);
        ImageCache.release(83);
        // Cleared so that each open starts from fresh data; the request in onOpen fills it again
        // through resetTeamInfo.
        this.teamInfo = null;
    }

    /**
     * Attaches the same handler once for each of the fifteen reply opcodes. An opcode not listed
     * here never reaches the handler's switch.
     */
    public void registerPacketListeners() {
        this.addListener(ListRequestEvent.forOpcode((short) 17668), this.packetListener);
        this.addListener(ListRequestEvent.forOpcode((short) 17674), this.packetListener);
        this.addListener(ListRequestEvent.forOpcode((short) 17672), this.packetListener);
        this.addListener(ListRequestEvent.forOpcode((short) 17670), this.packetListener);
        this.addListener(ListRequestEvent.forOpcode((short) 17666), this.packetListener);
        this.addListener(ListRequestEvent.forOpcode((short) 17681), this.packetListener);
        this.addListener(ListRequestEvent.forOpcode((short) 17685), this.packetListener);
        this.addListener(ListRequestEvent.forOpcode((short) 17687), this.packetListener);
        this.addListener(ListRequestEvent.forOpcode((short) 17683), this.packetListener);
        this.addListener(ListRequestEvent.forOpcode((short) 17691), this.packetListener);
        this.addListener(ListRequestEvent.forOpcode((short) 17676), this.packetListener);
        this.addListener(ListRequestEvent.forOpcode((short) 17678), this.packetListener);
        this.addListener(ListRequestEvent.forOpcode((short) 17693), this.packetListener);
        this.addListener(ListRequestEvent.forOpcode((short) 17701), this.packetListener);
        this.addListener(ListRequestEvent.forOpcode((short) 17703), this.packetListener);
    }

    public void refreshView() {
        if (this.teamInfo != null) {
            // Fallback text, kept only when status is not 0, 1 or 2.
            this.statusLabel.setText("没有状态");
            // Status 0 shows the registration start time and hides the tab panel behind the
            // off-season label. Status 1 shows the challenge start time and status 2 the challenge
            // end time. Each label ends with cdTime exactly as stored.
            final byte status = this.teamInfo.getStatus();
            if (status == 0) {
                this.statusLabel.setText("报名开始时间:" + this.teamInfo.getCdTime());
            } else if (status == 1) {
                this.statusLabel.setText("挑战开启时间:" + this.teamInfo.getCdTime());
            } else if (status == 2) {
                this.statusLabel.setText("挑战结束时间:" + this.teamInfo.getCdTime());
            }
            if (status == 0) {
                this.tabPanel.setVisible(false);
                this.offSeasonLabel.setVisible(true);
            } else {
                this.tabPanel.setVisible(true);
                this.offSeasonLabel.setVisible(false);
            }
            // Example: page 2 of 5 reads 2/5.
            this.pageLabel.setText(this.currentPage + "/" + this.teamInfo.getTotalPage());
            final BattleGroup[] ranks = this.teamInfo.getGroupRank();
            // The list is rebuilt from scratch on every refresh, and a null rank array leaves it
            // empty.
            this.teamList.clear();
            if (ranks != null) {
                for (int i = 0; i < ranks.length; ++i) {
                    final TeamSlotPanel item = new TeamSlotPanel();
                    item.bindTeam(ranks[i]);
                    // Each row is bound before insertion, so its stage is copied from the current
                    // status.
                    this.teamList.insert(i, item);
                }
            }
            final int actorId = CharacterManager.instance.getPlayerArmy().getActors()[0].getActorID();
            final BattleGroup battleGroup = this.teamInfo.getMyGroup();
            // Tab visibility: tab 2 shows only for the leader of an unregistered group, and tab 3
            // only for a registered group while status is 2. Later checks override earlier ones,
            // so a registered leader at status 2 sees tab 3 but not tab 2.
            final boolean isLeader = battleGroup != null && battleGroup.getLeaderId() == actorId;
            this.tabPanel.getTab(2).setVisible(isLeader);
            this.tabPanel.getTab(3).setVisible(false);
            if (battleGroup != null && battleGroup.isRegistered()) {
                this.tabPanel.getTab(2).setVisible(false);
            }
            if (battleGroup != null && battleGroup.isRegistered() && status == 2) {
                this.tabPanel.getTab(3).setVisible(true);
            }
        }
    }

    /**
     * Tab indexes follow the addTab order in the constructor: 1 is the player's team.
     */
    public void selectMyTeamTab() {
        this.tabPanel.selectTab(1);
    }

    /**
     * Index 0 is the first tab added in the constructor.
     */
    public void selectTeamTab() {
        this.tabPanel.selectTab(0);
    }

    /**
     * One row of the rank list: a rank label above a clickable strip of three member cells and a
     * column of team info, with clicks on the strip going to ChallengeTeamListener. It is an inner
     * class because bindTeam reads the enclosing panel's teamInfo.
     */
    class TeamSlotPanel extends Container {
        /**
         * ChallengeTeamListener reads teamId to reject a challenge against the player's own group.
         */
        public int teamId;
        /**
         * ChallengeTeamListener allows a challenge only when this equals 2.
         */
        public int stage;
        public String teamName;
        Label nameLabel;
        private Container memberPanel;
        /**
         * Actor IDs of the three members; -1 marks a hidden member.
         */
        private int[] memberIds;
        private Widget[] memberIcons;
        private Label[] memberNames;
        private Label[] memberStatus;
        private Label teamNameLabel;
        private Label scoreLabel;
        private Label powerLabel;

        TeamSlotPanel() {
            this.setLayoutSize(100, 35);
            this.nameLabel = new Label("", -16712449, 18);
            this.nameLabel.setMargin(5, 50, 0, 0);
            this.add(this.nameLabel);
            this.memberPanel = new Container();
            this.memberPanel.setFillHeight(true);
            this.memberPanel.setWidth(385);
            this.memberPanel.setMargin(25, 0, 0, 0);
            this.memberPanel.setBackground(IconDrawable.createSingle(R.drawable.npcdialog_skin));
            this.memberPanel.setLayout(LayoutStyle.HORIZONTAL);
            this.memberPanel.setClickListener(new ChallengeTeamListener(this));
            this.add(this.memberPanel);
            // The row always has exactly three cells, and bindTeam reads actors 0 to 2 without
            // checking the array length.
            this.memberIds = new int[3];
            this.memberIcons = new Widget[3];
            this.memberNames = new Label[3];
            this.memberStatus = new Label[3];
            for (int i = 0; i < this.memberIcons.length; ++i) {
                final Container container = new Container();
                container.setWidth(75);
                container.setHeight(60);
                container.setMargin(18, 0, 0, 0);
                container.setVAlign(VAlign.Top);
                this.memberPanel.add(container);
                this.memberIcons[i] = new Widget();
                this.memberIcons[i].setSize(60, 60);
                // Each icon gets its own ImageSource built from cached image 93 as its background.
                final ImageSource iconSide = new ImageSource(ImageCache.load(93));
                this.memberIcons[i].setBackground(iconSide);
                this.memberIcons[i].setAlign(Align.Center);
                this.memberIcons[i].setMargin(0, 10, 0, 0);
                container.add(this.memberIcons[i]);
                this.memberNames[i] = new Label("");
                this.memberNames[i].setFloating(true);
                this.memberNames[i].setTextAlign(Align.Center);
                this.memberNames[i].setTextColor(-1);
                this.memberNames[i].setFontSize(16);
                this.memberNames[i].setMargin(0, 80, 0, 0);
                container.add(this.memberNames[i]);
                this.memberStatus[i] = new Label("", -1, 18);
                this.memberStatus[i].setTextAlign(Align.Center);
                this.memberStatus[i].setMargin(0, 100, 0, 0);
                this.memberStatus[i].setFloating(true);
                container.add(this.memberStatus[i]);
            }
            final Container infoColumn = new Container();
            infoColumn.setFillHeight(true);
            infoColumn.setWidth(50);
            infoColumn.setMargin(5, 0, 0, 0);
            infoColumn.setLayout(LayoutStyle.VERTICAL);
            this.memberPanel.add(infoColumn);
            this.teamNameLabel = new Label("战队名称");
            this.teamNameLabel.setTextAlign(Align.Center);
            this.teamNameLabel.setSingleLine(true);
            this.teamNameLabel.setTextColor(-256);
            this.teamNameLabel.setFontSize(16);
            this.teamNameLabel.setMargin(0, 10, 0, 0);
            infoColumn.add(this.teamNameLabel);
            // Placeholder texts; bindTeam overwrites this label and the power label.
            this.scoreLabel = new Label("6000分");
            this.scoreLabel.setTextAlign(Align.Center);
            this.scoreLabel.setSingleLine(true);
            this.scoreLabel.setTextColor(-1);
            this.scoreLabel.setMargin(0, 13, 0, 0);
            this.scoreLabel.setFontSize(16);
            infoColumn.add(this.scoreLabel);
            final Label label = new Label("战力");
            label.setTextAlign(Align.Center);
            label.setSingleLine(true);
            label.setTextColor(-1);
            label.setFontSize(16);
            label.setMargin(0, 10, 0, 0);
            infoColumn.add(label);
            this.powerLabel = new Label("战力:60");
            this.powerLabel.setTextAlign(Align.Center);
            this.powerLabel.setSingleLine(true);
            this.powerLabel.setTextColor(-1);
            this.powerLabel.setFontSize(16);
            infoColumn.add(this.powerLabel);
        }

        /**
         * Copies one group into the row. The stage is a snapshot of teamInfo's status at bind
         * time, so teamInfo must not be null when this runs.
         */
        void bindTeam(final BattleGroup battleGroup) {
            this.teamId = battleGroup.getId();
            this.teamName = battleGroup.getName();
            this.stage = TeamBattlePanel.this.teamInfo.getStatus();
            this.nameLabel.setText(String.valueOf(battleGroup.getRank()));
            final GroupActor[] actors = battleGroup.getActors();
            int power = 0;
            for (int i = 0; i < 3; ++i) {
                // Power sums the formation power of every member, hidden members included; for
                // example, 100, 200 and 300 give 600.
                final Army formation = actors[i].getFormation();
                power += formation.getPower();
                // A hidden member shows only the hidden text, with no icon and no name.
                if (actors[i].isHidden()) {
                    this.memberIds[i] = -1;
                    this.memberIcons[i].setImage(null);
                    this.memberNames[i].setText("");
                    this.memberStatus[i].setText("隐藏");
                } else {
                    // The icon, name and level come from the first actor of that member's
                    // formation.
                    final GameActor gameActor = formation.getActors()[0];
                    this.memberIds[i] = gameActor.getActorID();
                    final Image iconForActor = IconFactory.createIcon(gameActor);
                    this.memberIcons[i].setImage(iconForActor);
                    this.memberNames[i].setText(gameActor.getName());
                    String zhuan = "";
                    // The zhuan prefix appears only when getZhuan() is at least 1. With zhuan 0
                    // the status is just the level followed by its suffix; with zhuan 2 it starts
                    // with 2 and the zhuan resource text.
                    if (gameActor.getZhuan() >= 1) {
                        zhuan = gameActor.getZhuan() + GameApp.getInstance().getString(R.string.wxol_forge_12Z_text);
                    }
                    this.memberStatus[i].setText(zhuan + gameActor.getLevel() + GameApp.getInstance().getString(R.string.wxol_forge_12_text));
                }
            }
            this.teamNameLabel.setText(battleGroup.getName());
            this.scoreLabel.setText(battleGroup.getScore() + "分");
            this.powerLabel.setText("" + power);
        }
    }
}
