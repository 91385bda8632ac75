/*
 * Upgrade button handler: when the button is enabled, it resets the skill's flags to 1 and 128,
 * sends the skill in an 8227 request, then disables every card's buttons until a reply refreshes
 * them. The event is consumed either way.
 */
package game.actor;

import com.game.app.GameApp;

class SkillUpgradeHandler implements ClickListener
{
	final SkillScreen.SkillItem item;

	SkillUpgradeHandler( SkillScreen.SkillItem skillItem )
	{
		item = skillItem;
	}

	@Override
	public void onClick( ClickEvent event )
	{
		if (this.item.upgradeButton.isEnabled())
		{
			Packet packet = Packet.createRequest( (short)8227 );
			this.item.skill.clearFlags();
			this.item.skill.addFlags( 1 );
			this.item.skill.addFlags( 128 );
			packet.encodeBody( this.item.skill );
			GameApp.getInstance().getConnection().send( packet );

			SkillScreen.clearSelections( SkillScreen.instance, false );
		}
		event.consume();
	}
}
