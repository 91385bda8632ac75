package game.actor;

class ShopHandler implements ClickListener
{
	final ShopPanel shop;

	ShopHandler(ShopPanel shopPanel)
	{
		shop = shopPanel;
	}

	@Override
	public void onClick( ClickEvent event )
	{
		ListRequestEvent lre = (ListRequestEvent)event;

		// Every opcode decodes into a fresh ShopData: 0x2027 replaces shop.data, 0x2030 and 0x2031
		// merge their flags into it, and each calls onFrame. Other opcodes are ignored.
		switch( lre.packet.getOpcode() )
		{

		case 0x2027:
			shop.data = new ShopData();
			lre.packet.decodeBody( shop.data );
			shop.onFrame();
			break;

		case 0x2030:
		{
			ShopData data = new ShopData();
			lre.packet.decodeBody( data );
			shop.applyData( data );
		}
			break;

		case 0x2031:
		{
			ShopData data = new ShopData();
			lre.packet.decodeBody( data );
			shop.applyData( data );
		}
			break;
		}
	}
}
