/*
 * Builds a scrolling list of units grouped into level rows from a UnitGrid roster fetched from the
 * server. While roster is null, onFrame sends an 8276 request; RoleScreenPacketHandler stores the
 * 8277 reply in roster and calls onFrame again, which rebuilds every row. The lists roles and
 * rowPanels hold one entry per unit panel in the same order, so removeRole can find a unit's panel
 * by index when an 8279 reply arrives. onClose clears both lists and the roster, so the next
 * opening fetches again.
 */
package game.actor;

import com.game.app.GameApp;
import com.game.app.R;

import java.util.ArrayList;

public class RoleSelectScreen extends Group {
	/**
	 * Button captions: index 1 for a locked unit, index 0 otherwise.
	 */
	private static final String roleNames[] = {
		GameApp.getInstance().getString(R.string.wxol_role_15_text), 
		GameApp.getInstance().getString(R.string.wxol_role_8_text)
	};
	public static RoleSelectScreen instance = new RoleSelectScreen();
	
	private int rowHeight, cellWidth;
	UnitGrid roster;
	/**
	 * roles and rowPanels must keep the same length and order; every add and remove touches both
	 * at the same index.
	 */
	private ArrayList<UnitInfo> roles=new ArrayList<>();
	private ArrayList<Container> rowPanels = new ArrayList<>(); 
	private ClickListener packetHandler = new RoleScreenPacketHandler(this);
	private Container listPanel;
	private ListBox scrollPanel;
	private Container infoPanel;
    private Label levelLabel;
    private Label countLabel;
	
	private RoleSelectScreen() {
		setLayoutSize(80, 80);
		setStyle(FrameStyle.DEFAULT);
		setAlign(Align.Center, VAlign.Center);
		setTitle(GameApp.getInstance().getString(R.string.wxol_role_16_text));
		
		listPanel = new Container();
		listPanel.setFillParent(true);
		listPanel.setLayout(LayoutStyle.VerticalFill);
		addChild(listPanel);
		
		scrollPanel = new ListBox();
		scrollPanel.setLayoutSize(100, 90);
		scrollPanel.setScrollable(true);
		listPanel.addChild(scrollPanel);
		
		infoPanel = new Container();
		infoPanel.setFillParent(true);
		listPanel.addChild(infoPanel);
		
        levelLabel = new Label(GameApp.getInstance().getString(R.string.wxol_role_20_text) + "0");
        levelLabel.setBold(true);
        levelLabel.setAlign(Align.Left, VAlign.Center);
        levelLabel.setFontSize(20);
        levelLabel.setPadding(15, 0, 0, 0);
        levelLabel.setTextColor(0xFF42FF00);
        infoPanel.addChild(levelLabel);
        
        Label title = new Label(GameApp.getInstance().getString(R.string.wxol_role_17_text), 0xFFFFFFFF, 20);
        title.setBold(true);
        title.setAlign(Align.Center, VAlign.Center);
        infoPanel.addChild(title);
        
        Army army = CharacterManager.instance.getArmy();
        countLabel = new Label(GameApp.getInstance().getString(R.string.wxol_role_18_text) + 
        		(army.getMembers().length - 1) + "/" + army.getMaxMembers());
        countLabel.setBold(true);
        countLabel.setAlign(Align.Right, VAlign.Center);
        countLabel.setFontSize(20);
        countLabel.setPadding(0, 0, 15, 0);
        countLabel.setTextColor(0xFFFFF000);
        infoPanel.addChild(countLabel);
        
        addListener(ListRequestEvent.forOpcode((short)8277), packetHandler);
        addListener(ListRequestEvent.forOpcode((short)8279), packetHandler);
	}
	
	/**
	 * Matches on template id and removes only the first match; when none matches nothing changes.
	 */
	void removeRole(UnitInfo role) {
		boolean found=false;
		int index = 0;
		for (int i=0,size = roles.size(); i < size; i++) {
			UnitInfo info = roles.get(i);
			if (info.getTemplateId() == role.getTemplateId()) {
				found = true;
				index = i;
				break;
			}
		}
		if (found) {
			Container rowPanel = rowPanels.get(index);
			Container cellPanel = rowPanel.getParent();
			cellPanel.removeChild(rowPanel);
			// An emptied cell gets the same placeholder label onFrame uses for a row with no
			// units.
			if (cellPanel.getChildren().length == 0) {
				Label label = new Label(GameApp.getInstance().getString(R.string.wxol_role_19_text), 0xFFFFFFFF, 18);
				label.setItalic(true);
				label.setWrap(true);
				label.setPadding(50,0,0,0);
				label.setTextVAlign(VAlign.Center);
				cellPanel.addChild(label);
			}
			// Both lists drop the same index so they stay aligned for later lookups.
			rowPanels.remove(index);
			roles.remove(index);
			
			Army army = CharacterManager.instance.getArmy();
			countLabel.setText(GameApp.getInstance().getString(R.string.wxol_role_18_text) +
					(army.getMembers().length - 1) + "/" + army.getMaxMembers());
		}
	}
	
	/**
	 * Uses the cellWidth set by onFrame, so it must run after that computation. A unit with
	 * quality 0 gets no button; otherwise the button is disabled when the unit's attack value
	 * exceeds the army's max level or its defense exceeds the army capacity.
	 */
	private Container createRolePanel(UnitInfo role) {
		Container panel = new Container();
		panel.setPadding(0, 5, 0, 0);
		panel.setFillHeight(true);
		panel.setWidth(cellWidth);
		RoleTipPopup tip = new RoleTipPopup(panel);
		tip.setRole(role);
		panel.setClickListener(tip);
		panel.setLayout(LayoutStyle.Horizontal);
		Widget widget = new Widget();
		widget.setSize(56, 56);
		widget.setVAlign(VAlign.Center);
		widget.setPadding(0, 10, 0, 0);
		// The unit's speed value is used as the image id.
		widget.setImage(new ImageSource(ImageCache.load(role.getSpeed())));
		panel.addChild(widget);
		
		Container container = new Container();
		container.setLayoutSize(60, 100);
		container.setLayout(LayoutStyle.VerticalFill);
		panel.addChild(container);
		
		Label label = new Label(role.getName());
		label.setLayoutSize(100, 33);
		label.setTextColor(0xFFFFFFFF);
		label.setFontSize(20);
		label.setTextAlign(Align.Center);
		container.addChild(label);
		
		label = new Label(GameApp.getInstance().getString(R.string.wxol_battle_6_text) + GameActor.professionName(role.getType()));
		label.setLayoutSize(100, 33);
		label.setTextColor(0xFF00CCFF);
		label.setFontSize(18);
		label.setTextAlign(Align.Center);
		container.addChild(label);
		
		if (role.getQuality() > 0) {
			IconLabel button = new IconLabel(role.isLocked() ? roleNames[1] : roleNames[0]);
			button.setSize(60, 30);
			button.setAlign(Align.Center);
			button.setVAlign(VAlign.Center);
			int level = role.getAttack();
			Army army = CharacterManager.instance.getArmy();
			if (level > army.getMaxLevel()) {
				button.setEnabled(false);
			} else if (role.getDefense() > army.getCapacity()) {
				button.setEnabled(false);
			}
			// Only an enabled button gets a RoleSendListener, so a disabled one sends nothing.
			if (button.isEnabled()) {
				button.setClickListener(new RoleSendListener(role));
			}
			container.addChild(button);
		}
		return panel;
	}
	
	@Override
	public void onClose() {
		scrollPanel.clear();
		rowPanels.clear();
		roles.clear();
		roster = null;
	}
	
	@Override
	public void onFrame() {
		Army army = CharacterManager.instance.getArmy();
		if (roster == null) {
			// First pass only requests the roster; the screen is built when the 8277 reply calls
			// onFrame again.
			TimedPopupManager.add((short)8276, (short)8277);
			Packet packet = Packet.createRequest((short)8276);
			GameApp.getInstance().getConnection().send(packet);
		} else {
	        levelLabel.setText(GameApp.getInstance().getString(R.string.wxol_role_20_text) + army.getCapacity());
			scrollPanel.clear();
			rowPanels.clear();
			roles.clear();
			// Example: a toolbar height of 600 gives 480, then 384, then a row height of 128; a
			// width of 1000 gives 800 - 30 = 770 and a cell width of 770 / 4 - 10 = 182.
			rowHeight = Toolbar.instance.getHeight() * 80 / 100;
			rowHeight = rowHeight * 80 / 100;
			rowHeight = rowHeight / 3;
			int width = Toolbar.instance.getWidth() * 80 / 100;
			width -= 30;
			cellWidth = width / 4;
			cellWidth -= 10;
			if (roster != null) {
				UnitInfo[][] units = roster.getUnits();
				int totalHeight = units.length * (rowHeight + 6);
				// Rows are added from the last level index down, so the highest index is listed
				// first.
				for (int i = units.length - 1; i >= 0; i--) {
					Container row = new Container();
					row.setHeight(rowHeight);
					row.setPadding(15, 5, 0, 0);
					row.setWidth(width);
					row.setLayout(LayoutStyle.Vertical);
					scrollPanel.addChild(row);
					
					Container container = new Container();
					container.setFillParent(true);
					container.setSpacing(10);
					container.setLayout(LayoutStyle.HorizontalFill);
					row.addChild(container);
					
					Label label = new Label(GameApp.getInstance().getString(R.string.wxol_role_21_text) + roster.getLevels()[i], 0xFF00FF00, 18);
					label.setBold(true);
					label.setVAlign(VAlign.Center);
					container.addChild(label);
					
					Widget widget = new Widget();
					widget.setWidth(1);
					widget.setPadding(10, 0, 0, 0);
					widget.setContent(new ColorFill(0xFF9D652C));
					widget.setVAlign(VAlign.Center);
					container.addChild(widget);
					
					container = new Container();
					container.setLayoutSize(100, 90);
					row.addChild(container);
					container.setLayout(LayoutStyle.Horizontal);

					// A null or empty unit row shows the placeholder label instead of unit panels.
					if (units[i] == null || units[i].length == 0) {
						label = new Label(GameApp.getInstance().getString(R.string.wxol_role_19_text), 0xFFFFFFFF, 18);
						label.setItalic(true);
						label.setWrap(true);
						label.setPadding(50,0,0,0);
						label.setTextVAlign(VAlign.Center);
						container.addChild(label);
					} else {
						for (int j = 0; j < units[i].length; j++) {
							// Each unit is appended to roles and rowPanels together, keeping the
							// two lists aligned.
							roles.add(units[i][j]);
							Container cell = createRolePanel(units[i][j]);
							rowPanels.add(cell);
							container.addChild(cell);
						}
					}
				}
			}
			countLabel.setText(GameApp.getInstance().getString(R.string.wxol_role_18_text) +
					(army.getMembers().length - 1) + "/" + army.getMaxMembers());
		}
	}
}
