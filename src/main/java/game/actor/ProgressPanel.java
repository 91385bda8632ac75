/*
 * Shows payment-tier progress from PayManager's record. The layout has a header with icons, title
 * text and a progress bar, a middle list of tier descriptions, and a footer with an exchange
 * button. The constructor builds the layout once, and every ListRequestEvent for PayManager.RECORD
 * reaches RefreshClickListener, which calls refresh to redraw from the current record. loadImages
 * and releaseImages work as a pair over the same cached image ids, and currentIconId tracks
 * whichever exchange icon refresh last loaded so it can be released too. showRoot and hideRoot
 * switch between this layout and the activePanel and extraPanel that outside code may supply.
 */
package game.actor;

import com.game.app.GameApp;
import com.game.app.R;

public class ProgressPanel extends Container {
   private Container rootPanel;
   private Container infoPanel;
   private ListBox rowList;
   private Container footPanel;
   private TextLabel2 titleLabel;
   private Container progressBar;
   private ProgressBar progressDrawable;
   private Label progressText;
   private Widget shopButton;
   private Widget costIcon;
   private Widget exchangeIcon;
   private Widget helpIcon;
   private Widget titleIcon;
   private Widget exchangeButton;
   public Container activePanel;
   public Container extraPanel;
   /**
    * The one instance; the constructor is private, so the layout is built once when the class
    * loads.
    */
   public static ProgressPanel instance = new ProgressPanel();
   /**
    * showRoot sets this back to 0 whenever the root layout is shown.
    */
   public byte state;
   /**
    * refresh attaches this to the exchange button only while the record is enabled and detaches it
    * otherwise.
    */
   public WidgetClickListener clickListener = new ExchangeClickListener(this);
   private ClickListener refreshListener = new RefreshClickListener(this);
   private ClickListener shopListener = new ShopClickListener(this);
   /**
    * Cache id of the image refresh last put on exchangeIcon, so releaseImages can release it; it
    * starts at 345, the id the kind 0 branch loads.
    */
   private int currentIconId = 345;
   private ProgressPanel() {
      this.setLayoutSize(96, 98);
      this.setAlign(Align.Center, VAlign.Center);
      this.initViews();
      // Each ListRequestEvent for the record opcode runs refreshListener, which redraws from
      // PayManager's current record.
      this.addListener(ListRequestEvent.forOpcode(PayManager.RECORD), this.refreshListener);
   }

   /**
    * Builds the widget tree with sizes, alignment and click listeners; the plain image backgrounds
    * come later from loadImages, and the exchange icon's image from refresh.
    */
   private void initViews() {
      this.rootPanel = new Container();
      this.rootPanel.setFillParent(true);
      this.rootPanel.setLayout(LayoutStyle.COLUMN);
      this.addChild(this.rootPanel);
      // The root column splits into info strip, list and footer at 25, 50 and 25 percent of its
      // height.
      this.infoPanel = new Container();
      this.infoPanel.setFillWidth(true);
      this.infoPanel.setHeightPercent(25);
      // BORDER layout places the three frames added below by their own alignment: icons left, shop
      // button right, text in the centre.
      this.infoPanel.setLayout(LayoutStyle.BORDER);
      this.rootPanel.addChild(this.infoPanel);
      this.rowList = new ListBox();
      this.rowList.setWidthPercent(99);
      this.rowList.setHeightPercent(50);
      this.rowList.setHorizontalAlign(Align.Center);
      this.rowList.setBackground(IconDrawable.createSingle(R.drawable.npcdialog_skin));
      this.rowList.setScrollBarVisible(false);
      this.rowList.setSpacing(10);
      this.rowList.setPadding(5);
      this.rootPanel.addChild(this.rowList);
      this.footPanel = new Container();
      this.footPanel.setFillWidth(true);
      this.footPanel.setHeightPercent(25);
      this.rootPanel.addChild(this.footPanel);
      Container iconFrame = new Container();
      iconFrame.setWidthPercent(25);
      iconFrame.setHeight(40);
      iconFrame.setAlign(Align.Left, VAlign.Center);
      iconFrame.setLayout(LayoutStyle.HORIZONTAL);
      this.infoPanel.addChild(iconFrame);
      Container btnFrame = new Container();
      btnFrame.setLayoutSize(25, 100);
      btnFrame.setAlign(Align.Right, VAlign.Center);
      this.infoPanel.addChild(btnFrame);
      Container textFrame = new Container();
      textFrame.setLayoutSize(50, 100);
      textFrame.setAlign(Align.Center, VAlign.Top);
      textFrame.setLayout(LayoutStyle.COLUMN);
      this.infoPanel.addChild(textFrame);
      this.shopButton = new Widget();
      this.shopButton.setSize(112, 52);
      this.shopButton.setAlign(Align.Center, VAlign.Center);
      this.shopButton.setClickListener(this.shopListener);
      btnFrame.addChild(this.shopButton);
      this.costIcon = new Widget();
      this.costIcon.setSize(58, 34);
      this.costIcon.setVAlign(VAlign.Center);
      iconFrame.addChild(this.costIcon);
      this.exchangeIcon = new Widget();
      this.exchangeIcon.setSize(32, 30);
      this.exchangeIcon.setVAlign(VAlign.Center);
      iconFrame.addChild(this.exchangeIcon);
      this.helpIcon = new Widget();
      this.helpIcon.setSize(40, 40);
      this.helpIcon.setVAlign(VAlign.Center);
      iconFrame.addChild(this.helpIcon);
      this.titleLabel = new TextLabel2(GameApp.getInstance().getString(R.string.wxol_pay_1_text), -1, 20);
      this.titleLabel.setHorizontalAlign(Align.Center);
      this.titleLabel.setMargin(0, 10, 0, 0);
      // Wrapping lets the long markup tip that refresh builds span several lines.
      this.titleLabel.setWrap(true);
      textFrame.addChild(this.titleLabel);
      this.progressBar = new Container();
      this.progressBar.setWidthPercent(100);
      this.progressBar.setHeight(28);
      textFrame.addChild(this.progressBar);
      // The frame image is drawn as the foreground over the ProgressBar background, and
      // progressText sits on top of both.
      this.progressBar.setForeground(IconDrawable.createSingle(R.drawable.ui_progress_xml));
      this.progressDrawable = new ProgressBar();
      // With a maximum of 100, refresh passes a whole percentage as the value.
      this.progressDrawable.setMaxValue(100);
      this.progressDrawable.setDrawable(DrawableLoader.loadDrawable(R.drawable.ui_progress_inside_xml));
      this.progressBar.setBackground(this.progressDrawable);
      this.progressText = new Label();
      this.progressText.setFillParent(true);
      this.progressText.setTextColor(-1);
      this.progressText.setFontSize(20);
      this.progressText.setTextAlign(Align.Center);
      this.progressBar.addChild(this.progressText);
      this.titleIcon = new Widget();
      this.titleIcon.setHorizontalAlign(Align.Center);
      this.titleIcon.setSize(126, 36);
      textFrame.addChild(this.titleIcon);
      this.exchangeButton = new Widget();
      this.exchangeButton.setSize(80, 80);
      this.exchangeButton.setAlign(Align.Right, VAlign.Center);
      this.exchangeButton.setMargin(0, 0, 20, 0);
      this.footPanel.addChild(this.exchangeButton);
   }

   /**
    * Attaches the fixed images by cache id; exchangeIcon is skipped because refresh picks its
    * image from the record.
    */
   void loadImages() {
      this.shopButton.setBackground(new ImageSource(ImageCache.load(343)));
      this.costIcon.setBackground(new ImageSource(ImageCache.load(358)));
      this.titleIcon.setBackground(new ImageSource(ImageCache.load(344)));
      this.helpIcon.setBackground(new ImageSource(ImageCache.load(341)));
      this.exchangeButton.setBackground(new ImageSource(ImageCache.load(342)));
      this.footPanel.setBackground(new ImageSource(ImageCache.load(340)));
   }

   /**
    * Clears each background first, then releases the six ids loadImages loaded plus currentIconId,
    * so it pairs with one loadImages call.
    */
   void releaseImages() {
      this.shopButton.setBackground(null);
      this.costIcon.setBackground(null);
      this.titleIcon.setBackground(null);
      this.helpIcon.setBackground(null);
      this.exchangeButton.setBackground(null);
      this.footPanel.setBackground(null);
      this.exchangeIcon.setBackground(null);
      ImageCache.release(343);
      ImageCache.release(358);
      ImageCache.release(344);
      ImageCache.release(341);
      ImageCache.release(342);
      ImageCache.release(340);
      // currentIconId is the only record of which exchange image refresh loaded.
      ImageCache.release(this.currentIconId);
   }

   /**
    * Adds extraPanel only when it is set and has no parent yet, so repeated calls do not add it
    * twice.
    */
   public void attachExtraPanel() {
      if(this.extraPanel != null && this.extraPanel.getParent() == null) {
         this.addChild(this.extraPanel);
      }

   }

   /**
    * Returns to the root layout: state 0, root shown, and any activePanel or extraPanel hidden.
    */
   public void showRoot() {
      this.state = 0;
      this.rootPanel.setVisible(true);
      if(this.activePanel != null) {
         this.activePanel.setVisible(false);
      }

      if(this.extraPanel != null) {
         this.extraPanel.setVisible(false);
      }

   }

   public void hideRoot() {
      this.rootPanel.setVisible(false);
   }

   /**
    * Redraws from PayManager's record in one of three ways, chosen by its kind and validity, and
    * rebuilds the row list on every call.
    */
   public void refresh() {
      this.showRoot();
      PayRecord record = PayManager.instance.getRecord();
      // Old rows are dropped so each call shows only the current record's lines.
      this.rowList.clear();
      // The button and its listener are shown or removed together, so a hidden button keeps no
      // listener.
      if(record.isEnabled()) {
         this.exchangeButton.setVisible(true);
         this.exchangeButton.setClickListener(this.clickListener);
      } else {
         this.exchangeButton.setVisible(false);
         this.exchangeButton.setClickListener(null);
      }

      // Kind 0 shows progress toward the next tier and lists only the next tier's line.
      if(record.getKind() == 0) {
         this.progressText.setText(record.getAmount() + "/" + record.getCount());
         // Integer percentage: amount 30 of count 120 gives 3000 / 120 = 25; a count of 0 throws
         // ArithmeticException.
         this.progressDrawable.setValue(record.getAmount() * 100 / record.getCount());
         // Colour markup segments alternate white text with yellow values: the amount still needed
         // (count minus amount, 90 in the example above) and the next tier as VIP plus subKind.
         StringBuffer tip = new StringBuffer()
                 .append("@{#ffffffff|" + GameApp.getInstance().getString(R.string.wxol_pay_2_text) + "}")
                 .append("@{#ffffff00|").append(record.getCount() - record.getAmount()).append("}")
                 .append("@{#ffffffff|"+GameApp.getInstance().getString(R.string.wxol_pay_3_text)+"}")
                 .append("@{#ffffff00|VIP").append(record.getSubKind()).append("}")
                 .append("@{#ffffffff|"+GameApp.getInstance().getString(R.string.wxol_forge_12_text)+"}");
         this.titleLabel.setText(tip.toString());
         this.exchangeIcon.setBackground(new ImageSource(ImageCache.load(345)));
         // Kept in step with the image just loaded so releaseImages frees the right id.
         this.currentIconId = 345;
         TextLabel2 nextLine = new TextLabel2("", -1, 20);
         nextLine.setFillWidth(true);
         nextLine.setAutoHeight(true);
         nextLine.setText("@{#FFFFFF00}VIP" + record.getSubKind()+GameApp.getInstance().getString(R.string.wxol_pay_4_text) + "\n" + record.getContext() + "\n");
         this.rowList.addChild(nextLine);
      } else if(record.isValid()) {
         // A valid record of nonzero kind shows a full bar, the same string as title and bar text,
         // and only the current tier's line.
         this.titleLabel.setText("@{#ffff00d2|"+GameApp.getInstance().getString(R.string.wxol_pay_5_text)+"}");
         this.progressText.setText(GameApp.getInstance().getString(R.string.wxol_pay_5_text));
         this.progressDrawable.setValue(100);
         this.exchangeIcon.setBackground(new ImageSource(ImageCache.load(357)));
         this.currentIconId = 357;
         TextLabel2 currentLine = new TextLabel2("", -1, 20);
         currentLine.setFillWidth(true);
         currentLine.setAutoHeight(true);
         currentLine.setText("@{#FFFFFF00}VIP" + record.getKind()+GameApp.getInstance().getString(R.string.wxol_pay_4_text) + "\n" + record.getName() + "\n");
         this.rowList.addChild(currentLine);
      } else {
         // Otherwise the icon id is kind plus 345, so kind 3 loads 348, and both the current tier
         // (kind) and next tier (subKind) lines are listed.
         this.exchangeIcon.setBackground(new ImageSource(ImageCache.load(record.getKind() + 345)));
         this.progressText.setText(record.getAmount() + "/" + record.getCount());
         this.progressDrawable.setValue(record.getAmount() * 100 / record.getCount());
         StringBuffer tip = new StringBuffer()
                 .append("@{#ffffffff|"+GameApp.getInstance().getString(R.string.wxol_pay_2_text)+"}")
                 .append("@{#ffffff00|").append(record.getCount() - record.getAmount()).append("}")
                 .append("@{#ffffffff|"+GameApp.getInstance().getString(R.string.wxol_pay_3_text)+"}")
                 .append("@{#ffffff00|VIP").append(record.getSubKind()).append("}")
                 .append("@{#ffffffff|"+GameApp.getInstance().getString(R.string.wxol_forge_12_text)+"}");
         this.titleLabel.setText(tip.toString());
         // Set after the load above so releaseImages releases this id, not the previous one.
         this.currentIconId = record.getKind() + 345;
         TextLabel2 currentLine = new TextLabel2("", -1, 20);
         currentLine.setFillWidth(true);
         currentLine.setAutoHeight(true);
         currentLine.setText("@{#FFFFFF00}VIP" + record.getKind()+GameApp.getInstance().getString(R.string.wxol_pay_4_text)+"\n" + record.getName() + "\n");
         this.rowList.addChild(currentLine);
         TextLabel2 nextLine = new TextLabel2("", -1, 20);
         nextLine.setFillWidth(true);
         nextLine.setAutoHeight(true);
         nextLine.setText("@{#FFFFFF00}VIP" + record.getSubKind()+GameApp.getInstance().getString(R.string.wxol_pay_4_text) + "\n" + record.getContext() + "\n");
         this.rowList.addChild(nextLine);
      }
   }

   /** Shows the panel with count seconds counting down (GameScene.handlePendingMove). */
   public void startTimer(int count) {
      CountdownLabel timer = new CountdownLabel();
      // count is in seconds and is converted to milliseconds: 5 becomes 5000.
      timer.setTime(count * 1000L);
      this.addChild(timer);
      this.setVisible(true);
   }
}
