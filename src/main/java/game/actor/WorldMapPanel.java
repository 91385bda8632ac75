/*
 * Full-screen modal world map that shows the army's map list in pages of at most 15 entries. On
 * open, refresh picks the page holding the current map, sets the page buttons, puts the player
 * marker at the current map's coordinates, and creates or reloads the MapWalker content. Tapping
 * an icon calls setSelectedId, which sets a target and direction bits. Each update frame, moveStep
 * then walks the sprite until it is within 15 pixels of the target, sends a map-change request,
 * opens the loading overlay and closes the map. The page listeners and MapWalker share playerX,
 * playerY, mode and the two buttons.
 */
package game.actor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.game.app.GameApp;
import com.game.app.R;

public class WorldMapPanel extends Window {
	/**
	 * Created eagerly when the class loads, and the constructor reads MainView's size, so
	 * MainView.instance must already exist by then.
	 */
	public static WorldMapPanel	instance = new WorldMapPanel();
	private int					selectedId;
	private SpritePlayer					mapView;
	int							playerX;
	int							playerY;
	private Widget		touchArea		= new Widget();
	IconLabel					switchButton	= new IconLabel();
	IconLabel					backButton	= new IconLabel();
	/**
	 * -100 means no target. A non-positive selection, onClose and arrival in moveStep all reset to
	 * it.
	 */
	private int					targetX			= -100;
	private int					targetY			= -100;
	/**
	 * 0 is the first page and 1 the second. refresh sets it from getPageIndex and the page
	 * listeners set it directly; MapWalker.onClick uses it to add 15 to icon indexes.
	 */
	public int					mode			= 0;
	/**
	 * Used as the window background on the first page; altHintLabel is used while the back button
	 * is visible.
	 */
	private ImageSource		hintLabel		= null;
	private ImageSource		altHintLabel	= null;

	private ClickListener			homeListener	= new MapCloseListener(this);
	private ClickListener			secondPageListener	= new SecondPageListener(this);
	private ClickListener			firstPageListener	= new FirstPageListener(this);
	private ClickListener			closeListener	= new MapDismissListener(this);


	private WorldMapPanel() {
		setModal(true);
		setSize(MainView.instance.getWidth(), MainView.instance.getHeight());

		touchArea.setSize(56, 56);
		touchArea.setHorizontalAlign(Align.Right);
		touchArea.setVAlign(VAlign.Top);
		touchArea.setClickListener(homeListener);
		addChild(touchArea);

		// The close listener is registered for events matched by this fixed opcode, so such an
		// event closes the map.
		addListener(ListRequestEvent.forOpcode((short) 12288), closeListener);

		switchButton = new IconLabel(GameApp.getInstance().getString(R.string.wxol_Qiehuan_text));
		switchButton.setSize(94, 30);
		switchButton.setHorizontalAlign(Align.Right);
		switchButton.setVAlign(VAlign.Bottom);
		switchButton.setBackground(new ImageSource(ImageCache.load(0x642)));
		switchButton.setClickListener(secondPageListener);
		addChild(switchButton);

		backButton = new IconLabel(GameApp.getInstance().getString(R.string.wxol_Back_text));
		backButton.setSize(94, 30);
		backButton.setHorizontalAlign(Align.Left);
		backButton.setVAlign(VAlign.Bottom);
		backButton.setBackground(new ImageSource(ImageCache.load(0x642)));
		backButton.setClickListener(firstPageListener);
		addChild(backButton);

		// Both page buttons start hidden; refresh and the page listeners decide which one shows.
		switchButton.setVisible(false);
		backButton.setVisible(false);

		// These two images are released in onClose whenever a background is set at that point.
		hintLabel = new ImageSource(ImageCache.load(7000));
		hintLabel.setScaleMode((byte)0);

		altHintLabel = new ImageSource(ImageCache.load(7001));
		altHintLabel.setScaleMode((byte)0);
	}

	/**
	 * Linear search that returns the first entry whose base id matches, or -1 when none does or
	 * the list is empty.
	 */
	private int indexOfMapId(int mapid) {

		int index;

		IdListRecord[] entries = CharacterManager.instance.getArmy().getMapEntries();
		for (index = 0; index < entries.length; index++)
			if (entries[index].getBaseId() == mapid)
				return index;

		return -1;
	}

	/**
	 * Gives the page listeners access to the private lookup.
	 */
	static int findMapIndex(WorldMapPanel panel, int mapid) {
		return panel.indexOfMapId(mapid);
	}

	public void setSelectedId(int id) {
		byte dir = 0;
		selectedId = id;
		// An id of 0 or less clears the target and stops the walker.
		if (selectedId > 0) {
			int cacheIndex = indexOfMapId(selectedId);
			if (cacheIndex > -1) {

				IdListRecord infos[] = CharacterManager.instance.getArmy().getMapEntries();

				targetX = infos[cacheIndex].getSecondaryIds()[0];
				targetY = infos[cacheIndex].getSecondaryIds()[1];
				MapWalker walker = (MapWalker)getContent();
				// The walker's last point is set to the target so computeSteps measures the
				// distance to it.
				walker.lastX = targetX;
				walker.lastY = targetY;
				// Bits mean 1 left, 2 right, 4 up and 8 down, with a 10-pixel dead zone per axis.
				// For player 100,200 and target 50,195, 100 > 60 sets 1; 200 lies within 185 to
				// 205, so dir stays 1.
				if (playerX > targetX + 10) {
					dir = 1;
					if (playerY > targetY + 10)
						dir |= 4;
					else if (playerY < targetY - 10)
						dir |= 8;
				}
				else if (playerX < targetX - 10) {
					dir = 2;
					if (playerY > targetY + 10)
						dir |= 4;
					else if (playerY < targetY - 10)
						dir |= 8;
				}
				else if (playerY > targetY + 10)
					dir = 4;
				else if (playerY < targetY - 10)
					dir = 8;
				walker.setDirection(dir);
			}
			else {
                // An unlisted map only shows a message, but selectedId still keeps the new id.
                NpcDialog.showMessage(GameApp.getInstance().getString(R.string.wxol_map_unopened));
			}
		}
		else {
			targetX = -100;
			targetY = -100;
			((MapWalker)getContent()).setDirection((byte)0);
		}
	}

	@Override
	public void onOpen() {
		// refresh runs first because it creates the MapWalker content that later steps cast and
		// use.
		refresh();
		if (mapView == null)
			createMapView();
		super.onOpen();
	}

	@Override
	public void onClose() {
		// Resets the target, stops the walker and drops the sprite so the next open recreates it.
		super.onClose();
		targetX = -100;
		targetY = -100;
		((MapWalker)getContent()).setDirection((byte)0);
		mapView = null;
		if(getBackground() != null) {
			setBackground(null);
			ImageCache.release(7000);
			ImageCache.release(7001);
		}
	}

	public void updateHint() {
		if (backButton.isVisible()) {
			setBackground(altHintLabel);
		}
		else {
			setBackground(hintLabel);
		}
	}

	public void refresh() {
		mode = instance.getPageIndex();
		if (mode == 0) {
			// The switch button appears only with 16 or more entries, since that is when a second
			// page exists.
			if (CharacterManager.instance.getArmy()
					.getMapEntries().length >= 16)
				switchButton.setVisible(true);
			backButton.setVisible(false);
		}
		else if (mode == 1) {
			backButton.setVisible(true);
			switchButton.setVisible(false);
		}
		updateHint();

		IdListRecord[] mapInfo = CharacterManager.instance
				.getArmy().getMapEntries();
		int mapid = GameScene.mapInfo.getMapId();
		int i = indexOfMapId(mapid);

		if (i > -1) {
			playerX = mapInfo[i].getSecondaryIds()[0];
			playerY = mapInfo[i].getSecondaryIds()[1];
		}

		if (getContent() == null) {
			MapWalker walker = new MapWalker();
			// The walker is both the window's content and its click listener, so taps reach its
			// icon hit test.
			setClickListener(walker);
			setContent(walker);
			// The highlight index is page-local: list index 17 on page 1 gives 2. An unlisted map
			// gives -1 or -16, which matches no icon.
			walker.selectedIndex = (byte)(i - 15 * mode);
		}
		else {
			MapWalker walker = (MapWalker)getContent();
			walker.loadIcons(getPageIndex());
			walker.selectedIndex = (byte)(i - 15 * mode);
		}
	}

	/**
	 * Returns 1 whenever the current map id matches an entry at index 15 or later, and 0
	 * otherwise.
	 */
	public int getPageIndex() {
		int mapid = GameScene.mapInfo.getMapId();
		IdListRecord[] mapInfo = CharacterManager.instance.getArmy()
				.getMapEntries();
		for (int i = 0; i < mapInfo.length; i++) {
			if (mapid == mapInfo[i].getBaseId() && i >= 15) {
				return 1;
			}
		}
		return 0;
	}

	public void createMapView() {
		Army army = CharacterManager.instance.getArmy();
		// The sprite uses the first army member's appearance, starts in action 0 and is mirrored.
		mapView = new SpritePlayer(army.getMembers()[0].getAppearance());
		mapView.setAction(0, 0, null);
		mapView.setMirrored(true);
	}

	// Draws the map icons and walks the player sprite towards the selected map.
	class MapWalker extends Image implements ClickListener {

		/**
		 * Pixels moved per frame on each axis, recomputed by computeSteps every step.
		 */
		private int stepX;
		private int stepY;
		private byte moveDirs;
		private byte lastDir;
		/**
		 * Point the walker heads for, used only to scale the steps; -100 while idle.
		 */
		private int lastX;
		private int lastY;
		private Bitmap[] normalIcons;
		private Bitmap[] selectedIcons;
		private short[][] iconPositions;
		/**
		 * Page-local index of the highlighted icon.
		 */
		private byte selectedIndex;
		private Paint paint = new Paint();

		public MapWalker() {
			loadIcons(instance.getPageIndex());
		}

		private void computeSteps() {
			int absX = Math.abs(playerX - lastX);
			int absY = Math.abs(playerY - lastY);
			// The longer axis moves 8 and the other moves in proportion, with at least 1 while it
			// is more than 7 away. For dx 100 and dy 10, stepX is 8 and stepY is 8*10/100 = 0,
			// which is raised to 1.
			if (absX / 8 < absY / 8) {
				stepY = 8;
				stepX = (byte)(stepY * absX / absY);
				if (absX > 7 && stepX < 1)
					stepX = 1;
			}
			else {
				stepX = 8;
				stepY = (byte)(stepX * absY / absX);
				if (absY > 7 && stepY < 1)
					stepY = 1;
			}
		}

		@Override
		public void update() {
			// The sprite animates every frame, but moves only while a direction bit is set.
			if (mapView != null) {
				mapView.advance(0);
			}
			if (moveDirs > 0)
				moveStep();
		}

		/**
		 * moveDirs is cleared first. Only the first matching bit picks the animation, but every
		 * bit in dirs is kept. Left mirrors the walk, right does not.
		 */
		public void setDirection(byte dirs) {
			moveDirs = 0;
			if (mapView == null)
				createMapView();
			if ((dirs & 1) != 0) {
				if ((moveDirs & 2) != 0)
					moveDirs -= 2;
				lastDir = 0;
				mapView.setMirrored(lastDir == 0);
				if (mapView.action != 1)
					mapView.setAction(1, 0, null);
			}
			else if ((dirs & 2) != 0) {
				if ((moveDirs & 1) != 0)
					moveDirs--;
				lastDir = 1;
				mapView.setMirrored(lastDir == 0);
				if (mapView.action != 1)
					mapView.setAction(1, 0, null);
			}
			else if ((dirs & 4) != 0) {
				if ((moveDirs & 8) != 0)
					moveDirs -= 8;
				// Vertical moves leave lastDir and the mirroring unchanged, so the sprite keeps
				// its last facing.
				if (mapView.action != 1)
					mapView.setAction(1, 0, null);
			}
			else if ((dirs & 8) != 0) {
				if ((moveDirs & 4) != 0)
					moveDirs -= 4;
				if (mapView.action != 1)
					mapView.setAction(1, 0, null);
			}
			else if (dirs == 0) {
				// Zero dirs stop the walk, return the sprite to action 0 and clear the last point.
				moveDirs = 0;
				mapView.setAction(0, 0, null);
				lastX = -100;
				lastY = -100;
			}
			moveDirs |= dirs;
		}

		public void loadIcons(int page) {

			IdListRecord[] mapInfo = CharacterManager.instance
					.getArmy().getMapEntries();
			// Page 0 covers the first 15 entries or fewer, and page 1 covers entries from index 15
			// on. With 20 entries, page 0 has 15 icons and page 1 has 5.
			int perPage = 15;
			int offset;
			if (page == 0) {
				offset = 0;
				if (mapInfo.length <= 15)
					perPage = mapInfo.length;
			}
			else {
				offset = 15;
				perPage = mapInfo.length - 15;
			}

			normalIcons = new Bitmap[perPage];
			selectedIcons = new Bitmap[perPage];
			iconPositions = new short[perPage][];

			for (int i = offset, j = 0; i < mapInfo.length; i++) {
				normalIcons[j] = ImageCache.load(mapInfo[j + offset]
						.getPrimaryIds()[0]);
				selectedIcons[j] = ImageCache.load(mapInfo[j + offset]
						.getPrimaryIds()[1]);
				iconPositions[j] = mapInfo[j + offset]
						.getSecondaryIds();
				// The loop stops after the fifteenth icon, keeping page 0 within its 15-slot
				// arrays when the list is longer.
				if (j >= 14)
					break;
				++j;
			}

		}

		@Override
		public void draw(Canvas g, Widget c) {
			// Icons are drawn at their stored coordinates, and the selected one uses its second
			// bitmap.
			for (int i = 0; i < normalIcons.length; i++) {
				if (selectedIndex == i)
					g.drawBitmap(selectedIcons[i], iconPositions[i][0], iconPositions[i][1], paint);
				else
					g.drawBitmap(normalIcons[i], iconPositions[i][0], iconPositions[i][1], paint);
			}

			// The sprite is drawn last so it sits over the icons.
			if (mapView != null)
				mapView.draw(g, playerX, playerY, 0, 0, null);
		}

		@Override
		public void onClick(ClickEvent e) {
			int offset = 0;
			TouchEvent touch = (TouchEvent)e;
			int x = touch.x;
			int y = touch.y;
			// Hit test with strict bounds against the normal bitmap size; the first matching icon
			// wins.
			for (int i = 0; i < normalIcons.length; ++i)
				if (x > iconPositions[i][0]
						&& x < iconPositions[i][0] + normalIcons[i].getWidth()
						&& y > iconPositions[i][1]
						&& y < iconPositions[i][1]
								+ normalIcons[i].getHeight()) {

					IdListRecord[] mapInfo = CharacterManager.instance
							.getArmy().getMapEntries();
					// On page 1 the offset 15 turns a page index into a list index, so icon 3 maps
					// to entry 18.
					int cacheIndex = instance.mode == 1 ? 15 : offset;
					short mapid = mapInfo[i + cacheIndex].getBaseId();
					selectedIndex = (byte)i;

					setSelectedId(mapid);
					break;
				}
			e.consume();
		}

		public void moveStep() {
			// Steps are recomputed from the current position each frame, so the ratio follows the
			// remaining distance.
			computeSteps();
			int x = playerX;
			int y = playerY;

			// The horizontal and vertical bits are applied in the same frame, giving diagonal
			// moves; a zero step on an axis drops that axis's bit.
			if ((moveDirs & 1) != 0) {
				if (stepX > 0)
					x -= stepX;
				else
					--moveDirs;
			}
			else if ((moveDirs & 2) != 0) {
				if (stepX > 0)
					x += stepX;
				else
					moveDirs -= 2;
			}
			if ((moveDirs & 4) != 0) {
				if (stepY > 0)
					y -= stepY;
				else
					moveDirs -= 4;
			}
			else if ((moveDirs & 8) != 0) {
				if (stepY > 0)
					y += stepY;
				else
					moveDirs -= 8;
			}
			playerX = x;
			playerY = y;

			// Arrival means being strictly within 15 pixels of the target on both axes, which
			// clears every bit.
			if (playerX > targetX - 15 && playerX < targetX + 15 &&
					playerY > targetY - 15 && playerY < targetY + 15)
				moveDirs = 0;
			// When no bit is left, the walk ends: state is reset, and a request with the selected
			// id and mode 2 is sent. The loading overlay then opens, the main view is hidden and
			// the map closes.
			if (moveDirs == 0) {
				mapView.setAction(0, 0, null);
				lastX = -100;
				lastY = -100;
				targetX = -100;
				targetY = -100;
				stepX = stepY = 0;

				Packet pkt = Packet.createRequest((short) 12289);
				MapChangeRequest data = new MapChangeRequest();
				data.setMapId((short)selectedId);
				data.setMode(2);
				pkt.encodeBody(data);
				GameApp.getInstance().getNetwork().send(pkt);

				LoadingOverlay.instance.reset();
				LoadingOverlay.instance.open();
				MainView.instance.resetView();
				MainView.instance.setVisible(false);
				WorldMapPanel.this.close();
			}
		}

	}
}
