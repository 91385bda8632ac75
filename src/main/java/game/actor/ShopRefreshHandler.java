/*
 * Handles the shop list reply: decodes the packet body into a new ShopItemList, rebuilds the
 * ShopScreen rows from it, then consumes the event.
 */
package game.actor;

class ShopRefreshHandler implements ClickListener
{
	final ShopScreen screen;

	ShopRefreshHandler( ShopScreen shopScreen )
	{
		screen = shopScreen;
	}

	@Override
	public void onClick( ClickEvent event )
	{
		Packet packet = ((ListRequestEvent)event).packet;

		ShopItemList itemList = new ShopItemList();
		packet.decodeBody( itemList );
		screen.showItems( itemList );

		event.consume();
	}
}
