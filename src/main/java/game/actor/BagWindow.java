/*
 * Shows the player's bag as a scrolling 7-by-6 grid of 42 item slots, with shop, sort and store
 * buttons below it. onInit builds the slots, each hidden and tagged with an empty ItemSlot.
 * onFrame then binds every slot to the ItemGrid at the same index of the player's bag array, shows
 * or hides it, writes a used/total count into the title, and toggles the shop and store buttons
 * from EveryDayFuncManager. Each slot has two nested listeners that read its ItemSlot tag at click
 * time: a left click uses the item, and a right click equips, stores or sells it.
 */
package game.actor;

import com.game.app.GameApp;
import com.game.app.R;

import java.util.List;

public final class BagWindow extends Group {
	
	/**
	 * Built eagerly when the class loads; StoreWindow passes this instance to its own addGate
	 * call.
	 */
	public static final BagWindow instance = new BagWindow();
	
	private Image gridImage = null;
	private WidgetGrid itemGrid = null;
	private TextButton shopButton;
	private TextButton storeButton;
	/**
	 * Made with the field initialisers, so it already exists when onInit hands it to the sort
	 * button.
	 */
	private final ClickListener sortListener = new SortBagListener(this);
	
	private BagWindow() {
		setAlign(Align.Center, VAlign.Center);
		setSize(280, 400);
		setStyle(FrameStyle.DEFAULT);
	}
	
	//--------------------------------------------------------------------------
	// 初始化
	//--------------------------------------------------------------------------
	
	@Override
	public void onInit() {
		// The normal/selected image pair is shared by all 42 slots and reused if onInit runs
		// again.
		if (gridImage == null)
			gridImage = IconDrawable.createPair(R.drawable.item_grid, R.drawable.item_grid_select);
		
		// 初始化格子
		ClickListener clickListener;
		Widget slot;
		// 7 × 6 = 42, which must match the loop count below if the grid shape changes.
		itemGrid = new WidgetGrid(7, 6);
		itemGrid.setScrollable(true);
		itemGrid.setClipping(true);
		itemGrid.setSize(270, 315);
		itemGrid.setBackground(new ColorFill(0xFF000000));
		// Slots start hidden with an empty ItemSlot tag; onFrame fills the tag and shows a slot
		// once the bag array reaches its index.
		for (int i = 0; i < 42; i++) {
			slot = new Widget(gridImage, null);
			slot.setClickable(true);
			slot.setSpacing(5);
			clickListener = new BagSlotListener(slot);
			slot.setClickListener(clickListener);
			clickListener = new BagSlotUseListener(slot);
			slot.setOnRightClick(clickListener);
			slot.setTag(new ItemSlot(null));
			slot.setContent(new ItemUtil.Icon());
			slot.setVisible(false);
			itemGrid.addChild(slot);
		}
		addChild(itemGrid);
		
		// 初始化底部按钮
		TextButton button;
		Container buttons = new Container(LayoutStyle.LARGE);
		buttons.setAutoSize(true);
		buttons.setVAlign(VAlign.Bottom);
		shopButton = new TextButton(" " + GameApp.getInstance().getString(R.string.wxol_shop), -1, 18);
		shopButton.setVAlign(VAlign.Center);
		shopButton.setOffset(5, 0);
		shopButton.setClickListener(new ModuleListener(shopButton, ModuleListener.SHOP, null));
		buttons.addChild(shopButton);
		// Starts hidden; onFrame sets the visibility of this button and the store button again on
		// every frame.
		shopButton.setVisible(false);
		button = new TextButton(GameApp.getInstance().getString(R.string.wxol_sort_bag), -1, 18);
		button.setVAlign(VAlign.Center);
		button.setOffset(5, 0);
		button.setClickListener(sortListener);
		buttons.addChild(button);
		storeButton = new TextButton(GameApp.getInstance().getString(R.string.wxol_open_store), -1, 18);
		storeButton.setVAlign(VAlign.Center);
		storeButton.setOffset(5, 0);
		storeButton.setClickListener(new ModuleListener(storeButton, ModuleListener.STORE, null));
		buttons.addChild(storeButton);
		storeButton.setVisible(false);
		addChild(buttons);
		
		addGate(Gate.MAIN);
		
		// Routes list-request events for MainListener.BAG to the inherited handler.
		addListener(ListRequestEvent.forOpcode(MainListener.BAG), handler);
	}
	
	
	/**
	 * Binding on every frame keeps the slots current whatever changed the player's bag array. A
	 * null array returns at once, which leaves the slots, the title and both buttons as they were.
	 */
	@Override
	protected void onFrame() {
		// 刷新格子
		Player player = CharacterManager.instance.getPlayer();
		ItemGrid[] items = player.getBagItems();
		if (items == null)
			return;
		List<Widget> slots = itemGrid.getChildList();
		int totalCount = 0, usingCount = 0;
		Widget slot;
		for (byte i = 0; i < slots.size(); i++) {
			slot = slots.get(i);
			// Slots past the array's end are hidden, and this loop shows no entry beyond the last
			// slot. Example: a 30-entry array shows slots 0–29 and hides 30–41.
			if (i >= items.length) {
				slot.setVisible(false);
				continue;
			}
			((ItemSlot)slot.getTag()).setItem(items[i]);
			// Only status-0 entries count toward the title: total counts them, and used counts
			// those that also hold a member. Example: 30 entries, 3 with a non-zero status and 10
			// of the rest holding members, give the suffix (10/27). Every entry below the array
			// length is dereferenced, so none may be null.
			if (items[i].getStatus() == 0) {
				totalCount++;
				if (items[i].getMember() != null)
					usingCount++;
			}
			slot.setVisible(true);
		}
		// 刷新标题
		setTitle(GameApp.getInstance().getString(R.string.wxol_my_bag) + "(" + usingCount + "/" + totalCount + ")");
		// 如果有商城则显示，否则隐藏
		if (EveryDayFuncManager.instance.isStateOn(ModuleListener.SHOP))
			shopButton.setVisible(true);
		else
			shopButton.setVisible(false);
		// 如果开启了仓库则显示打开仓库按钮，否则隐藏
		if (EveryDayFuncManager.instance.isStateOn(ModuleListener.STORE))
			storeButton.setVisible(true);
		else
			storeButton.setVisible(false);
	}
	
	
	//--------------------------------------------------------------------------
	// 物品格子的事件处理器
	//--------------------------------------------------------------------------
	
	private static final class BagSlotListener implements ClickListener {
		
		private Widget slot = null;
		
		BagSlotListener(Widget slot) {
			this.slot = slot;
		}
		
		
		@Override
		public void onClick(ClickEvent event) {
			// The tag is read at click time, so the listener acts on whatever item onFrame last
			// bound to this slot.
			ItemGrid item = ((ItemSlot)slot.getTag()).getItem();
			// A non-zero status only shows notice 1 with the item's key; the 1 is the same byte
			// the bag sort request writes. An unlocked slot with no member does nothing.
			if (item.getStatus() != 0)
				Notice.show((byte) 1, item.getKey());
			else if (item.getMember() != null) 
				ItemUseManager.getInstance().use(slot);
		}
		
	}
	
	
	private static final class BagSlotUseListener implements ClickListener {
		
		private Widget slot = null;
		
		BagSlotUseListener(Widget slot) {
			this.slot = slot;
		}
		
		
		@Override
		public void onClick(ClickEvent event) {
			ItemGrid item = ((ItemSlot)slot.getTag()).getItem();
			if (item.getStatus() != 0)
				Notice.show((byte) 1, item.getKey());
			else if (item.getMember() != null) {
				int itemType = item.getMember().getType();
				// Branch order sets precedence: equip when Gate.MAIN is open and the type is 2,
				// else store when the store window is open, else sell when Feature.MAIN is open
				// and the type is neither 16 nor 32. Example: a type-2 item with both the gate and
				// the store open is equipped, not stored.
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
