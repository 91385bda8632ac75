/*
 * Refreshes the skill screen after a reply: rewrites the title with the army's current experience
 * and recomputes every SkillItem's button state without rebuilding card text. Every child of the
 * list must be a SkillItem.
 */
package game.actor;

import com.game.app.GameApp;
import com.game.app.R;

import java.util.List;

class SkillRefreshHandler implements ClickListener
{
	final SkillScreen screen;

	SkillRefreshHandler( SkillScreen skillScreen )
	{
		screen = skillScreen;
	}

	@Override
	public void onClick( ClickEvent event )
	{
		screen.setTitle(GameApp.getInstance().getString(R.string.wxol_skill_1_text) + CharacterManager.instance.getArmy().getExperience() + ")");

		List<Widget> items = screen.list.getChildList();
		for (Widget ic : items)
		{
			SkillScreen.SkillItem item = (SkillScreen.SkillItem)ic;

			item.refreshButtons();
		}

		event.consume();
	}
}
