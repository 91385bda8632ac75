/*
 * Click handler for an item button that sends a use request only when every check passes: button
 * enabled, item set, positive use cost, enough army points, and item requirement level below the
 * first member's effective level. After sending, it disables the button; the event is consumed in
 * every case.
 */
package game.actor;

import com.game.app.GameApp;

public class ItemUseHandler extends WidgetClickListener
{
	// 物件
	private SquadMember item;

	public ItemUseHandler( Widget button )
	{
		super( button );
	}

	@Override
	public void onClick( ClickEvent event )
	{
		IconLabel button = (IconLabel)this.target;
		if( button.isEnabled() )
		{
			if( item != null )
			{
				int cost = ItemUtil.getUseCost( item );
				if( cost > 0 )
				{
					Army army = CharacterManager.instance.getArmy();
					if( cost <= army.getPoints() )
					{
						short itemLevel = this.item.getRequirement().getLevel();
						short playerLevel = army.getMembers()[0].getLevel();
						if( army.getMembers()[ 0 ].getZhuan() >= 1 )
						{
							// Each Zhuan step adds 1000, so level 50 with Zhuan 2 counts as 2050.
							playerLevel += army.getMembers()[ 0 ].getZhuan() * 1000;
						}

						if( itemLevel < playerLevel )
						{
							// 请求
							this.item.setOperation( 1 );
							Packet packet = Packet.createRequest( (short)8229 );
							packet.encodeBody( this.item );
							GameApp.getInstance().getConnection().send( packet );
							button.setEnabled( false );
						}
					}
				}
			}
		}
		event.consume();
	}

	public void setItem( SquadMember item )
	{
		this.item = item;
	}
}
