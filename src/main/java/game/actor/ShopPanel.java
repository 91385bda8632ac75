/*
 * Merges a shop update's presence bits into the panel's data and then calls onFrame.
 */
package game.actor;

/**
 * The tabbed shop that ShopHandler feeds: 0x2027 sets its data, 0x2030 and 0x2031 are taken into it.
 * Nothing creates or opens it yet, and ShopData carries its presence bits alone.
 */
class ShopPanel extends Group
{
	ShopData data;

	void applyData( ShopData update )
	{
		data.addFlags( update.flags );
		onFrame();
	}
}
