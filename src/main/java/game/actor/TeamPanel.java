/*
 * Team screen with two views stacked in one column: a form for creating a team or adjusting its
 * entry limits, and an info view with title, power, score, limits, members, hidden-member toggles
 * and action buttons. onTeamChanged stores the GroupActiveInfo that the listeners read through the
 * team field, and it makes exactly one view visible. The form's confirm button leads back to
 * createTeam or updateTeam, while the member list's buttons act on the slots its refresh stored.
 * team must be set by onTeamChanged before any button that reads it is used.
 */
package game.actor;

import com.game.app.GameApp;
import com.game.app.R;

public class TeamPanel extends Container {
    /**
     * Shown while the viewer has no group, or when AdjustListener reopens it to edit the limits of
     * an existing group.
     */
    Container createPanel;
    /**
     * Shown only while the viewer belongs to a group.
     */
    Container infoPanel;
    TextField nameInput;
    /**
     * Parsed by CreateTeamListener; an empty field means no level limit.
     */
    TextField minLevelInput;
    /**
     * Parsed by CreateTeamListener; an empty field means no power limit.
     */
    TextField minPowerInput;
    TextLabel2 titleLabel;
    Label powerLabel;
    Label scoreLabel;
    Label powerLimitLabel;
    Label levelValueLabel;
    /**
     * Three toggles, one per member slot; the selected index names the member who is hidden.
     */
    ToggleGroup formationGroup;
    MemberList memberList;
    IconLabel signupButton;
    IconLabel saveButton;
    IconLabel quitButton;
    IconLabel adjustButton;
    /**
     * True when the current army's first actor is the group's leader; refreshInfo recomputes it
     * each time it runs.
     */
    boolean isLeader;
    /**
     * Last info passed to onTeamChanged, and null until the first call.
     */
    GroupActiveInfo team;

    /**
     * Neither view is hidden here; onTeamChanged decides which one shows.
     */
    public TeamPanel() {
        setFillWidth(true);
        setVertical(true);
        setLayout(LayoutStyle.COLUMN);
        buildCreatePanel();
        buildInfoPanel();
    }

    /**
     * Sends request 17665 with the form's name, the current army's first actor as leader, and the
     * validated limits, where -1 means no limit. As in every request method here, the first code
     * given to TimedPopupManager equals the request code.
     */
    void createTeam(int minLevel, int minPower) {
        TimedPopupManager.add((short) 17665, (short) 17666);
        BattleGroup group = new BattleGroup();
        group.setName(nameInput.getText());
        group.setLeaderId(CharacterManager.instance.getCurrentArmy().getActors()[0].getActorID());
        group.setLevelLimit(minLevel);
        group.setPowLimit(minPower);
        // Flag bits 2, 64, 8 and 16 accompany the four values set above; updateTeam uses 8 and 16
        // with the same two limits.
        group.addFlag(2);
        group.addFlag(64);
        group.addFlag(8);
        group.addFlag(16);
        Packet packet = Packet.createRequest((short) 17665);
        packet.encodeBody(group);
        GameApp.getInstance().getConnection().send(packet);
    }

    /**
     * Changes only the limits. The group is identified by its id with bit 1, and bits 8 and 16 go
     * with the level and power limits. No name is sent, which matches AdjustListener locking the
     * name field.
     */
    void updateTeam(int minLevel, int minPower) {
        TimedPopupManager.add((short) 17680, (short) 17681);
        BattleGroup group = new BattleGroup();
        group.setId(team.getMyGroup().getId());
        group.setLevelLimit(minLevel);
        group.setPowLimit(minPower);
        group.addFlag(1);
        group.addFlag(8);
        group.addFlag(16);
        Packet packet = Packet.createRequest((short) 17680);
        packet.encodeBody(group);
        GameApp.getInstance().getConnection().send(packet);
    }

    /**
     * Builds the form row by row: name, minimum level and minimum power, each followed by a hint
     * line, and then a confirm button handled by CreateTeamListener.
     */
    private void buildCreatePanel() {
        createPanel = new Container();
        createPanel.setVertical(true);
        createPanel.setLayout(LayoutStyle.COLUMN);
        add(createPanel);

        Label headerLabel = new Label("创建队伍", -1, 20);
        headerLabel.setAlign(Align.Center);
        headerLabel.setBold(true);
        createPanel.add(headerLabel);

        Container nameRow = new Container();
        nameRow.setHeight(30);
        nameRow.setBold(true);
        nameRow.setLayout(LayoutStyle.INLINE);
        nameRow.setMargin(0, 5, 0, 0);
        createPanel.add(nameRow);

        nameRow.add(new Label("创建队伍名称:", -1, 20));
        nameInput = new TextField("", -1, 18);
        // Typing stops at 6 characters; CreateTeamListener rejects 7 or more.
        nameInput.setMaxLength(6);
        nameInput.setSingleLine(true);
        nameInput.setWidth(120);
        nameInput.setHeight(30);
        nameRow.add(nameInput);

        Label nameHint = new Label("名称在1-6个字符长度内", -256, 16);
        nameHint.setAlign(Align.Center);
        nameHint.setBold(true);
        createPanel.add(nameHint);

        Container levelRow = new Container();
        levelRow.setHeight(30);
        levelRow.setBold(true);
        levelRow.setLayout(LayoutStyle.INLINE);
        levelRow.setMargin(0, 5, 0, 0);
        createPanel.add(levelRow);
        levelRow.add(new Label("入队最低等级:", -1, 20));
        minLevelInput = new TextField("", -1, 16);
        // At most 4 characters can be typed; CreateTeamListener still accepts any non-negative
        // integer it can parse.
        minLevelInput.setMaxLength(4);
        minLevelInput.setSingleLine(true);
        minLevelInput.setWidth(60);
        minLevelInput.setHeight(30);
        levelRow.add(minLevelInput);

        Label levelHint = new Label("等级区间0-2000内，0表示不限制", -256, 16);
        levelHint.setAlign(Align.Center);
        levelHint.setBold(true);
        levelHint.setHeight(30);
        createPanel.add(levelHint);

        Container powerRow = new Container();
        powerRow.setHeight(30);
        powerRow.setBold(true);
        powerRow.setLayout(LayoutStyle.INLINE);
        powerRow.setMargin(0, 5, 0, 0);
        createPanel.add(powerRow);

        powerRow.add(new Label("入队最低战力:", -1, 20));
        minPowerInput = new TextField("", -1, 16);
        // At most 6 characters can be typed; values are parsed and checked in CreateTeamListener.
        minPowerInput.setMaxLength(6);
        minPowerInput.setSingleLine(true);
        minPowerInput.setWidth(80);
        minPowerInput.setHeight(30);
        powerRow.add(minPowerInput);

        Label powerHint = new Label("战力区间0-100000内，0表示不限制", -256, 16);
        powerHint.setAlign(Align.Center);
        powerHint.setBold(true);
        createPanel.add(powerHint);

        IconLabel label = new IconLabel("确定");
        label.setAlign(Align.Center);
        label.setSize(50, 30);
        label.setMargin(143, 0, 0, 0);
        label.setClickListener(new CreateTeamListener(this));
        createPanel.add(label);
    }

    /**
     * Builds the info view. Its labels and member slots get their values only when refreshInfo
     * runs.
     */
    private void buildInfoPanel() {
        infoPanel = new Container();
        infoPanel.setVertical(true);
        infoPanel.setLayout(LayoutStyle.COLUMN);
        add(infoPanel);

        titleLabel = new TextLabel2("a dui zhan a", -1, 20);
        titleLabel.setAlign(Align.Center);
        // Rich text is enabled so that the colour markers refreshInfo writes into the title are
        // interpreted.
        titleLabel.setRichText(true);
        infoPanel.add(titleLabel);

        Container statsRow = new Container();
        statsRow.setHeight(30);
        statsRow.setBold(true);
        infoPanel.add(statsRow);

        powerLabel = new Label("战力:", -1, 20);
        powerLabel.setAlign(Align.Left);
        powerLabel.setMargin(50, 0, 0, 0);
        scoreLabel = new Label("积分:", -1, 20);
        scoreLabel.setAlign(Align.Right);
        scoreLabel.setMargin(180, 0, 0, 0);
        statsRow.add(powerLabel);
        statsRow.add(scoreLabel);

        Container conditionRow = new Container();
        conditionRow.setHeight(30);
        conditionRow.setMargin(0, 8, 0, 0);
        conditionRow.setBold(true);
        conditionRow.setLayout(LayoutStyle.INLINE);
        infoPanel.add(conditionRow);
        Label conditionLabel = new Label("申请条件", -1, 16);
        conditionLabel.setMargin(0, 8, 0, 0);
        conditionRow.add(conditionLabel);
        adjustButton = new IconLabel("调整");
        adjustButton.setSize(50, 30);
        adjustButton.setMargin(5, 0, 0, 0);
        adjustButton.setClickListener(new AdjustListener(this));
        conditionRow.add(adjustButton);

        Container limitRow = new Container();
        limitRow.setHeight(30);
        limitRow.setBold(true);
        infoPanel.add(limitRow);

        // Both labels start with the unlimited text and are overwritten by refreshInfo.
        powerLimitLabel = new Label("不限", -1, 20);
        powerLimitLabel.setMargin(50, 0, 0, 0);
        levelValueLabel = new Label("不限", -1, 20);
        levelValueLabel.setMargin(180, 0, 0, 0);

        limitRow.add(powerLimitLabel);
        limitRow.add(levelValueLabel);

        Container memberRow = new Container();
        memberRow.setBold(true);
        memberRow.setHeight(125);
        memberRow.setMargin(0, 20, 0, 0);
        infoPanel.add(memberRow);
        memberList = new MemberList();
        memberRow.add(memberList);

        formationGroup = new ToggleGroup((byte) 0, LayoutStyle.FLOW);
        formationGroup.setBold(true);
        formationGroup.setHeight(50);
        formationGroup.setSpacing(10);
        formationGroup.setFillWidth(true);
        infoPanel.add(formationGroup);

        // Creates three items, one per member slot, so toggle index i refers to actors[i] in
        // SaveFormationListener and refreshInfo.
        for (int i = 0; i < 3; i++) {
            Widget item = formationGroup.addItem("隐藏", -16711936, 20);
            item.setMargin(10, 20, 0, 0);
        }

        Container buttonRow = new Container();
        buttonRow.setHeight(30);
        buttonRow.setBold(true);
        buttonRow.setLayout(LayoutStyle.ROW);
        buttonRow.setMargin(20, 35, 0, 0);
        infoPanel.add(buttonRow);

        quitButton = new IconLabel("退出队伍");
        quitButton.setSize(80, 30);
        quitButton.setMargin(5, 0, 0, 0);
        quitButton.setClickListener(new QuitListener(this));
        buttonRow.add(quitButton);
        signupButton = new IconLabel("报名参赛");
        signupButton.setSize(80, 30);
        signupButton.setMargin(5, 0, 0, 0);
        signupButton.setClickListener(new SignupListener(this));
        buttonRow.add(signupButton);
        saveButton = new IconLabel("保存阵型");
        saveButton.setSize(80, 30);
        saveButton.setMargin(5, 0, 0, 0);
        // The save button gets CancelListener, which only consumes the click. refreshInfo keeps
        // this button hidden, and formation changes are sent by the toggle group's change listener
        // instead.
        saveButton.setClickListener(new CancelListener(this));
        buttonRow.add(saveButton);
    }

    /**
     * Hides both views first, then shows and refreshes the info view when the viewer has a group,
     * or shows the create form otherwise. info must not be null, since it is dereferenced.
     */
    public void onTeamChanged(GroupActiveInfo info) {
        team = info;
        createPanel.setVisible(false);
        infoPanel.setVisible(false);
        if (team.getMyGroup() != null) {
            infoPanel.setVisible(true);
            refreshInfo();
        } else {
            createPanel.setVisible(true);
            showNoTeam();
        }
    }

    /**
     * Re-enables the name field, which AdjustListener disables while an existing team is being
     * edited.
     */
    public void showNoTeam() {
        nameInput.setEnabled(true);
    }

    /**
     * Fills the info view from the viewer's group, so getMyGroup must not be null; onTeamChanged
     * only calls it in that case.
     */
    public void refreshInfo() {
        BattleGroup group = team.getMyGroup();
        // "@{#AARRGGBB}" switches the text colour
        titleLabel.setText("@{#FFFFFF00}" + group.getName() + "@{#FFFFFFFF} " + "排名:" + group.getRank());
        // This value is overwritten further down by the sum of the members' army power.
        powerLabel.setText("战力:" + group.getPower());
        scoreLabel.setText("积分:" + group.getScore());
        memberList.refresh(group);
        // A limit of -1 shows the unlimited text. Otherwise power shows the bare number, and level
        // gets a suffix, so 30 becomes 等级:30级.
        this.powerLimitLabel.setText("战力:" + (group.getPowLimit() == -1 ? "不限" : Integer.valueOf(group.getPowLimit())));
        levelValueLabel.setText("等级:" + (group.getLevelLimit() == -1 ? "不限" : group.getLevelLimit() + "级"));

        GroupActor[] actors = group.getActors();
        int totalPower = 0;
        // Sums the army power of the filled slots. For example, 1200 and 800 with one empty slot
        // gives 战力:2000.
        for (int i = 0; i < 3; i++) {
            if (actors[i] != null) {
                Army army = actors[i].getFormation();
                totalPower += army.getPower();
            }
        }
        powerLabel.setText("战力:" + totalPower);

        // The viewer is identified by the first actor of the current army, the same id createTeam
        // sends as the leader.
        int id = CharacterManager.instance.getCurrentArmy().getActors()[0].getActorID();

        // Only the leader may sign up, adjust conditions and choose the hidden member
        this.isLeader = (group.getLeaderId() == id);
        this.signupButton.setVisible(this.isLeader);
        // Kept hidden; formation changes are sent by the toggle group's change listener.
        this.saveButton.setVisible(false);
        this.formationGroup.setVisible(this.isLeader);
        adjustButton.setVisible(this.isLeader);
        quitButton.setVisible(true);
        // A registered team can no longer sign up, quit or change its limits, whatever the
        // viewer's role.
        if (group != null && group.isRegistered()) {
            signupButton.setVisible(false);
            quitButton.setVisible(false);
            adjustButton.setVisible(false);
        }
        // The listener is cleared first so that a panel refreshed for a non-leader keeps no
        // listener left from an earlier refresh as leader.
        formationGroup.setChangeListener(null);
        if (this.isLeader) {
            formationGroup.setChangeListener(new SaveFormationListener(this));
        }
        // Selects the toggle of each member flagged hidden, so the toggles match the group's
        // stored state.
        actors = group.getActors();
        if (actors != null) {
            for (int i = 0; i < 3; i++) {
                if ((actors[i] != null) && (actors[i].isHidden())) {
                    formationGroup.select((byte) i);
                }
            }
        }
    }

    /**
     * Three fixed member slots side by side, each with an avatar, name, level, power, leader badge
     * and kick button, plus two swap buttons between neighbouring slots. refresh rebuilds every
     * slot from the group, and slots keeps each slot's GroupActor for KickConfirmListener to read.
     */
    class MemberList extends Container {
        /**
         * The swap listeners reach the team through this reference.
         */
        final TeamPanel panel = TeamPanel.this;
        /**
         * Recomputed in refresh with the same test as the panel's flag; it controls the swap and
         * kick buttons.
         */
        private boolean isLeader;
        private Container header;
        private Widget[] avatarIcons;
        private Label[] nameLabels;
        private Label[] infoLabels;
        private Label[] powerLabels;
        private Label[] captainLabels;
        private IconLabel[] kickButtons;
        // actor id per slot, -1 when empty
        private int[] slotIndices;
        /**
         * Read by KickConfirmListener at click time; after refresh an empty slot holds null here.
         */
        GroupActor[] slots;
        private IconLabel swapLeftButton, swapRightButton;

        MemberList() {
            setVertical(true);
            header = new Container();
            header.setFixed(true);
            header.setWidth(365);
            header.setMargin(25, 0, 0, 0);
            header.setLayout(LayoutStyle.ROW);
            add(header);
            avatarIcons = new Widget[3];
            nameLabels = new Label[3];
            infoLabels = new Label[3];
            powerLabels = new Label[3];
            captainLabels = new Label[3];
            kickButtons = new IconLabel[3];
            slotIndices = new int[3];
            slots = new GroupActor[3];
            // Builds each of the three cells. The kick listener captures the index i rather than
            // the member, so it acts on whatever refresh last stored in that slot.
            for (int i = 0; i < avatarIcons.length; i++) {
                Container cell = new Container();
                cell.setWidth(90);
                cell.setHeight(60);
                header.add(cell);
                avatarIcons[i] = new Widget();
                avatarIcons[i].setSize(60, 60);
                ImageSource image = new ImageSource(ImageCache.load(93));
                avatarIcons[i].setImage(image);
                avatarIcons[i].setAlign(Align.Center);
                avatarIcons[i].setMargin(0, 10, 0, 0);
                cell.add(avatarIcons[i]);
                // A blank entry until refresh replaces it with the group's actor or with null.
                slots[i] = new GroupActor();
                nameLabels[i] = new Label("");
                nameLabels[i].setBold(true);
                nameLabels[i].setAlign(Align.Center);
                nameLabels[i].setTextColor(-1);
                nameLabels[i].setFontSize(16);
                nameLabels[i].setMargin(0, 70, 0, 0);
                cell.add(nameLabels[i]);
                infoLabels[i] = new Label("", -1, 16);
                infoLabels[i].setAlign(Align.Center);
                infoLabels[i].setMargin(0, 90, 0, 0);
                infoLabels[i].setBold(true);
                cell.add(infoLabels[i]);
                powerLabels[i] = new Label("", -1, 16);
                powerLabels[i].setAlign(Align.Center);
                powerLabels[i].setMargin(0, 110, 0, 0);
                powerLabels[i].setBold(true);
                cell.add(powerLabels[i]);
                captainLabels[i] = new Label("队长", -65536, 16);
                captainLabels[i].setAlign(Align.Center);
                captainLabels[i].setMargin(-13, -11, 0, 0);
                captainLabels[i].setBold(true);
                cell.add(captainLabels[i]);
                kickButtons[i] = new IconLabel();
                kickButtons[i].setSize(20, 20);
                kickButtons[i].setAlign(Align.Center);
                kickButtons[i].setStyles(IconDrawable.createSingle(R.drawable.close_btn_normal), IconDrawable.createSingle(R.drawable.close_btn_press), null);
                kickButtons[i].setClickListener(new KickListener(this, i));
                cell.add(kickButtons[i]);
            }

            // The left swap button exchanges slots 0 and 1 through SwapLeftListener; the right one
            // exchanges slots 1 and 2.
            swapLeftButton = new IconLabel("⇄");
            swapLeftButton.setSize(30, 30);
            swapLeftButton.setMargin(100, 30, 0, 0);
            swapLeftButton.setAlign(Align.Left);
            swapLeftButton.setClickListener(new SwapLeftListener(this));
            add(swapLeftButton);

            swapRightButton = new IconLabel("⇄");
            swapRightButton.setSize(30, 30);
            swapRightButton.setMargin(190, 30, 0, 0);
            swapRightButton.setAlign(Align.Left);
            swapRightButton.setClickListener(new SwapRightListener(this));
            add(swapRightButton);
        }

        /**
         * Uses the same leader test as refreshInfo; the swap buttons are visible only to the
         * leader.
         */
        void refresh(BattleGroup group) {
            int id = CharacterManager.instance.getCurrentArmy().getActors()[0].getActorID();
            this.isLeader = (group.getLeaderId() == id);
            swapLeftButton.setVisible(this.isLeader);
            swapRightButton.setVisible(this.isLeader);

            GroupActor[] actors = group.getActors();
            for (int i = 0; i < 3; i++) {
                // An empty slot clears its texts, image and slots entry, hides the badge and kick
                // button, and stores -1 as its id.
                if (actors[i] == null) {
                    slotIndices[i] = -1;
                    slots[i] = null;
                    avatarIcons[i].setImage(null);
                    nameLabels[i].setText("");
                    infoLabels[i].setText("");
                    powerLabels[i].setText("");
                    captainLabels[i].setVisible(false);
                    kickButtons[i].setVisible(false);
                } else {
                    slots[i] = actors[i];
                    Army army = actors[i].getFormation();
                    GameActor actor = army.getActors()[0];
                    slotIndices[i] = actor.getActorID();
                    Image icon = IconFactory.createIcon(actor);
                    avatarIcons[i].setImage(icon);
                    nameLabels[i].setText(actor.getName());
                    // The level text starts with the zhuan count and its resource suffix only when
                    // that count is at least 1, then adds the level and its suffix. With zhuan 0
                    // and level 45, only 45 and the level suffix appear.
                    String level = "";
                    if (actor.getZhuan() >= 1) {
                        level = level + actor.getZhuan() + GameApp.getInstance().getString(R.string.wxol_forge_12Z_text);
                    }
                    level = level + actor.getLevel() + GameApp.getInstance().getString(R.string.wxol_forge_12_text);
                    infoLabels[i].setText("" + level);
                    powerLabels[i].setText("战力:" + army.getPower());
                    captainLabels[i].setVisible(actors[i].isLeader());
                    // The kick button shows only when the viewer leads the group and this slot's
                    // member is not the leader; both other branches hide it.
                    if ((!actors[i].isLeader()) && (isLeader)) {
                        kickButtons[i].setVisible(true);
                    } else if (isLeader) {
                        kickButtons[i].setVisible(false);
                    } else {
                        kickButtons[i].setVisible(false);
                    }
                    // A registered team hides every kick button regardless of the viewer's role.
                    if (group != null && group.isRegistered()) {
                        kickButtons[i].setVisible(false);
                    }
                }
            }
        }
    }
}
