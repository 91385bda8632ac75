/*
 * Shows the player's store as a scrolling 7-by-7 grid of 49 slots with a single sort button.
 * onInit builds every slot hidden with an empty ItemSlot tag. onFrame then binds each slot to the
 * entry at the same index of the player's store array, hides the rest, and writes a used/total
 * count into the title. A left click opens the item tip popup and a right click takes the item
 * out; both read the slot's tag at click time.
 */
package game.actor;

import com.game.app.GameApp;
import com.game.app.R;

import java.util.List;

public final class StoreWindow extends Group {
	
	public static final StoreWindow instance = new StoreWindow();
	
	private Image gridImage = null;
	private WidgetGrid itemGrid = null;
	/**
	 * Made with the field initialisers, before onInit gives it to the sort button.
	 */
	private final ClickListener sortListener = new SortStoreListener(this);
	
	private StoreWindow() {
		setAlign(Align.Center, VAlign.Center);
		setSize(325, 400);
		// Beside the bag window (280 wide, centred), whose items it takes in.
		setOffset(305, 0);
		setStyle(FrameStyle.DEFAULT);
	}
	
	//--------------------------------------------------------------------------
	// 初始化
	//--------------------------------------------------------------------------
	
	@Override
	public void onInit() {
		if (gridImage == null)
			gridImage = IconDrawable.createPair(R.drawable.item_grid, R.drawable.item_grid_select);
		
		// 初始化格子
		ClickListener clickListener;
		Widget slot;
		// 7 × 7 = 49, the loop count below; the grid is 315 wide, 10 less than the window.
		itemGrid = new WidgetGrid(7, 7);
		itemGrid.setScrollable(true);
		itemGrid.setClipping(true);
		itemGrid.setSize(315, 315);
		itemGrid.setBackground(new ColorFill(0xFF000000));
		for (int i = 0; i < 49; i++) {
			slot = new Widget(gridImage, null);
			slot.setClickable(true);
			slot.setSpacing(5);
			clickListener = new StoreSlotListener(slot);
			slot.setClickListener(clickListener);
			clickListener = new StoreSlotUseListener(slot);
			slot.setOnRightClick(clickListener);
			slot.setTag(new ItemSlot(null));
			slot.setContent(new ItemUtil.Icon());
			slot.setVisible(false);
			itemGrid.addChild(slot);
		}
		addChild(itemGrid);
		
		// 初始化按钮
		TextButton button;
		Container buttons = new Container(LayoutStyle.LARGE);
		buttons.setAutoSize(true);
		buttons.setVAlign(VAlign.Bottom);
		button = new TextButton(GameApp.getInstance().getString(R.string.wxol_sort_store), -1, 18);
		button.setVAlign(VAlign.Center);
		button.setOffset(5, 0);
		button.setClickListener(sortListener);
		buttons.addChild(button);
		addChild(buttons);
		
		// Gated on the bag window itself rather than on Gate.MAIN, which the bag, detail and trade
		// windows use.
		addGate(BagWindow.instance);
		addListener(ListRequestEvent.forOpcode(MainListener.STORE), handler);
	}

	
	@Override
	protected void onFrame() {
		// 刷新格子
		Player player = CharacterManager.instance.getPlayer();
		ItemGrid[] items = player.getStoreItems();
		// A null store array returns before the slots or the title are touched.
		if (items == null)
			return;
		List<Widget> slots = itemGrid.getChildList();
		int totalCount = 0, usingCount = 0;
		Widget slot;
		for (byte i = 0; i < slots.size(); i++) {
			slot = slots.get(i);
			if (i >= items.length) {
				slot.setVisible(false);
				continue;
			}
			((ItemSlot)slot.getTag()).setItem(items[i]);
			// Counts the same way as the bag: status-0 entries make the total, and those with a
			// member make the used count. Example: 49 entries, all with status 0 and 12 holding
			// members, give (12/49).
			if (items[i].getStatus() == 0) {
				totalCount++;
				if (items[i].getMember() != null)
					usingCount++;
			}
			slot.setVisible(true);
		}
		// 刷新标题
		setTitle(GameApp.getInstance().getString(R.string.wxol_my_store) + "(" + usingCount + "/" + totalCount + ")");
	}
	
	
	//--------------------------------------------------------------------------
	// 物品格子的事件处理器
	//--------------------------------------------------------------------------
	
	private static final class StoreSlotListener implements ClickListener {
		
		private Widget slot = null;
		
		StoreSlotListener(Widget slot) {
			this.slot = slot;
		}
		
		/**
		 * Left click shows the tip popup near the slot rather than using the item.
		 */
		@Override
		public void onClick(ClickEvent event) {
			ItemGrid item = ((ItemSlot)slot.getTag()).getItem();
			// A non-zero status only shows notice 2 with the item's key; an unlocked slot with no
			// member does nothing.
			if (item.getStatus() != 0)
				Notice.show((byte) 2, item.getKey());
			else if (item.getMember() != null)
				ItemTipPopup.getInstance().showNear(slot);
		}
		
	}
	
	
	private static final class StoreSlotUseListener implements ClickListener {
		
		private Widget slot = null;
		
		StoreSlotUseListener(Widget slot) {
			this.slot = slot;
		}
		
		
		@Override
		public void onClick(ClickEvent event) {
			ItemGrid item = ((ItemSlot)slot.getTag()).getItem();
			// Takes the item out only while this window is open; there is no equip or sell branch
			// here.
			if (item.getStatus() != 0)
				Notice.show((byte) 2, item.getKey());
			else if (item.getMember() != null && StoreWindow.instance.isOpen()) {
				ItemActions.TakeOut action = new ItemActions.TakeOut(item);
				action.onClick(event);
			}
		}
		
	}
	

}
