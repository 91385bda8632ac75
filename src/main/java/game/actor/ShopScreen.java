/*
 * Modal, centered shop window that lists items in a ListBox. On first show it requests the list
 * with opcode 16420. ShopRefreshHandler handles the 16421 reply and calls showItems, which builds
 * one row per item with icon, name and count, a buy button and price text. Each button carries a
 * BuyAction that checks level and resource 8 before asking for confirmation;
 * PurchaseConfirmHandler then sends the purchase.
 */
package game.actor;

import com.game.app.GameApp;
import com.game.app.R;

public class ShopScreen extends Group
{
	public static final ShopScreen instance = new ShopScreen();

	// fields
	private ListBox list; // ListBox
	/**
	 * Holds the last list shown; it stays null until the first reply, which is what onShow tests.
	 */
	private ShopItemList items; // 每条数据

	private final ClickListener refreshHandler = new ShopRefreshHandler( this ); // ShopRefreshHandler

	public ShopScreen()
	{
		setAlign( Align.Center, VAlign.Center );
		setSize( 580, 400 );
		setModal( true );
	}

	/**
	 * 刷新显示数据列表
	 */
	void showItems( ShopItemList itemList )
	{
		SquadMember[] items = itemList.getItems();

		// Old rows are dropped first, so a repeated reply replaces the list rather than appending
		// to it.
		list.clear();
		this.items = itemList;
		// Parallel to items: prices[i] belongs to items[i], so this array must be at least as
		// long.
		short[] prices = itemList.getPrices();

		BorderStyle borderStyle = new BorderStyle( 0xFF47242B, 1, 2 );
		// 刷新列表
		for( int i = 0; i < items.length; ++i ) // 对于每个数据
		{
			SquadMember item = items[ i ];

			Container row = new Container( LayoutStyle.HORIZONTAL );
			row.setClickable( true );
			row.setFillWidth( true );
			row.setHeight( 50 );

			// Every row but the first gets the border, so separators appear only between rows.
			if( i != 0 )
			{
				row.setForeground( borderStyle );
			}

			// Icon
			Widget icon = new Widget( new ImageSource( ImageCache.load( item.getImageId() ) ), null );
			icon.setVAlign( VAlign.Center );
			icon.setSize( 48, 48 );
			row.add( icon );

			// mount
			Label mount = new Label( item.getName() + "x" + item.getCount(), -1, 22 );
			mount.setVAlign( VAlign.Center );
			row.add( mount );

			// Button
			TextButton button = new TextButton( GameApp.getInstance().getString(R.string.wxol_shop_19_text), -1, 22 );
			button.setAlign( Align.Right, VAlign.Center );
			button.setOffset( 4, 0 );
			row.add( button );
			
			// Action
			short price = prices[ i ];
			String s = GameApp.getInstance().getString(R.string.wxol_shop_20_text);
			s += item.getPrice().getAmount();
			s += GameApp.getInstance().getString(R.string.wxol_shop_21_text);
			s += price;
			Label priceWidget = new Label( s, 0xFF00FF00, 22 );
			priceWidget.setAlign(Align.Right, VAlign.Center);
			row.add(priceWidget);
			button.setClickListener( new BuyAction( item, price ) );

			list.add( row );
		}
	}

	@Override
	protected void onInit()
	{
		// ListBox
		list = new ListBox();
		list.setSpacing( 5 );
		list.setFillParent( true );
		add( list );

		// register event handlers
		addListener( ListRequestEvent.forOpcode( (short)4101 ), this.handler );
		addListener( (short)16421, this.refreshHandler ); // ShopRefreshHandler
	}

	@Override
	public void onShow()
	{
		// The list is requested only once; later shows reuse the rows already built.
		if( items == null )
		{
			GameApp.getInstance().getConnection().send( Packet.createRequest( (short)16420 ) );
		}
	}

	@Override
	protected void onFrame()
	{
		setTitle(GameApp.getInstance().getString(R.string.wxol_shop_22_text) + CharacterManager.instance.getResource( (byte)8 ).getAmount() + "个)" );
	}

	// -------------------------------------------------------------------------
	// Inner Classes

	/**
	 * 购买动作监听器
	 */
	static class BuyAction implements ClickListener
	{
		/**
		 * Package-visible so PurchaseConfirmHandler can send this item once the purchase is
		 * confirmed.
		 */
		SquadMember item = null;
		private int price;

		BuyAction( SquadMember item, int price )
		{
			this.item = item;
			this.price = price;
		}

		@Override
		public void onClick( ClickEvent event )
		{
			// Checks run in order and stop at the first failure: no members, effective level below
			// the required value, then not enough resource 8. The confirm dialog appears only when
			// all three pass.
			Army army = CharacterManager.instance.getArmy();

			// 当前是否已经选择了角色
			if( army.getMemberCount() == 0 )
			{
				GameApp.showToast(GameApp.getInstance().getString(R.string.wxol_shop_10_text));
				return;
			}
			else
			{
				{
					short level = army.getMembers()[ 0 ].getLevel();
					if( army.getMembers()[ 0 ].getZhuan() >= 1 )
					{
						// Each Zhuan adds 1000, so level 80 with Zhuan 1 counts as 1080.
						level += army.getMembers()[ 0 ].getZhuan() * 1000;
					}

					if( level < price )
					{
						MessageBox.show(GameApp.getInstance().getString(R.string.wxol_shop_19_text)+"[" + this.item.getName() + "]"+GameApp.getInstance().getString(R.string.wxol_shop_23_text)+this.price + GameApp.getInstance().getString(R.string.wxol_shop_24_text));
						return;
					}
				}

				// 检查持有的资源
				{
					int money = this.item.getPrice().getAmount();
						
					if( CharacterManager.instance.getResource( (byte)8 ).getAmount() < money )
					{
						GameApp.showToast(GameApp.getInstance().getString(R.string.wxol_shop_25_text));
						return;
					}

					MessageBox.show(GameApp.getInstance().getString(R.string.wxol_shop_26_text) + money + GameApp.getInstance().getString(R.string.wxol_shop_27_text) + GameApp.getInstance().getString(R.string.wxol_shop_19_text)+"[" + this.item.getName() + "]" + GameApp.getInstance().getString(R.string.wxol_shop_28_text),
							new PurchaseConfirmHandler( this ), null );
				}
			}
		}
	}
}
