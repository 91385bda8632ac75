/*
 * Lists the armies from GroupActiveInfo.getMembers as rows, each with a pass button, below a
 * search row and above a refresh button. setTeam stores the info and rebuilds the list. Each
 * TeamListItem reads the same team field to check whether its army already fills a slot of the
 * viewer's group, and shows either the pass button or the passed label. The search and refresh
 * buttons hand the panel to ItemPickListener and RequestInfoListener, and the pass button hands
 * its row to SubmitItemListener.
 */
package game.actor;

public class TeamSearchPanel extends Container {
    TextField searchInput;
    ListBox listBox;
    /**
     * Set by setTeam; refreshList and every row's bind read it, so it must be set before the list
     * is built.
     */
    GroupActiveInfo team;

    public TeamSearchPanel() {
        setFillParent(true);
        setLayout(LayoutStyle.COLUMN);
        Container searchRow = new Container();
        searchRow.setHeight(30);
        searchRow.setBold(true);
        searchRow.setLayout(LayoutStyle.INLINE);
        searchRow.setMargin(0, 5, 0, 0);
        add(searchRow);

        this.searchInput = new TextField("", -1, 18);

        // Search text is capped at 6 characters, the same cap as the team name field.
        searchInput.setMaxLength(6);
        this.searchInput.setSingleLine(true);

        searchInput.setWidth(120);
        searchInput.setHeight(30);
        searchRow.add(searchInput);

        IconLabel button = new IconLabel("查找");
        button.setSize(50, 30);
        button.setMargin(5, 0, 0, 0);

        button.setClickListener(new ItemPickListener(this));

        searchRow.add(button);

        this.listBox = new ListBox();
        // Rows are 100 by 80, only one can be selected at a time, and the list scrolls when they
        // overflow.
        this.listBox.setItemSize(100, 80);
        this.listBox.setFillWidth(true);
        this.listBox.setScrollable(true);
        this.listBox.setMultiSelect(false);
        this.listBox.setSpacing(5);
        this.listBox.setMargin(0, 35, 0, 0);

        add(this.listBox);

        button = new IconLabel("刷新");
        button.setSize(50, 30);
        button.setMargin(5, 0, 0, 0);
        button.setClickListener(new RequestInfoListener(this));
        add(button);
    }

    public void setTeam(GroupActiveInfo group) {
        team = group;
        refreshList();
    }

    /**
     * Clears the list before rebuilding, so repeated calls do not duplicate rows, and a null
     * member array leaves it empty. Item i is inserted at position i, which keeps the order of
     * getMembers.
     */
    public void refreshList() {
        Army[] members = team.getMembers();
        listBox.clear();
        if (members != null)
            for (int i = 0; i < members.length; i++) {
                TeamListItem item = new TeamListItem();
                item.bind(members[i]);
                listBox.insert(i, item);
            }
    }

    /**
     * One row per army, showing its first actor's avatar, name and level, and either a pass button
     * or a passed label.
     */
    class TeamListItem extends Container {
        Army member;
        // actor id of the listed member
        int slotIndex;
        private Container headerPanel;
        private Widget avatar;
        private Label nameLabel;
        private Label infoLabel;
        IconLabel passButton;
        Label passedLabel;

        TeamListItem() {
            setBold(true);
            setHeight(80);
            headerPanel = new Container();
            headerPanel.setFixed(true);
            headerPanel.setWidth(190);
            headerPanel.setMargin(25, 0, 0, 0);
            headerPanel.setLayout(LayoutStyle.ROW);
            add(headerPanel);
            avatar = new Widget();
            nameLabel = new Label();
            infoLabel = new Label();
            Container cell = new Container();
            cell.setWidth(75);
            cell.setHeight(60);
            cell.setMargin(10, 0, 0, 0);
            headerPanel.add(cell);
            avatar = new Widget();
            avatar.setSize(60, 60);
            avatar.setImage(new ImageSource(ImageCache.load(93)));
            avatar.setAlign(Align.Center);
            avatar.setMargin(0, 10, 0, 0);
            cell.add(avatar);
            nameLabel = new Label("");
            nameLabel.setBold(true);
            nameLabel.setAlign(Align.Center);
            nameLabel.setTextColor(-1);
            nameLabel.setFontSize(16);
            nameLabel.setMargin(0, 70, 0, 0);
            cell.add(nameLabel);
            infoLabel = new Label("", -1, 16);
            infoLabel.setAlign(Align.Left);
            infoLabel.setMargin(78, 32, 0, 0);
            infoLabel.setBold(true);
            cell.add(infoLabel);

            passButton = new IconLabel("通过");
            passButton.setSize(50, 30);
            passButton.setMargin(190, 30, 0, 0);
            // SubmitItemListener receives the row itself, so it can read member and slotIndex.
            passButton.setClickListener(new SubmitItemListener(this));
            add(passButton);

            passedLabel = new Label("已通过");
            passedLabel.setAlign(Align.Center);
            passedLabel.setUnderline(true);
            passedLabel.setTextColor(-1);
            passedLabel.setFontSize(16);
            passedLabel.setMargin(190, 30, 0, 0);
            // The pass button and the passed label share one position; bind shows exactly one of
            // them.
            add(passedLabel);
        }

        /**
         * Shows the army's first actor and records that actor's id. team must already be set and
         * must have a group, since both are dereferenced here.
         */
        void bind(Army army) {
            member = army;
            Image icon = IconFactory.createIcon(army.getActors()[0]);
            avatar.setImage(icon);
            nameLabel.setText(army.getActors()[0].getName());
            infoLabel.setText("" + (int) army.getActors()[0].getLevel());
            slotIndex = army.getActors()[0].getActorID();
            BattleGroup group = team.getMyGroup();
            // already passed when the actor is one of the group's members
            boolean isPassed = false;
            // Compares the first actor's id of each filled slot. For example, an army whose first
            // actor shares its id with slot 2's first actor counts as passed; empty slots are
            // skipped.
            for (int i = 0; i < 3; i++) {
                if ((group.getActors()[i] != null) &&
                        (group.getActors()[i].getFormation().getActors()[0].getActorID() == army.getActors()[0].getActorID())) {
                    isPassed = true;
                }
            }
            passButton.setVisible(!isPassed);
            passedLabel.setVisible(isPassed);
        }
    }
}
