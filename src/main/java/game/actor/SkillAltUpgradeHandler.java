/*
 * Alt upgrade button handler: if the button is enabled, it resets the skill's flags to 1 and 128
 * and sends the skill in an 8376 request. The event is consumed either way.
 */
package game.actor;

import com.game.app.GameApp;

class SkillAltUpgradeHandler implements ClickListener
{
	final SkillScreen.SkillItem item;

	SkillAltUpgradeHandler( SkillScreen.SkillItem skillItem )
	{
		item = skillItem;
	}

	@Override
	public void onClick( ClickEvent event )
	{
		if (this.item.altUpgradeButton.isEnabled())
		{
			Packet packet = Packet.createRequest( (short)8376 );
			this.item.skill.clearFlags();
			this.item.skill.addFlags( 1 );
			this.item.skill.addFlags( 128 );
			packet.encodeBody( this.item.skill );
			GameApp.getInstance().getConnection().send( packet );
		}
		event.consume();
	}
}
