/*
 * Full-screen tower ranking window. The left half shows a help button, the top three players with
 * their floors, and remaining counts with a button wired to AddCountClickListener. The right half
 * shows a close button and a scrolling list with one row per floor. onOpen sends OPEN, and
 * RankMessageHandler passes replies to setInfo or mergeInfo; both store into state and call
 * refresh, which redraws everything from it. updateCounts and refresh read state without a null
 * check, so they may run only after setInfo. onClose restores the toolbar and global Settings and
 * clears state, so the first reply after reopening is taken as a full state.
 */
package game.actor;

import com.game.app.GameApp;
import com.game.app.R;

public class RankPanel extends Window {
   /**
    * The one instance built by the private constructor; CloseClickListener2 closes the window
    * through it.
    */
   public static RankPanel instance = new RankPanel();
   /** The request onOpen sends; its reply is 17929 with the whole tower state. */
   public static final short OPEN = 17920;
   /**
    * Three name/floor pairs: each even index holds a rank and name, and the odd index after it
    * holds that player's floor, filled by refresh.
    */
   Label[] rankLabels = new Label[6];
   ListBox rowList;
   /**
    * Index 0 sits in a row beside the add button, and 1 and 2 sit below it in countBox;
    * updateCounts fills all three.
    */
   Label[] countLabels = new Label[3];
   private Container leftPanel;
   private Container closePanel;
   /**
    * Row frames: 0 for the last row, 1 for middle rows and 2 for the top row, as FloorRow picks
    * them.
    */
   ImageSource[] frames = new ImageSource[3];
   /**
    * Null until setInfo; onClose resets it to null.
    */
   PataInfo state = null;
   private ClickListener netHandler = new RankMessageHandler(this);
   private RankPanel() {
      this.setFillParent(true);
      this.setLayout(LayoutStyle.ROW);
      // Frame images are loaded once here and shared by every FloorRow.
      this.frames[0] = new ImageSource(ImageCache.load(8001));
      this.frames[1] = new ImageSource(ImageCache.load(8002));
      this.frames[2] = new ImageSource(ImageCache.load(8003));
      this.leftPanel = new Container();
      this.leftPanel.setFillHeight(true);
      this.leftPanel.setWidthPercent(50);
      this.leftPanel.setLayout(LayoutStyle.COLUMN);
      this.leftPanel.setMargin(0, 0, 0, 0);
      this.addChild(this.leftPanel);
      this.closePanel = new Container();
      this.closePanel.setFillHeight(true);
      this.closePanel.setWidthPercent(50);
      this.closePanel.setMargin(0, 0, 0, 0);
      this.closePanel.setLayout(LayoutStyle.COLUMN);
      this.addChild(this.closePanel);
      this.initViews();
      // Handlers are registered once here, since the window is a single instance that is reopened
      // rather than rebuilt.
      this.registerHandlers();
   }
   private void initViews() {
      IconLabel helpButton = new IconLabel("帮助");
      helpButton.setSize(50, 30);
      helpButton.setHorizontalAlign(Align.Left);
      helpButton.setMargin(20, 20, 0, 0);
      helpButton.setClickListener(new HelpClickListener(this));
      this.leftPanel.addChild(helpButton);
      Container rankBox = new Container();
      rankBox.setWidthPercent(50);
      rankBox.setHeightPercent(40);
      rankBox.setBackground(IconDrawable.createSingle(R.drawable.npcdialog_skin));
      rankBox.setLayout(LayoutStyle.COLUMN);
      rankBox.setHorizontalAlign(Align.Left);
      rankBox.setMargin(10, 20, 0, 0);
      this.leftPanel.addChild(rankBox);
      Label rankTitle = new Label("排行榜前三", -1, 16);
      rankTitle.setFillWidth(true);
      rankTitle.setTextAlign(Align.Center);
      rankBox.addChild(rankTitle);

      for(int index = 0; index < this.rankLabels.length; ++index) {
         this.rankLabels[index] = new Label("", -1, 16);
         this.rankLabels[index].setFillWidth(true);
         this.rankLabels[index].setTextAlign(Align.Left);
         this.rankLabels[index].setMargin(5, 1, 0, 0);
         rankBox.addChild(this.rankLabels[index]);
      }

      IconLabel detailButton = new IconLabel("详情");
      detailButton.setSize(120, 30);
      detailButton.setHorizontalAlign(Align.Center);
      detailButton.setMargin(0, 4, 0, 0);
      detailButton.setClickListener(new DetailClickListener(this));
      rankBox.addChild(detailButton);
      Container countBox = new Container();
      countBox.setWidthPercent(55);
      countBox.setHeightPercent(30);
      countBox.setLayout(LayoutStyle.COLUMN);
      countBox.setBackground(IconDrawable.createSingle(R.drawable.npcdialog_skin));
      countBox.setHorizontalAlign(Align.Left);
      countBox.setMargin(10, 70, 0, 0);
      this.leftPanel.addChild(countBox);
      Container countRow = new Container();
      countRow.setFillWidth(true);
      countRow.setHeight(26);
      countRow.setLayout(LayoutStyle.FLOW);
      countRow.setHorizontalAlign(Align.Left);
      countRow.setMargin(0, 10, 0, 0);
      countBox.addChild(countRow);
      this.countLabels[0] = new Label("", -1, 16);
      this.countLabels[0].setFillWidth(true);
      this.countLabels[0].setTextAlign(Align.Left);
      this.countLabels[0].setMargin(5, 4, 0, 0);
      countRow.addChild(this.countLabels[0]);
      IconLabel rankButton = new IconLabel("增加");
      rankButton.setFontSize(16);
      rankButton.setSize(50, 30);
      rankButton.setMargin(-62, -3, 0, 0);
      rankButton.setClickListener(new AddCountClickListener(this));
      countRow.addChild(rankButton);

      // Starts at 1 because countLabels[0] was already placed in countRow above.
      for(int j = 1; j < this.countLabels.length; ++j) {
         this.countLabels[j] = new Label("", -1, 16);
         this.countLabels[j].setFillWidth(true);
         this.countLabels[j].setTextAlign(Align.Left);
         this.countLabels[j].setMargin(5, 5, 0, 0);
         countBox.addChild(this.countLabels[j]);
      }

      IconLabel closeButton = new IconLabel();
      closeButton.setSize(48, 48);
      closeButton.setHorizontalAlign(Align.Right);
      closeButton.setMargin(0, 5, 5, 0);
      closeButton.setStyles(IconDrawable.createSingle(R.drawable.close_btn_normal), IconDrawable.createSingle(R.drawable.close_btn_press), null);
      closeButton.setClickListener(new CloseClickListener2(this));
      this.closePanel.addChild(closeButton);
      this.rowList = new ListBox();
      this.rowList.setLayoutSize(100, 98);
      this.rowList.setVertical(true);
      this.rowList.setScrollBarVisible(false);
      this.rowList.setPadding(0, -10, 0, 0);
      this.closePanel.addChild(this.rowList);
   }

   /**
    * Replaces the whole state and redraws; info must not be null because refresh reads it.
    */
   public void setInfo(PataInfo info) {
      this.state = info;
      this.refresh();
   }

   /**
    * All four reply opcodes go to the same handler, which switches on the opcode.
    */
   public void registerHandlers() {
      this.addListener(ListRequestEvent.forOpcode((short)17924), this.netHandler);
      this.addListener(ListRequestEvent.forOpcode((short)17927), this.netHandler);
      this.addListener(ListRequestEvent.forOpcode((short)17929), this.netHandler);
      this.addListener(ListRequestEvent.forOpcode((short)17931), this.netHandler);
   }

   /**
    * Copies into the existing state only the fields the update says it carries; arrays such as
    * ranks and towers are replaced whole, not merged. state must already be set.
    */
   public void mergeInfo(PataInfo info) {
      if(info.hasBattleCounts()) {
         this.state.setBattleCounts(info.getBattleCounts());
      }

      if(info.hasBuyCount()) {
         this.state.setBuyCount(info.getBuyCount());
      }

      if(info.hasItemCount()) {
         this.state.setItemCount(info.getItemCount());
      }

      if(info.hasMyRank()) {
         this.state.setMyRank(info.getMyRank());
      }

      if(info.hasPlayerId()) {
         this.state.setPlayerId(info.getPlayerId());
      }

      if(info.hasRanks()) {
         this.state.setRanks(info.getRanks());
      }

      if(info.hasSpendItem()) {
         this.state.setSpendItem(info.getSpendItem());
      }

      if(info.hasTowers()) {
         this.state.setTowers(info.getTowers());
      }

      this.refresh();
   }

   /**
    * Loads background 8000 (released in onClose), records this window as the open dialog in
    * Settings, hides the toolbar, then asks for the tower state with OPEN.
    */
   @Override
   public void onOpen() {
      super.onOpen();
      ImageSource background = new ImageSource(ImageCache.load(8000));
      background.setScaleMode((byte)0);
      this.setBackground(background);
      Settings.uiState = 1;
      Settings.currentDialog = this;
      Toolbar.instance.hideHud();
      Toolbar.instance.setVisible(false);
      GameApp.getInstance().getConnection().send(Packet.createRequest(OPEN));
   }

   /**
    * Undoes onOpen: Settings and the toolbar are restored, and the background is cleared before id
    * 8000 is released. Clearing state makes the next 17929 reply go through setInfo.
    */
   @Override
   public void onClose() {
      Settings.uiState = 0;
      Settings.currentDialog = null;
      Toolbar.instance.showHud();
      Toolbar.instance.setVisible(true);
      super.onClose();
      this.setBackground(null);
      ImageCache.release(8000);
      this.state = null;
   }

   /**
    * One floor in the list. A nonzero status marks the floor as reached: the whole row then sends
    * RewardClickListener's request, the label takes the reached colour, and the 60x60 image is
    * left out.
    */
   class FloorRow extends Container {
      FloorRow(Tower floor, int row, int floorIndex, boolean last) {
         if(floor.getStatus() != 0) {
            this.setClickListener(new RewardClickListener(this, floor));
         }

         this.setLayoutSize(100, 2);
         boolean reached = floor.getStatus() != 0;
         // Floors are numbered from 1, so floorIndex 0 is labelled as floor 1.
         Label floorLabel = new Label((floorIndex + 1) + "层", reached?-5973:-4408132, 16);
         floorLabel.setTextAlign(Align.Center);
         floorLabel.setFillWidth(true);
         this.addChild(floorLabel);
         Widget smile = null;
         if(!reached) {
            smile = new Widget();
            smile.setSize(60, 60);
            smile.setBackground(new ImageSource(ImageCache.load(8005)));
            this.addChild(smile);
         }

         IconLabel boxButton = new IconLabel();
         boxButton.setSize(39, 40);
         boxButton.setAlign(Align.Left, VAlign.Center);
         boxButton.setMargin(0, 10, 0, 0);
         this.addChild(boxButton);
         // Award status 1 shows box image 8006 with a listener that only consumes clicks; status 2
         // shows image 174 and sends UseItemClickListener's request; any other value hides the
         // box.
         if(floor.getAwardStatus() == 1) {
            boxButton.setVisible(true);
            boxButton.setStyles(new ImageSource(ImageCache.load(8006)), new ImageSource(ImageCache.load(8006)), null);
            boxButton.setClickListener(new EmptyClickListener(this));
         } else if(floor.getAwardStatus() == 2) {
            boxButton.setVisible(true);
            boxButton.setStyles(new ImageSource(ImageCache.load(174)), new ImageSource(ImageCache.load(174)), null);
            boxButton.setClickListener(new UseItemClickListener(this, floor));
         } else {
            boxButton.setVisible(false);
         }

         // the last row, the first row and all others use different frames and sizes
         if(last) {
            // last is tested before row 0, so a single floor, which is both row 0 and last, gets
            // frames[0] and this size.
            this.setBackground(frames[0]);
            this.setSize(558, 231);
            floorLabel.setMargin(-5, 161, 0, 0);
            if(smile != null) {
               smile.setMargin(246, 100, 0, 0);
            }
         } else if(row == 0) {
            this.setBackground(frames[2]);
            this.setSize(552, 269);
            floorLabel.setMargin(-5, 241, 0, 0);
            if(smile != null) {
               smile.setMargin(240, 180, 0, 0);
            }
         } else {
            this.setBackground(frames[1]);
            this.setSize(548, 184);
            floorLabel.setMargin(-5, 156, 0, 0);
            if(smile != null) {
               smile.setMargin(236, 93, 0, 0);
            }
         }

      }
   }

   /**
    * battleCounts must hold at least two entries; index 0 is shown over index 1.
    */
   public void updateCounts() {
      this.countLabels[0].setText("剩余挑战次数  " + this.state.getBattleCounts()[0] + "/" + this.state.getBattleCounts()[1]);
      this.countLabels[1].setText("剩余购买次数  " + this.state.getBuyCount());
      this.countLabels[2].setText(this.state.getSpendItem() + "  " + this.state.getItemCount());
   }

   /**
    * Needs state set; the rank labels are filled first, then the floor list is rebuilt from the
    * towers array.
    */
   public void refresh() {
      this.updateCounts();
      GameActor[] ranking = this.state.getRanks();
      int count;
      if(ranking != null) {
         count = 0;

         // row steps by 2 while count steps by 1 only on a filled entry, so rank i fills labels 2i
         // and 2i+1. With 2 ranks, rows 0 and 2 are filled and row 4 is cleared. A null entry
         // never advances count, so it and every pair after it are cleared.
         for(int row = 0; row < 6; row += 2) {
            if(ranking.length > count && ranking[count] != null) {
               if(count == 0) {
                  this.rankLabels[row].setText("第一名  " + ranking[count].getName());
               } else if(count == 1) {
                  this.rankLabels[row].setText("第二名  " + ranking[count].getName());
               } else if(count == 2) {
                  this.rankLabels[row].setText("第三名  " + ranking[count].getName());
               }

               this.rankLabels[row].setTextColor(-256);
               this.rankLabels[row + 1].setText("              " + ranking[count].getLevel() + "层");
               this.rankLabels[row + 1].setTextColor(-1);
               ++count;
            } else {
               this.rankLabels[row].setText("");
               this.rankLabels[row + 1].setText("");
            }
         }
      } else {
         // With no ranking at all, all six labels are cleared.
         for(count = 0; count < 6; count += 2) {
            this.rankLabels[count].setText("");
            this.rankLabels[count + 1].setText("");
         }
      }

      // Rows are rebuilt from scratch on every refresh.
      this.rowList.clear();
      Tower[] floors = this.state.getTowers();
      if(floors != null) {
         count = floors.length;
         int floorIndex = count - 1;
         int currentFloor = -1;

         // rows run from the top floor down to the first one
         for(int row = 0; row < count; --floorIndex) {
            // Row 0 gets the top floor: with 5 floors, row 0 shows index 4 and row 4 shows index
            // 0, which is also the last row.
            FloorRow floorRow = new FloorRow(floors[floorIndex], row, floorIndex, count - 1 == row);
            this.rowList.insert(row, floorRow);
            // Later rows visit lower indexes, so currentFloor ends as the lowest index whose
            // status is 1, or -1 if none has that status.
            currentFloor = floors[floorIndex].getStatus() == 1?floorIndex:currentFloor;
            ++row;
         }

         // With no floor at status 1, the list scrolls to its end, where floor 1 is.
         if(currentFloor == -1) {
            this.rowList.scrollToEnd();
         } else {
            // The position is 100 minus the floor's share of the count: index 2 of 10 gives 80,
            // and index 0 gives 100. The value stays between 0 and 100, so the byte cast keeps it.
            this.rowList.scrollTo((byte)0, (byte)((int)(100.0F - (float)currentFloor / (float)count * 100.0F)));
         }

      }
   }
}
