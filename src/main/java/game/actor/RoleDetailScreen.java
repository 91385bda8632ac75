/*
 * Shows a singleton window with three tabs, one per class name, each holding a SlotRow of five
 * entries; two pages of five cover the ten skill names. The static page field is shared by all
 * tabs and by the page listeners. onFrame takes the current role from RoleSource and has the
 * selected row rewrite its labels, icons, progress bars and select buttons from the role's
 * medicine table. A visible, enabled select button sends an 8265 request and disables itself;
 * replies with 8265 or the PLAYER opcode run a refresh that re-enables the row's buttons.
 */
package game.actor;

import com.game.app.GameApp;
import com.game.app.R;

public class RoleDetailScreen extends Group {
	public static final RoleDetailScreen instance = new RoleDetailScreen();
	private static final String[] classNames = {
		GameApp.getInstance().getString(R.string.wxol_role_role_1_text),
		GameApp.getInstance().getString(R.string.wxol_role_role_2_text),
		GameApp.getInstance().getString(R.string.wxol_role_role_3_text)};
	public static final String[] skillNames = {
		GameApp.getInstance().getString(R.string.wxol_role_role_4_text),
		GameApp.getInstance().getString(R.string.wxol_role_role_5_text),
		GameApp.getInstance().getString(R.string.wxol_role_role_6_text),
		GameApp.getInstance().getString(R.string.wxol_role_role_7_text),
		GameApp.getInstance().getString(R.string.wxol_role_role_8_text),
		GameApp.getInstance().getString(R.string.wxol_role_role_9_text),
		GameApp.getInstance().getString(R.string.wxol_role_role_9_1_text),
		GameApp.getInstance().getString(R.string.wxol_role_role_9_2_text),
		GameApp.getInstance().getString(R.string.wxol_role_role_9_3_text),
		GameApp.getInstance().getString(R.string.wxol_role_role_9_4_text)};
	/**
	 * Icon ids indexed by tier * 10 + entry index, one block of ten per tier; for example tier 1,
	 * entry 3 reads index 13, giving 506.
	 */
	public static final short[] itemIds = {501, 501, 504, 504, 507, 507, 507, 507, 507, 507,
										   503, 503, 506, 506, 509, 509, 509, 509, 509, 509,
										   502, 502, 505, 505, 508, 508, 508, 508, 508, 508};
	/**
	 * Starting bonus for each entry index; refreshSlots adds it once per filled level and lowers
	 * it by 3 after each addition.
	 */
	public static final byte[] levelCosts = {12, 18, 24, 30, 36, 42, 48, 54, 60, 66};
	/**
	 * Current page, kept at 1 or 2 by the listeners; an entry index is (page - 1) * 5 + the row
	 * position.
	 */
	public static int page = 1;
	
	private GameActor currentRole;
	SlotList slotList;
	Label countLabel;
	private ClickListener nextListener = new NextPageListener2(this);
	private ClickListener prevListener = new PrevPageListener2(this);
	private ClickListener refreshListener = new RefreshListener2(this);
	private ClickListener resetListener = new ResetPageListener(this);
	
	private RoleDetailScreen() {
		setAlign(Align.Center, VAlign.Center);
		setSize(360, 400);
		setStyle(FrameStyle.DEFAULT);
	}
	
	@Override
	public void onInit() {
		slotList = new SlotList();
		slotList.setWidth(356);
		slotList.setFillParent(true);
		slotList.setOrientation((byte) 0);
		slotList.setPadding(5, 5, 0, 0);
		slotList.setTabStyle(new SlotList.SlotAdapter());
		slotList.setVisibleCount(26);
		// Switching tabs runs ResetPageListener, so each tab opens on page 1.
		slotList.setChangeListener(resetListener);
		// Each row is built with a tier equal to its tab position, 0 to 2.
		slotList.addSlot(new Container(), new SlotRow((byte) 0));
		slotList.addSlot(new Container(), new SlotRow((byte) 1));
		slotList.addSlot(new Container(), new SlotRow((byte) 2));
		
		Container slot = slotList.getSlot(0);
        TextImage widget = new TextImage(classNames[0]);
		widget.setVAlign(VAlign.Center);
		widget.setAlign(Align.Center);
		widget.setTextColor(0xFFFFFFFF);
        slot.addChild(widget);
        slot.setHeight(90);
        slot = slotList.getSlot(1);
        widget = new TextImage(classNames[1]);
		widget.setVAlign(VAlign.Center);
		widget.setAlign(Align.Center);
		widget.setTextColor(0xFFFFFFFF);
        slot.addChild(widget);
        slot.setHeight(90);
        slot = slotList.getSlot(2);
        widget = new TextImage(classNames[2]);
		widget.setVAlign(VAlign.Center);
		widget.setAlign(Align.Center);
		widget.setTextColor(0xFFFFFFFF);
        slot.addChild(widget);
        slot.setHeight(90);
        
		addChild(slotList);
		
		countLabel = new Label("1/2", 0xFFFFFFFF, 15);
		countLabel.setVAlign(VAlign.Bottom);
        countLabel.setMargin(108, 0, 0, 30);
		addChild(countLabel);
		
		IconLabel button = new IconLabel(GameApp.getInstance().getString(R.string.wxol_guildlist_4_text));
        button.setSize(80, 30);
        button.setAlign(Align.Left, VAlign.Bottom);
        button.setMargin(10, 0, 0, 25);
        button.setClickListener(prevListener);
		addChild(button);
		button = new IconLabel(GameApp.getInstance().getString(R.string.wxol_guildlist_4_1_text));
        button.setSize(80, 30);
        button.setAlign(Align.Left, VAlign.Bottom);
        button.setMargin(150, 0, 0, 25);
        button.setClickListener(nextListener);
		addChild(button);
		
		addChild(RoleSource.instance);
		
		// Replies with either opcode run refreshListener, which redraws and re-enables the select
		// buttons.
		addListener(ListRequestEvent.forOpcode(MainListener.PLAYER), refreshListener);
		addListener(ListRequestEvent.forOpcode((short)8265), refreshListener);
	}
	
	/**
	 * A null actor leaves the old title but still clears currentRole, so onFrame then skips the
	 * row refresh.
	 */
	public void setRole(GameActor actor) {
		if (actor != null)
			setTitle(actor.getName() + GameApp.getInstance().getString(R.string.wxol_role_role_10_text));
		this.currentRole = actor;
	}
	
	@Override
	protected void onFrame() {
		setRole(RoleSource.instance.getRole());
		if (currentRole != null) {
			int index = slotList.getSelected();
			SlotRow row = (SlotRow)slotList.getPage(index);
			row.refreshSlots();
		}
	}

	/**
	 * One tab's five entries; the same widgets are rewritten for page 1 or page 2 rather than
	 * holding all ten.
	 */
	class SlotRow extends Container {
		Container[]	slotPanels = new Container[5];
		private Label[] nameLabels = new Label[5];
		private Label[] valueLabels = new Label[5];
		private Label[] bonusLabels = new Label[5];
		private Widget[] barSlots = new Widget[5];
		private Widget[] iconSlots = new Widget[5];
		private ProgressBar[] progressBars = new ProgressBar[5];
		IconLabel[] selectButtons = new IconLabel[5];
		/**
		 * Kept so refreshSlots can point each button's handler at the entry currently shown in its
		 * position.
		 */
		private SlotClickHandler[] slotHandlers = new SlotClickHandler[5];
		private byte tier;
		
		SlotRow(byte tier) {
			this.tier = tier;
			setLayout(LayoutStyle.Vertical);
			setFillParent(true);
			for (int i = 0; i < slotPanels.length; i++) {
				slotPanels[i] = new Container();
				slotPanels[i].setFillParent(true);
				slotPanels[i].setHeight(46);
				slotPanels[i].setPadding(0, 5, 0, 0);
				slotPanels[i].setLayout(LayoutStyle.Horizontal);
				
				iconSlots[i] = new Widget();
				iconSlots[i].setImage(new ImageSource(ImageCache.load(1), ImageCache.load(12)));
				iconSlots[i].setSize(46, 46);
				iconSlots[i].setPadding(5, 0, 0, 0);
				slotPanels[i].addChild(iconSlots[i]);
				addChild(slotPanels[i]);
				
				Container container = new Container();
				container.setPadding(5, 0, 0, 0);
				container.setWidth(150);
				container.setLayout(LayoutStyle.Vertical);
				slotPanels[i].addChild(container);
				
				Container labelRow = new Container();
				labelRow.setFillParent(true);
				labelRow.setHeight(20);
				labelRow.setLayout(LayoutStyle.Horizontal);
				container.addChild(labelRow);
				nameLabels[i] = new Label();
				nameLabels[i].setBold(true);
				nameLabels[i].setTextColor(0xFFFFFFFF);
				nameLabels[i].setFontSize(16);
				labelRow.addChild(nameLabels[i]);
				valueLabels[i] = new Label();
				valueLabels[i].setBold(true);
				valueLabels[i].setTextColor(0xFFFFFFFF);
				valueLabels[i].setFontSize(16);
				valueLabels[i].setPadding(5, 0, 0, 0);
				labelRow.addChild(valueLabels[i]);
				bonusLabels[i] = new Label();
				bonusLabels[i].setBold(true);
				bonusLabels[i].setTextColor(0xFF00FF00);
				bonusLabels[i].setFontSize(16);
				bonusLabels[i].setPadding(5, 0, 0, 0);
				labelRow.addChild(bonusLabels[i]);
				
				barSlots[i] = new Widget();
				barSlots[i].setFillParent(true);
				barSlots[i].setHeight(20);
				barSlots[i].setPadding(0, 2, 0, 0);
				barSlots[i].setImage(IconDrawable.createSingle(R.drawable.ui_progress_xml));
				progressBars[i] = new ProgressBar();
				// refreshSlots later overwrites this max with the entry's own limit.
				progressBars[i].setMaxValue(i + 2);
				progressBars[i].setDrawable(DrawableLoader.loadDrawable(R.drawable.ui_progress_inside_xml));
				barSlots[i].setContent(progressBars[i]);
				container.addChild(barSlots[i]);
				
				selectButtons[i] = new IconLabel(GameApp.getInstance().getString(R.string.wxol_role_role_11_text));
				selectButtons[i].setSize(50, 30);
				selectButtons[i].setPadding(5, 16, 0, 0);
				slotHandlers[i] = new SlotClickHandler(selectButtons[i]);
				selectButtons[i].setClickListener(slotHandlers[i]);
				// Buttons stay hidden until refreshSlots decides their visibility.
				selectButtons[i].setVisible(false);
				slotPanels[i].addChild(selectButtons[i]);
			}
		}
		
		/**
		 * Needs a non-null currentRole. The medicine table is indexed by class, entry and then a
		 * pair whose element 1 is shown as the progress value and element 0 as its maximum,
		 * written "(1/0)".
		 */
		public void refreshSlots() {
			int classIndex = slotList.getSelected();
			byte[][][] medicines = currentRole.getMedicine().getMedicines();
			short[] slotStates = CharacterManager.instance.getArmy().getSlotStates()[classIndex];
			for (int i = 0; i < nameLabels.length; i++) {
				// Example: page 2, position 3 gives entry index 8.
				int pageIndex = (page-1) * 5 + i;
				nameLabels[i].setText(skillNames[pageIndex] + classNames[classIndex]);
				valueLabels[i].setText("(" + medicines[classIndex][pageIndex][1] + "/" + 
						medicines[classIndex][pageIndex][0] + ")");
				iconSlots[i].setImage(new ImageSource(
						ImageCache.load(itemIds[tier * 10 + pageIndex])));
				int chance = levelCosts[pageIndex];
				int bonus = 0;
				// Sums a series that drops by 3 per filled level; entry 0 (start 12) with 3 filled
				// gives 12 + 9 + 6 = 27.
				for (int j = 0; j < medicines[classIndex][pageIndex][1]; j++) {
					bonus += chance;
					chance -= 3;
				}
				// Passes the row's tier as the medicine type and the entry index as the quality.
				slotHandlers[i].setSlot(currentRole.getActorID(), tier, (byte)pageIndex);
				bonusLabels[i].setText("+" + bonus);
				progressBars[i].setMaxValue(medicines[classIndex][pageIndex][0]);
				progressBars[i].setValue(medicines[classIndex][pageIndex][1]);
				// A positive slot state always shows and enables the button. Otherwise state 42 is
				// checked first and shows it only for entries 0 to 4; failing that, state 43 shows
				// it for every entry. With neither it is hidden, and its enabled flag is left as
				// it was.
				if (slotStates[pageIndex] > 0) {
					selectButtons[i].setEnabled(true);
					selectButtons[i].setVisible(true);
				} else {
					if (EveryDayFuncManager.instance.isStateOn((short) 42)) {
						if (pageIndex<5) {
							selectButtons[i].setEnabled(true);
							selectButtons[i].setVisible(true);
						} else
							selectButtons[i].setVisible(false);
					} else {
						if (EveryDayFuncManager.instance.isStateOn((short) 43)) {
							selectButtons[i].setEnabled(true);
							selectButtons[i].setVisible(true);
						} else {
							selectButtons[i].setVisible(false);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Holds the actor and entry last given by refreshSlots and sends them when its button is
	 * clicked.
	 */
	public class SlotClickHandler extends WidgetClickListener {
		private int actorId;
		private byte medicineType;
		private byte medicineQuality;
		
		public SlotClickHandler(Widget target) {
			super(target);
		}
		
		public void setSlot(int actorId, byte medicineType, byte medicineQuality) {
			this.actorId = actorId;
			this.medicineType = medicineType;
			this.medicineQuality = medicineQuality;
		}
		
		@Override
		public void onClick(ClickEvent event) {
			assert actorId != 0;
			assert target instanceof IconLabel;
			// Hidden or disabled buttons send nothing.
			if (target.isVisible()) {
				IconLabel button = (IconLabel)target;
				if (button.isEnabled()) {
					Packet packet = Packet.createRequest((short)8265);
					Medicine medicine = new Medicine();
					medicine.setActorId(actorId);
					medicine.setUseMedicineType(medicineType);
					medicine.setUseMedicineQuality(medicineQuality);
					medicine.addFlags(49);
					packet.encodeBody(medicine);
					GameApp.getInstance().getConnection().send(packet);
					// Disabling after sending blocks repeat requests until RefreshListener2
					// re-enables the row on the reply.
					button.setEnabled(false);
				}
			}
		}
	}
}
