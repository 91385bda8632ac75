/*
 * Modal window that lists a given item array in a 4-by-4 grid of 16 slots and shows the picture
 * and description of the left-clicked slot in a pane on the right. Items come in only through
 * setItems, which stores the array and binds each slot to the entry at its index once onInit has
 * built the grid. onInit replays a stored array, so setItems may be called first. onFrame is
 * empty, so the grid changes only on another setItems call. The picture view and description label
 * are static fields so the static slot listeners can write to them, and onInit replaces both each
 * time it runs.
 */
package game.actor;

import com.game.app.R;

import java.util.List;

public final class DetailWindow extends Group {
	
	public static final DetailWindow instance = new DetailWindow();
	private static DetailView detailView = null;
	private static TextLabel2 descriptionLabel = null;
	
	private Image gridImage = null;
	private WidgetGrid itemGrid = null; 
	/**
	 * The last array passed to setItems, kept so onInit can apply it when it arrived before the
	 * grid existed.
	 */
	private ItemGrid[] items = null;
	
	private DetailWindow() {
		super(2);
		setAlign(Align.Center, VAlign.Center);
		setSize(578, 400);
		setBackground(IconDrawable.createSingle(R.drawable.bg2));
		setModal(true);
	}
	
	//--------------------------------------------------------------------------
	// 初始化
	//--------------------------------------------------------------------------
	
	@Override
	public void onInit() {
		if (gridImage == null)
			gridImage = IconDrawable.createPair(R.drawable.item_grid2, R.drawable.item_grid_select2);
		
		Container topContainer = new Container(LayoutStyle.MEDIUM);
		topContainer.setAutoSize(true);
		topContainer.setVAlign(VAlign.Top);
		
		IconLabel tradeButton = new IconLabel("");
		tradeButton.setSize(60, 31);
		tradeButton.setOffset(5, 0);
		tradeButton.setStyles(IconDrawable.createSingle(R.drawable.btn6_normal), IconDrawable.createSingle(R.drawable.btn6_normal), IconDrawable.createSingle(R.drawable.button_vain));
		tradeButton.setIcon(ImageCache.load(3008));
		// Back to the trade window: the modal window closes no other way.
		tradeButton.setClickListener(e -> close());
		topContainer.addChild(tradeButton);
		
		// The other two top labels only carry icons and have no click listener.
		IconLabel yuanbaoButton = new IconLabel("");
		yuanbaoButton.setSize(73, 30);
		yuanbaoButton.setOffset(5, 0);
		yuanbaoButton.setStyles(IconDrawable.createSingle(R.drawable.btn6_no), IconDrawable.createSingle(R.drawable.btn6_no), IconDrawable.createSingle(R.drawable.button_vain));
		yuanbaoButton.setIcon(ImageCache.load(3000));
		topContainer.addChild(yuanbaoButton);
		
		IconLabel tongqianButton = new IconLabel("");
		tongqianButton.setSize(73, 30);
		tongqianButton.setOffset(5, 0);
		tongqianButton.setStyles(IconDrawable.createSingle(R.drawable.btn6_no), IconDrawable.createSingle(R.drawable.btn6_no), IconDrawable.createSingle(R.drawable.button_vain));
		tongqianButton.setIcon(ImageCache.load(3002));
		topContainer.addChild(tongqianButton);
		addChild(topContainer);
		
		// 初始化格子
		itemGrid = new WidgetGrid(4, 4);
		// Unlike the bag grid, this one has no clipping or black fill, and it sits 40 down, under
		// the row of 31-high top buttons.
		itemGrid.setScrollable(true);
		itemGrid.setSize(270, 315);
		itemGrid.setOffset(0, 40);
		ClickListener clickListener;
		Widget slot;
		// Each of the 16 slots starts hidden with an empty ItemSlot tag and is offset 5,8, the
		// same as TradeWindow's slots.
		for (int i = 0; i < 16; i++) {
			slot = new Widget(gridImage, null);
			slot.setClickable(true);
			slot.setSpacing(5);
			slot.setOffset(5, 8);
			clickListener = new DetailSlotListener(slot);
			slot.setClickListener(clickListener);
			clickListener = new DetailSlotUseListener(slot);
			slot.setOnRightClick(clickListener);
			slot.setTag(new ItemSlot(null));
			slot.setContent(new ItemUtil.Icon());
			slot.setVisible(false);
			itemGrid.addChild(slot);
		}
		addChild(itemGrid);
		
		addGate(Gate.MAIN);
		//display
		detailView = new DetailView();
		// The 291 × 156 picture area starts at x 270, just right of the 270-wide grid, and the
		// description background and label below it start at y 130 and y 132.
		Widget treasure = new Widget(null, null);
		treasure.setSize(291, 156);
		treasure.setContent(detailView);
		treasure.setOffset(270, -10);
		addChild(treasure);
		
		Widget describeBackground = new Widget(null, null);
		describeBackground.setSize(272, 216);
		describeBackground.setBackground(IconDrawable.createSingle(R.drawable.bg3));
		describeBackground.setOffset(285, 130);
		addChild(describeBackground);
		
		// A width of 262 keeps the text inside the 272-wide background it overlays, starting 3
		// pixels in from that background's left edge at 285.
		descriptionLabel = new TextLabel2("",-1,18);
		descriptionLabel.setWidth(262);
		descriptionLabel.setOffset(288, 132);
		addChild(descriptionLabel);
		
		// Applies an array that setItems stored before the grid was built, such as one set just
		// before the window is opened.
		if(items != null)
			setItems(items);
	}
	
	/**
	 * Stores the array before the checks, so a call made before onInit is not lost.
	 */
	public void setItems(ItemGrid[] items) {
		this.items = items;
		
		// A null array is stored as well, which stops onInit from replaying an earlier array, but
		// slots already bound keep their old items.
		if (items == null)
			return;
		if (this.itemGrid == null)
			return;
		List<Widget> slots = this.itemGrid.getChildList();
		int totalCount = 0, usingCount = 0;
		Widget slot;
		for (byte i = 0; i < slots.size(); i++) {
			slot = slots.get(i);
			// Example: 5 entries show slots 0–4 and hide slots 5–15, and entries beyond the 16th
			// are not shown. Every entry in range is dereferenced, so none may be null.
			if (i >= items.length) {
				slot.setVisible(false);
				continue;
			}
			((ItemSlot)slot.getTag()).setItem(items[i]);
			if (items[i].getStatus() == 0) {
				totalCount++;
				if (items[i].getMember() != null)
					usingCount++;
			}
			slot.setVisible(true);
		}
	}
	
	
	/**
	 * Nothing here rebinds the slots, unlike the bag, store and trade windows.
	 */
	@Override
	protected void onFrame() {
		
	}
	
	//--------------------------------------------------------------------------
	// 物品格子的事件处理器
	//--------------------------------------------------------------------------
	
	private static final class DetailSlotListener implements ClickListener {
		
		private Widget slot = null;
		
		DetailSlotListener(Widget slot) {
			this.slot = slot;
		}
		
		
		@Override
		public void onClick(ClickEvent event) {
			ItemGrid item = ((ItemSlot)slot.getTag()).getItem();
			// There is no status check here: any slot with a member fills the pane, locked or not,
			// and a slot with no member clears both the picture and the text.
			if (item.getMember() == null) {
				detailView.setImage(null);
				descriptionLabel.setText("");
			} else {
				detailView.setImage(ImageCache.load(item.getMember().getImageId()));
				String describeString = Describer.describe(item
						.getMember());
				System.out.println("aaa " + describeString);
				// The label shows the describer's text, a line break, then the template's name.
				describeString += "\n";
				describeString += item.getMember().getTemplate().getName();
				System.out.println("aaa " + item.getMember().getTemplate().getName());
				descriptionLabel.setText(describeString);
			}
		}
		
	}
	
	
	private static final class DetailSlotUseListener implements ClickListener {
		
		private Widget slot = null;
		
		DetailSlotUseListener(Widget slot) {
			this.slot = slot;
		}
		
		
		@Override
		public void onClick(ClickEvent event) {
			ItemGrid item = ((ItemSlot)slot.getTag()).getItem();
			// Same decision chain as the bag window's right click, with notice byte 1 and the same
			// type checks: equip first, then store, then sell.
			if (item.getStatus() != 0)
				Notice.show((byte) 1, item.getKey());
			else if (item.getMember() != null) {
				int itemType = item.getMember().getType();
				if (Gate.MAIN.isOpen() && itemType == 2) {
					ItemActions.Equip action = new ItemActions.Equip(item, (byte) 1);
					action.onClick(event);
				} else if (StoreWindow.instance.isOpen()) {
					ItemActions.Store action = new ItemActions.Store(item, (byte) 1);
					action.onClick(event);
				} else if (Feature.MAIN.isOpen() && itemType != 16 && itemType != 32) {
					ItemActions.Sell action = new ItemActions.Sell(item, (byte) 1);
					action.onClick(event);
				}
			}
		}
		
	}
}
