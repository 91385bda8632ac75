/*
 * Skill window: a horizontal ScrollBox of SkillItem cards, one per army skill, each with icon,
 * name and level, description with requirements, and two upgrade buttons. onFrame sizes and fills
 * the cards from the army. Upgrade clicks send requests; replies come back through
 * SkillUpdateHandler, which copies new values into the matching skill and card, or through
 * SkillRefreshHandler, which only recomputes the buttons. A shared background bitmap is loaded on
 * show and released on hide.
 */
package game.actor;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.app.GameApp;
import com.game.app.R;

import java.util.List;

public class SkillScreen extends Group
{
	/**
	 * SkillItem's constructor reads this for the shared background, so cards can be built only
	 * after it exists.
	 */
	public static SkillScreen instance = new SkillScreen();

	/**
	 * One drawer is shared by every card, so the bitmap is loaded and released once for the whole
	 * screen.
	 */
	private BackgroundDrawer background = new BackgroundDrawer();
	/**
	 * Package-visible: the handlers cast each child to SkillItem, and SkillUpdateHandler indexes
	 * it by skill position.
	 */
	ScrollBox list;

	private final ClickListener refreshHandler = new SkillRefreshHandler( this );
	private final ClickListener updateHandler = new SkillUpdateHandler( this );

	private SkillScreen()
	{
		setAlign(Align.Center, VAlign.Center);
		setInsets(90, 90);
	}

	static void clearSelections(SkillScreen skillScreen, boolean b )
	{
		skillScreen.clearSelections(b);
	}

	/**
	 * Disables both buttons on every card, so no second upgrade can be sent until a refresh
	 * recomputes them.
	 */
	private void clearSelections( boolean b )
	{
		List<Widget> items = this.list.getChildList();

		for (Widget ic : items)
		{
			SkillItem item = (SkillItem)ic;

			item.updateButtons(false);
		}
	}

	@Override
	protected void onInit()
	{
		this.list = new ScrollBox();
		this.list.setLayout( LayoutStyle.LINEAR );
		this.list.setVertical( false );
		this.list.setFillParent( true );

		this.list.setHorizontalAlign(Align.Center);

		this.add( this.list );

		// Opcodes 8228 and 8377 carry an updated skill for SkillUpdateHandler. 8227, 8376 and the
		// player opcode only refresh the title and buttons; 8227 and 8376 are also the opcodes the
		// two upgrade buttons send.
		this.addListener( ListRequestEvent.forOpcode( (short)8228 ), this.updateHandler );
		this.addListener( ListRequestEvent.forOpcode( (short)8227 ), this.refreshHandler );

		this.addListener( ListRequestEvent.forOpcode( (short)8377 ), this.updateHandler );
		this.addListener( ListRequestEvent.forOpcode( (short)8376 ), this.refreshHandler );

		this.addListener( ListRequestEvent.forOpcode( MainListener.PLAYER ), this.refreshHandler );
	}

	@Override
	public void onShow()
	{
		// Paired with releaseBitmap in onHide, so the cached image is held only while the screen
		// is visible.
		this.background.loadBitmap();
	}

	@Override
	public void onHide()
	{
		this.background.releaseBitmap();
	}

	@Override
	protected void onFrame()
	{
		Army troop = CharacterManager.instance.getArmy();

		SkillInfo[] skills = troop.getSkills();

		this.setTitle(GameApp.getInstance().getString(R.string.wxol_skill_1_text) + troop.getExperience() +")");

		List<Widget> items = this.list.getChildList();
		// Cards are only added, never removed: with 5 cards and 3 skills, cards 3 and 4 are
		// hidden. This keeps each card's index equal to its skill's index, which
		// SkillUpdateHandler relies on.
		while (items.size() < skills.length)
		{
			SkillItem item = new SkillItem();
			this.list.add( item );
		}

		for (int idx = 0; idx < items.size(); ++idx)
		{
			SkillItem item = (SkillItem)items.get(idx);

			if (idx < skills.length)
			{
				item.setSkill(skills[idx]);
				item.setVisible(true);
			}
			else
			{
				item.setVisible(false);
			}
		}
	}

	// -------------------------------------------------------------------------
	// Inner Classes

	static class SkillItem extends Container
	{
		Widget icon;
		Label nameLabel;
		TextLabel2 descLabel;
		/**
		 * Current skill; setSkill sets it before any refresh or upgrade click reads it.
		 */
		SkillInfo skill;

		TextButton upgradeButton;
		final ClickListener upgradeHandler = new SkillUpgradeHandler(this);

		TextButton altUpgradeButton;
		final ClickListener altUpgradeHandler = new SkillAltUpgradeHandler(this);

		SkillItem()
		{
			this.setBackground( SkillScreen.instance.background );

			this.setLayout( LayoutStyle.VERTICAL );
			this.setMargin( 6 );
			this.setSpacing( 5 );
			this.setPadding( 2 );
			this.setSize( 240, 200 );

			Container row = new Container( LayoutStyle.ABSOLUTE );
			row.setFillWidth( true );
			row.setHeight( 50 );

			this.icon = new Widget();
			this.icon.setAutoSize(true);
			this.icon.setBackground(IconDrawable.createSingle(R.drawable.skin_skill_icon_box));
			this.icon.setSpacing(5);
			this.icon.setPadding(2);
			row.add(icon);

			this.nameLabel = new Label("", -1, 20);
			this.nameLabel.setAlign(Align.Center, VAlign.Center);
			row.add(this.nameLabel);

			this.add( row );

			this.descLabel = new TextLabel2( "", 0xFF00EB61, 18 );
			this.descLabel.setFillWidth( true );
			this.descLabel.setAutoSize( true );
			this.add( this.descLabel );

			// The bottom row puts the upgrade button at bottom-left and the alt upgrade button at
			// bottom-right.
			row = new Container( LayoutStyle.ABSOLUTE );
			row.setFillWidth( true );
			row.setHeight( 50 );
			row.setAlign(Align.Center, VAlign.Bottom);

			this.upgradeButton = new TextButton(GameApp.getInstance().getString(R.string.wxol_skill_2_text), -1, 20 );
			this.upgradeButton.setAlign(Align.Left, VAlign.Bottom);
			this.upgradeButton.setPadding(12, 6);
			this.upgradeButton.setClickListener( this.upgradeHandler );
			row.add( this.upgradeButton );

			this.altUpgradeButton = new TextButton(GameApp.getInstance().getString(R.string.wxol_skill_7_text), -1, 20 );
			this.altUpgradeButton.setAlign(Align.Right, VAlign.Bottom);
			this.altUpgradeButton.setPadding(12, 6);
			this.altUpgradeButton.setClickListener( this.altUpgradeHandler );
			row.add( this.altUpgradeButton );

			this.add( row );
		}

		void setSkill( SkillInfo info )
		{
			this.skill = info;

			refreshInfo();
		}

		void updateButtons(boolean b )
		{
			upgradeButton.setEnabled(false);
			altUpgradeButton.setEnabled(false);
		}

		void refreshInfo()
		{
			Army army = CharacterManager.instance.getArmy();

			// Effective level is the base level plus 1000 per Zhuan, so level 60 with Zhuan 2
			// gives 2060.
			short level = army.getMembers()[ 0 ].getLevel();
			if( army.getMembers()[ 0 ].getZhuan() >= 1 )
			{
				level += army.getMembers()[ 0 ].getZhuan() * 1000;
			}

			// A need level of zero or less never counts as met, so such skills keep both buttons
			// disabled.
			boolean isLevelOk = ((this.skill.getNeedLevel() > 0) && level >= this.skill.getNeedLevel()); // 级别满足需求

			boolean isExperienceOk = false;

			// Type 1 skills are paid with army money and all others with experience; both are
			// compared against getNeedSpend.
			if(this.skill.getType() == 1)
			{
				if(army.getMoney() >= this.skill.getNeedSpend())
				{
					isExperienceOk = true;
				}
			}
			else if(army.getExperience() >= this.skill.getNeedSpend()) // 经验满足需求
			{
				isExperienceOk = true;
			}

			icon.setImage( new ImageSource( ImageCache.load( skill.getIcon() ) ) );

			nameLabel.setText(this.skill.getSkillName()+" ("+this.skill.getLevel()+GameApp.getInstance().getString(R.string.wxol_forge_12_text)+")");
			StringBuilder sb = new StringBuilder( this.skill.getSkillDesc() );
			// Requirement text appears only when a need level is set. Each unmet value is wrapped
			// in the @{...} color markup, and the color is switched back after it.
			if( this.skill.getNeedLevel() > 0 ) //有等级限制
			{
				sb.append( "\n@{#FFFFFFFF}" + GameApp.getInstance().getString(R.string.wxol_skill_3_text) + "\n" );
				sb.append( " " + GameApp.getInstance().getString(R.string.wxol_skill_4_text) );
				if( isLevelOk )
				{
					sb.append( this.skill.getNeedLevel() ).append(GameApp.getInstance().getString(R.string.wxol_forge_12_text));
				}
				else
				{
					sb.append( "@{#FFFF0000}" ).append( this.skill.getNeedLevel() ).append("@{#FFFFFFFF}"+GameApp.getInstance().getString(R.string.wxol_forge_12_text));
				}
				
				if( isExperienceOk ) // 经验充足
				{
					if(this.skill.getType() == 1)
					{
						sb.append( ","+GameApp.getInstance().getString(R.string.wxol_real_money_text)
								+"" );
						sb.append( this.skill.getNeedSpend() );
					}
					else
					{
						sb.append( ","+GameApp.getInstance().getString(R.string.wxol_experience_text)+"" ).append( this.skill.getNeedSpend() ).append(
							GameApp.getInstance().getString(R.string.wxol_skill_5_text));
					}
				}
				else
				{
					if(this.skill.getType() == 1)
					{
						sb.append( ","+GameApp.getInstance().getString(R.string.wxol_real_money_text)+"@{#FFFF0000}" ).append( this.skill.getNeedSpend() );
					}
					else
					{
						sb.append( ","+GameApp.getInstance().getString(R.string.wxol_experience_text)+"@{#FFFF0000}" ).append( this.skill.getNeedSpend() ).append(
							"@{#FFFFFFFF}"+GameApp.getInstance().getString(R.string.wxol_skill_5_text));
					}
				}
			}
			else if(skill.getNeedLevel() == 0)
			{
				sb.append( "\n@{#FFFFFFFF}" + GameApp.getInstance().getString(R.string.wxol_skill_6_text) );
			}
			descLabel.setText(sb.toString());

			this.upgradeButton.setEnabled( isLevelOk && isExperienceOk ); // 屏蔽等级、经验满足按钮
			this.altUpgradeButton.setEnabled( isLevelOk && isExperienceOk ); // 屏蔽等级、经验满足按钮
		}

		/**
		 * Runs the same checks as refreshInfo but touches only the buttons, for refreshes where
		 * the skill itself has not changed.
		 */
		void refreshButtons()
		{
			Army army = CharacterManager.instance.getArmy();

			short level = army.getMembers()[ 0 ].getLevel();
			if( army.getMembers()[ 0 ].getZhuan() >= 1 )
			{
				level += army.getMembers()[ 0 ].getZhuan() * 1000;
			}

			boolean isLevelOk = ((this.skill.getNeedLevel() > 0) && level >= this.skill.getNeedLevel()); // 级别满足需求

			boolean isExperienceOk = false;

			if(this.skill.getType() == 1)
			{
				if(army.getMoney() >= this.skill.getNeedSpend())
				{
					isExperienceOk = true;
				}
			}
			else if(army.getExperience() >= this.skill.getNeedSpend()) // 经验满足需求
			{
				isExperienceOk = true;
			}

			this.upgradeButton.setEnabled( isLevelOk && isExperienceOk ); // 屏蔽等级、经验满足按钮
			this.altUpgradeButton.setEnabled( isLevelOk && isExperienceOk ); // 屏蔽等级、经验满足按钮
		}
	}

	/**
	 * Image that stretches the cached bitmap with id 11 over each card; draw requires loadBitmap
	 * to have run first.
	 */
	private static class BackgroundDrawer extends Image
	{
		private Bitmap bitmap = null;

		@Override
		public void draw( Canvas canvas, Widget c )
		{
			canvas.drawBitmap( this.bitmap, null, c.getBounds(), null );
		}

		void loadBitmap()
		{
			// Loading only when null keeps one cache reference per show, matched by one release.
			if (this.bitmap == null)
			{
				this.bitmap = ImageCache.load( 11 );
			}
		}

		void releaseBitmap()
		{
			if (this.bitmap != null)
			{
				ImageCache.release( 11 );
				this.bitmap = null;
			}
		}
	}
}
