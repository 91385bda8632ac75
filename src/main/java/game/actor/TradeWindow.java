/*
 * Shows the player's trade items in a 4-by-4 grid of 16 slots, with three icon labels above it and
 * get and confirm buttons below. onInit builds the widgets, and onFrame binds each slot to the
 * entry at its index of the player's trade array and hides the rest. The get button sends request
 * 8215 with byte 9, and the confirm button sends request 8372. The 8373 event that follows goes to
 * TradeResultListener, which opens or closes DetailWindow. Slot listeners read each slot's
 * ItemSlot tag at click time: a left click uses the item, and a right click equips or stores it.
 */
package game.actor;

import com.game.app.R;

import java.util.List;

public final class TradeWindow extends Group {
	
	public static final TradeWindow instance = new TradeWindow();
	
	private Image gridImage = null;
	private WidgetGrid itemGrid = null; 
	/**
	 * Made with the field initialisers, before onInit wires it to the get button.
	 */
	private final ClickListener openListener = new TradeOpenListener(this);
	private IconLabel confirmButton ;
	/**
	 * Made with the field initialisers, before onInit wires it to the confirm button.
	 */
	private final ClickListener confirmListener = new TradeConfirmListener(this);
	
	private TradeWindow() {
		super(2);
		setAlign(Align.Center, VAlign.Center);
		setSize(280, 400);
		setStyle(FrameStyle.DEFAULT);
		setBackground(IconDrawable.createSingle(R.drawable.bg1));
	}
	
	//--------------------------------------------------------------------------
	// 初始化
	//--------------------------------------------------------------------------
	
	@Override
	public void onInit() {
		if (gridImage == null)
			gridImage = IconDrawable.createPair(R.drawable.item_grid2, R.drawable.item_grid_select2);
		
		Container topContainer = new Container(LayoutStyle.LARGE);
		topContainer.setAutoSize(true);
		topContainer.setVAlign(VAlign.Top);
		topContainer.setOffset(-15, 5);
		// The top row repeats DetailWindow's three icon labels, but here the first one has no
		// click listener.
		IconLabel tradeButton = new IconLabel("");
		tradeButton.setSize(60, 31);
		tradeButton.setOffset(5, 0);
		tradeButton.setStyles(IconDrawable.createSingle(R.drawable.btn6_normal), IconDrawable.createSingle(R.drawable.btn6_normal), IconDrawable.createSingle(R.drawable.button_vain));
		tradeButton.setIcon(ImageCache.load(3008));
		topContainer.addChild(tradeButton);
		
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
		itemGrid.setScrollable(true);
		itemGrid.setSize(270, 315);
		// 33 down, below the 31-high top row; the grid is 270 wide inside the 280-wide window.
		itemGrid.setOffset(0, 33);
		ClickListener clickListener;
		Widget slot;
		// Each of the 16 slots starts hidden with an empty ItemSlot tag until onFrame reaches its
		// index.
		for (int i = 0; i < 16; i++) {
			slot = new Widget(gridImage, null);
			slot.setClickable(true);
			slot.setSpacing(5);
			slot.setOffset(5, 8);
			clickListener = new TradeSlotListener(slot);
			slot.setClickListener(clickListener);
			clickListener = new TradeSlotUseListener(slot);
			slot.setOnRightClick(clickListener);
			slot.setTag(new ItemSlot(null));
			slot.setContent(new ItemUtil.Icon());
			slot.setVisible(false);
			itemGrid.addChild(slot);
		}
		addChild(itemGrid);
		
		
		// 下面的按钮
		Container bottomContainer = new Container(LayoutStyle.WIDE);
		bottomContainer.setAutoSize(true);
		bottomContainer.setVAlign(VAlign.Bottom);
		
		IconLabel getButton = new IconLabel("");
		getButton.setSize(60, 31);
		getButton.setOffset(5, 0);
		getButton.setStyles(IconDrawable.createSingle(R.drawable.btn5_normal), IconDrawable.createSingle(R.drawable.btn5_pressed), IconDrawable.createSingle(R.drawable.button_vain));
		getButton.setIcon(ImageCache.load(3006));
		getButton.setClickListener(openListener);
		bottomContainer.addChild(getButton);
		
		confirmButton = new IconLabel("");
		confirmButton.setSize(60, 31);
		confirmButton.setOffset(5, 0);
		confirmButton.setStyles(IconDrawable.createSingle(R.drawable.btn5_normal), IconDrawable.createSingle(R.drawable.btn5_pressed), IconDrawable.createSingle(R.drawable.button_vain));
		confirmButton.setIcon(ImageCache.load(3003));
		confirmButton.setClickListener(confirmListener);
		bottomContainer.addChild(confirmButton);
		addChild(bottomContainer);

		addGate(Gate.MAIN);
		// Also routes list-request events for MainListener.BAG to the inherited handler, as
		// BagWindow does.
		addListener(ListRequestEvent.forOpcode(MainListener.BAG), handler);
		// 8373 is the key TradeConfirmListener gives to TimedPopupManager; when that event
		// arrives, the listener opens or closes DetailWindow.
		addListener((short) 8373, new TradeResultListener(this));
	}

	
	/**
	 * Binds slots the same way as BagWindow, but from getTradeItems, and leaves the title
	 * unchanged.
	 */
	@Override
	protected void onFrame() {
		// 刷新格子
		Player player = CharacterManager.instance.getPlayer();
		ItemGrid[] items = player.getTradeItems();
		// A null array leaves the slots as they were last bound.
		if (items == null) return;
		List<Widget> slots = itemGrid.getChildList();
		int totalCount = 0, usingCount = 0;
		Widget slot;
		for (byte i = 0; i < slots.size(); i++) {
			slot = slots.get(i);
			// Example: 10 entries show slots 0–9 and hide 10–15; entries beyond the 16th are not
			// shown, and entries in range must not be null.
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
	
	//--------------------------------------------------------------------------
	// 物品格子的事件处理器
	//--------------------------------------------------------------------------
	
	private static final class TradeSlotListener implements ClickListener {
		
		private Widget slot = null;
		
		TradeSlotListener(Widget slot) {
			this.slot = slot;
		}
		
		
		@Override
		public void onClick(ClickEvent event) {
			ItemGrid item = ((ItemSlot)slot.getTag()).getItem();
			// Notice byte 9 is the same value the trade requests write. A locked slot only shows
			// the notice, and an unlocked slot with no member does nothing.
			if (item.getStatus() != 0)
				Notice.show((byte) 9, item.getKey());
			else if (item.getMember() != null) 
				ItemUseManager.getInstance().use(slot);
		}
		
	}
	
	
	private static final class TradeSlotUseListener implements ClickListener {
		
		private Widget slot = null;
		
		TradeSlotUseListener(Widget slot) {
			this.slot = slot;
		}
		
		
		@Override
		public void onClick(ClickEvent event) {
			ItemGrid item = ((ItemSlot)slot.getTag()).getItem();
			if (item.getStatus() != 0)
				Notice.show((byte) 9, item.getKey());
			else if (item.getMember() != null) {
				int itemType = item.getMember().getType();
				// Equip needs Gate.MAIN open and type 512, where the bag checks type 2. Failing
				// that, the item is stored if the store window is open. There is no sell branch,
				// so any other case does nothing.
				if (Gate.MAIN.isOpen() && itemType == 512) {
					ItemActions.Equip action = new ItemActions.Equip(item, (byte) 9);
					action.onClick(event);
				} else if (StoreWindow.instance.isOpen()) {
					ItemActions.Store action = new ItemActions.Store(item, (byte) 9);
					action.onClick(event);
				} 
			}
		}
		
	}
}
