/*
 * Runs when a purchase is confirmed: marks the BuyAction's item with operation 2 and sends it in a
 * 16422 request.
 */
package game.actor;

import com.game.app.GameApp;

class PurchaseConfirmHandler implements ClickListener
{
	final ShopScreen.BuyAction parent;

	PurchaseConfirmHandler( ShopScreen.BuyAction buyAction )
	{
		parent = buyAction;
	}

	@Override
	public void onClick( ClickEvent event )
	{
		Packet req = Packet.createRequest( (short)16422 );
		parent.item.setOperation( 2 );
		req.encodeBody( parent.item );
		GameApp.getInstance().getConnection().send( req );
	}
}
