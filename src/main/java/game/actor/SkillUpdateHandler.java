/*
 * Applies a skill update reply: decodes a SkillInfo and copies its level, need level and need
 * spend into each army skill with the same id. It then refreshes the card at that index, which
 * depends on SkillScreen.onFrame keeping one card per skill in the same order.
 */
package game.actor;

import java.util.List;

class SkillUpdateHandler implements ClickListener
{
	final SkillScreen screen;

	SkillUpdateHandler( SkillScreen skillScreen )
	{
		screen = skillScreen;
	}

	@Override
	public void onClick( ClickEvent event )
	{
		Army army = CharacterManager.instance.getArmy();

		Packet packet = ((ListRequestEvent)event).packet;

		SkillInfo skill = new SkillInfo();
		packet.decodeBody( skill );

		List<Widget> items = screen.list.getChildList();

		byte skillId = skill.getSkillId();

		SkillInfo[] skills = army.getSkills();
		for (int i = 0; i < skills.length; ++i)
		{
			if (skills[ i ].getSkillId() != skillId)
				continue;

			skills[ i ].setLevel( skill.getLevel() );
			skills[ i ].setNeedLevel( skill.getNeedLevel() );
			skills[ i ].setNeedSpend( skill.getNeedSpend() );

			SkillScreen.SkillItem item = (SkillScreen.SkillItem)items.get(i);
			item.setSkill( skills[ i ] );
		}
	}
}
