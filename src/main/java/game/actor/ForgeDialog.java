/*
 * Builds the recommended-teams view: a search field and button on top, then a title or the
 * player's own team name, a scrolling list of team rows, and refresh and create buttons at the
 * bottom. setData stores the group activity info and calls refresh. Refresh rebuilds the rows from
 * the recommended groups only while the player has no group, and uses the same test to toggle the
 * header and buttons. Each row binds one group and shows its leader, score and summed power. Its
 * apply button is wired to SlotForgeListener, which sends a request for that group. The dialog's
 * buttons hand off to listener classes that send the server requests.
 */
package game.actor;

import com.game.app.GameApp;
import com.game.app.R;

public class ForgeDialog extends Container
{
  /**
   * Set only by setData. Refresh reads it without a null check, so setData must run before
   * refresh.
   */
  private GroupActiveInfo data;
  Label titleLabel;
  Label statusLabel;
  /**
   * Holds one ForgeSlotRow per recommended group, inserted by index in refresh.
   */
  ListBox itemList;
  TextField input;
  IconLabel selectButton;
  IconLabel forgeButton;

  public ForgeDialog()
  {
    setFillParent(true);
    setClipping(true);
    setLayout(LayoutStyle.COLUMN);

    // Holds the search field and its button, which are added further down. It is added to the
    // column first, so that row sits above the title.
    Container titleLayout = new Container();
    titleLayout.setHeight(30);
    titleLayout.setFillWidth(true);
    titleLayout.setLayout(LayoutStyle.CENTERED_ROW);
    titleLayout.setMargin(0, 5, 0, 0);
    add(titleLayout);

    this.titleLabel = new Label("推荐队伍", -1, 20);
    this.titleLabel.setTextAlign(Align.Center);
    this.titleLabel.setFillWidth(true);
    add(this.titleLabel);

    // Shows the player's own group name. Refresh makes it visible only when such a group exists.
    this.statusLabel = new Label("", -256, 24);
    this.statusLabel.setTextAlign(Align.Center);
    this.statusLabel.setFillWidth(true);
    this.statusLabel.setMargin(0, 50, 0, 0);
    add(this.statusLabel);

    this.itemList = new ListBox();
    this.itemList.setLayoutSize(100, 70);
    this.itemList.setVerticalScroll(true);
    this.itemList.setHorizontalScroll(false);
    this.itemList.setSpacing(5);
    add(this.itemList);

    Container footer = new Container();
    footer.setHeight(30);
    footer.setFillWidth(true);
    footer.setLayout(LayoutStyle.CENTERED_ROW);
    footer.setMargin(0, 5, 0, 0);
    footer.setVAlign(VAlign.Bottom);
    add(footer);

    // The field goes into titleLayout rather than the dialog, so it shares the top row with the
    // search button.
    this.input = new TextField("", -1, 18);
    this.input.setLines(1);
    this.input.setEnabled(true);
    this.input.setWidth(120);
    this.input.setHeight(30);
    titleLayout.add(this.input);

    IconLabel cm = new IconLabel("查找");
    cm.setSize(50, 30);
    cm.setMargin(5, 0, 0, 0);
    // ConfirmForgeListener sends a request named after this field's text.
    cm.setClickListener(new ConfirmForgeListener(this));
    titleLayout.add(cm);

    this.selectButton = new IconLabel("刷新");
    this.selectButton.setSize(50, 30);
    this.selectButton.setMargin(5, 0, 0, 0);
    // SelectNpcListener asks the server for fresh group info for the player's first army member.
    this.selectButton.setClickListener(new SelectNpcListener(this));
    footer.add(this.selectButton);

    this.forgeButton = new IconLabel("创建队伍");
    this.forgeButton.setSize(90, 30);
    this.forgeButton.setMargin(5, 0, 0, 0);
    // CloseListener only switches the team battle panel's tab.
    this.forgeButton.setClickListener(new CloseListener(this));
    footer.add(this.forgeButton);
  }

  /**
   * The constructor never calls refresh, so the list stays empty until this runs.
   */
  public void setData(GroupActiveInfo data) {
    this.data = data;
    refresh();
  }

  /**
   * Rebuilds the rows and swaps the header. A player with a group sees only that group's name and
   * no rows. Without a group, the title, both buttons and the recommended rows show. For example,
   * no own group and 3 recommended groups gives rows at index 0, 1 and 2, with the title and
   * buttons visible.
   */
  public void refresh() {
    this.input.setText("");
    BattleGroup[] groups = this.data.getRecommendGroup();
    // Cleared each time, so stale rows do not linger once the player has a group or the
    // recommended array is null.
    this.itemList.clear();
    if ((groups != null) && (this.data.getMyGroup() == null)) {
      for (int i = 0; i < groups.length; i++) {
        BattleGroup group = groups[i];
        ForgeSlotRow item = new ForgeSlotRow();
        item.bind(group);
        this.itemList.insert(i, item);
      }
    }
    if (this.data.getMyGroup() != null) {
      this.forgeButton.setVisible(false);
      this.selectButton.setVisible(false);
      this.titleLabel.setVisible(false);
      this.statusLabel.setVisible(true);
      // Concatenating with empty strings turns a null name into the text "null" instead of
      // throwing.
      this.statusLabel.setText("" + this.data.getMyGroup().getName() + "");
    } else {
      this.titleLabel.setVisible(true);
      this.forgeButton.setVisible(true);
      this.selectButton.setVisible(true);
      this.statusLabel.setVisible(false);
    }
  }

  /**
   * Row for one recommended group. bind sets item, and SlotForgeListener reads item's id when the
   * apply button is clicked.
   */
  class ForgeSlotRow extends Container {
    BattleGroup item;
    int slotIndex;
    private Container iconPanel;
    private Widget icon;
    private Label nameLabel;
    private Label infoLabel;
    Label countLabel;
    Label levelLabel;
    Label rateLabel;
    IconLabel button;
    Label hintLabel;

    ForgeSlotRow()
    {
      setLayoutSize(100, 50);

      iconPanel = new Container();
      iconPanel.setFillHeight(true);
      iconPanel.setWidth(190);
      iconPanel.setMargin(25, 0, 0, 0);
      iconPanel.setBackground(IconDrawable.createSingle(R.drawable.npcdialog_skin));
      iconPanel.setLayout(LayoutStyle.ROW);
      add(iconPanel);

      this.icon = new Widget();
      this.nameLabel = new Label();
      this.infoLabel = new Label();
      Container detail = new Container();
      detail.setWidth(75);
      detail.setHeight(60);
      detail.setMargin(10, 0, 0, 0);
      detail.setVAlign(VAlign.Top);
      iconPanel.add(detail);

      this.icon = new Widget();
      this.icon.setSize(60, 60);
      this.icon.setBackground(new ImageSource(ImageCache.load(93)));
      this.icon.setHorizontalAlign(Align.Center);
      this.icon.setMargin(0, 10, 0, 0);
      detail.add(this.icon);

      this.nameLabel = new Label("");
      this.nameLabel.setFillWidth(true);
      this.nameLabel.setTextAlign(Align.Center);
      this.nameLabel.setTextColor(-1);
      this.nameLabel.setFontSize(16);
      this.nameLabel.setMargin(0, 70, 0, 0);
      detail.add(this.nameLabel);

      this.infoLabel = new Label("", -1, 16);
      this.infoLabel.setTextAlign(Align.Center);
      this.infoLabel.setMargin(0, 94, 0, 0);
      this.infoLabel.setFillWidth(true);
      detail.add(this.infoLabel);

      // Column for the group name, score and summed power, from top to bottom.
      Container stats = new Container();
      stats.setFillHeight(true);
      stats.setWidth(50);
      stats.setMargin(5, 0, 0, 0);
      stats.setLayout(LayoutStyle.COLUMN);
      iconPanel.add(stats);

      this.countLabel = new Label("");
      this.countLabel.setTextAlign(Align.Center);
      this.countLabel.setWrap(true);
      this.countLabel.setTextColor(-256);
      this.countLabel.setFontSize(16);
      this.countLabel.setMargin(0, 15, 0, 0);
      stats.add(this.countLabel);

      this.levelLabel = new Label("");
      this.levelLabel.setTextAlign(Align.Center);
      this.levelLabel.setWrap(true);
      this.levelLabel.setTextColor(-1);
      this.levelLabel.setMargin(0, 16, 0, 0);
      this.levelLabel.setFontSize(16);
      stats.add(this.levelLabel);

      this.rateLabel = new Label("");
      this.rateLabel.setTextAlign(Align.Center);
      this.rateLabel.setWrap(true);
      this.rateLabel.setTextColor(-1);
      this.rateLabel.setFontSize(16);
      this.rateLabel.setMargin(0, 20, 0, 0);
      stats.add(this.rateLabel);

      // The apply button and the applied hint get the same margins, so they take the same spot and
      // bind shows at most one of them.
      this.button = new IconLabel("申请");
      this.button.setSize(50, 30);
      this.button.setMargin(220, 48, 0, 0);
      this.button.setClickListener(new SlotForgeListener(this));
      add(this.button);

      this.hintLabel = new Label("已申请");
      this.hintLabel.setTextAlign(Align.Center);
      this.hintLabel.setWrap(true);
      this.hintLabel.setTextColor(-1);
      this.hintLabel.setFontSize(16);
      this.hintLabel.setMargin(220, 48, 0, 0);
      add(this.hintLabel);
    }

    /**
     * Finds the member whose actor id equals the group's leader id. It uses the first actor of
     * that member's formation as the shown leader and adds the formation power to str. If no
     * member matches, the row is blanked and both controls are hidden. For example, a matching
     * formation with power 1200 puts 1200 in rateLabel, and slotIndex gets that first actor's ID.
     */
    void bind(BattleGroup group) {
      this.item = group;
      int str = 0;
      Image image = null;
      GroupActor[] members = group.getActors();
      GameActor leader = null;
      // Take the leader's formation and add up the power of the leader's formations
      for (int j = 0; j < members.length; j++) {
        // Null entries are skipped. If several entries match the leader id, the shown leader comes
        // from the last one and the power is summed over all of them.
        if ((members[j] != null) && (members[j].getActorId() == group.getLeaderId())) {
          leader = members[j].getFormation().getMembers()[0];
          str += members[j].getFormation().getPower();
        }
      }

      if (leader == null) {
        this.icon.setImage(null);
        this.nameLabel.setText("");
        this.infoLabel.setText("");
        this.slotIndex = -1;
        this.levelLabel.setText("");
        this.rateLabel.setText("");
        this.button.setVisible(false);
        this.hintLabel.setVisible(false);
      } else {
        this.countLabel.setText(group.getName());

        this.levelLabel.setText("" + group.getScore());
        this.rateLabel.setText("" + str);

        image = IconFactory.createIcon(leader);
        this.icon.setImage(image);
        this.nameLabel.setText(leader.getName());

        this.slotIndex = leader.getActorID();
        String zhuan = "";
        // The getZhuan prefix appears only at 1 or more. getZhuan 2 with level 80 gives 2, the
        // first resource string, 80, then the second resource string. getZhuan 0 gives only the
        // level part.
        if (leader.getZhuan() >= 1) {
          zhuan = zhuan + leader.getZhuan() + GameApp.getInstance().getString(R.string.wxol_forge_12Z_text);
        }
        zhuan = zhuan + leader.getLevel() + GameApp.getInstance().getString(R.string.wxol_forge_12_text);
        this.infoLabel.setText(zhuan);
        // This reads the outer dialog's data. A group not yet applied to shows the apply button,
        // and one already applied to shows the hint; both are hidden once the player has a group.
        if (ForgeDialog.this.data.getMyGroup() == null) {
          this.button.setVisible(!group.isApply());
          this.hintLabel.setVisible(group.isApply());
        } else {
          this.button.setVisible(false);
          this.hintLabel.setVisible(false);
        }
      }
    }
  }
}
