/*
 * Shows the battle report list. The constructor registers a listener for opcode 17697 events,
 * which decodes the packet and passes it to setList. It also sets a show listener that clears the
 * list and requests the reports for the player's group. setList builds one row per entry, and each
 * row's view button asks for that report's details.
 */
package game.actor;

public class ForgePanel extends Container
{
  /**
   * Set by setData. The show listener sends nothing while it is null.
   */
  GroupActiveInfo data;
  private ClickListener listListener = new ListResponseListener(this);
  ListBox itemList;

  public ForgePanel()
  {
    addListener(ListRequestEvent.forOpcode((short) 17697), this.listListener);
    setFillParent(true);

    Container titleLayout = new Container();
    titleLayout.setHeight(30);
    titleLayout.setFillWidth(true);
    titleLayout.setLayout(LayoutStyle.CENTERED_ROW);
    titleLayout.setMargin(0, 5, 0, 0);
    add(titleLayout);

    Label titleLabel = new Label("战报", -1, 20);
    titleLabel.setTextAlign(Align.Center);
    titleLabel.setFillWidth(true);
    add(titleLabel);

    this.itemList = new ListBox();
    this.itemList.setLayoutSize(100, 90);
    this.itemList.setVerticalScroll(true);
    this.itemList.setHorizontalScroll(false);
    this.itemList.setSpacing(5);
    this.itemList.setMargin(0, 40, 0, 0);
    add(this.itemList);

    setShowListener(new ClaimListener(this));
  }

  /**
   * The list is cleared first, so a null response or null entries leave it empty.
   */
  public void setList(ListResponse res)
  {
    this.itemList.clear();
    if ((res != null) && (res.getEntries() != null)) {
      for (ListEntry entry : res.getEntries()) {
        ForgeListRow item = new ForgeListRow();
        item.bind(entry);
        this.itemList.add(item);
      }
    }
  }

  public void setData(GroupActiveInfo data) {
    this.data = data;
  }
  class ForgeListRow extends Container {
    ListEntry entry;
    private TextLabel2 nameLabel;
    IconLabel button;

    ForgeListRow() { setFillWidth(true);
      setHeight(40);
      setLayout(LayoutStyle.ROW);

      this.nameLabel = new TextLabel2("", -1, 16);
      add(this.nameLabel);

      this.button = new IconLabel("查看");
      this.button.setSize(50, 30);
      this.button.setMargin(10, 0, 0, 0);

      this.button.setClickListener(new ItemActionListener(this));
      add(this.button);
    }

    void bind(ListEntry ery) {
      this.entry = ery;
      // Claimed entries read as a win over the member's team, and all others as a loss to it.
      if (ery.isClaimed())
        this.nameLabel.setText("战胜 " + ery.getMember().getName() + " 的队伍");
      else
        this.nameLabel.setText("负于 " + ery.getMember().getName() + " 的队伍");
    }
  }
}
