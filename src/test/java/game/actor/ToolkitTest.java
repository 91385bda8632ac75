/*
 * Exercises the widget toolkit without a game host: widgets go into Node windows, frame lays them
 * out and draws them into a 960x540 bitmap, and tap touches them through ViewManager. Click
 * listeners append names to clicks, so each test checks which widget got each touch by the order
 * of that list. Every test leaves layers behind, which clear empties; the text-input and image
 * tests also start a GameApp activity and destroy it in finally.
 */
package game.actor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.game.app.GameApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The toolkit as the screens use it: layout, touches, list scrolling, text markup and text input. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolkitTest {

	private final ViewManager manager = ViewManager.getInstance();
	private final List<String> clicks = new ArrayList<String>();

	@After
	public void clear() {
		// ViewManager is a singleton, so windows left open would carry into the next test.
		manager.clearLayers();
	}

	/** Lays out and draws the layers into a 960x540 frame. */
	private Bitmap frame() {
		Bitmap bitmap = Bitmap.createBitmap(960, 540, Bitmap.Config.ARGB_8888);
		// Bounds are set before drawing, and windows are centred in them, so a 400x300 window
		// lands at (280, 120).
		manager.setBounds(0, 0, 960, 540);
		manager.draw(new Canvas(bitmap));
		return bitmap;
	}

	private TouchEvent tap(int x, int y) {
		TouchEvent event = new TouchEvent(x, y);
		manager.dispatchTouch(event);
		// A release at the same point completes the tap; the press event is returned because it
		// records the target.
		manager.release(new TouchEvent(x, y));
		return event;
	}

	private Widget box(String name, int w, int h, int argb) {
		Widget widget = new Widget(new ColorFill(argb), null);
		widget.setSize(w, h);
		widget.setClickListener(e -> clicks.add(name));
		return widget;
	}

	/** A 400x300 window, centred at (280, 120). */
	private Node window(LayoutStyle layout) {
		Node window = new Node();
		window.setSize(400, 300);
		window.setLayout(layout);
		return window;
	}

	@Test
	public void rowColumnFlowAndGridPlaceChildrenBySizeMarginAndAlign() {
		Node window = window(LayoutStyle.COLUMN);
		Container row = new Container(LayoutStyle.ROW);
		row.setFillWidth(true);
		row.setHeight(50);
		Widget a = box("a", 40, 20, 0), b = box("b", 60, 30, 0), fill = box("fill", 0, 10, 0);
		a.setMargin(5, 0, 0, 0);
		fill.setFillWidth(true);
		row.add(a);
		row.add(b);
		row.add(fill);
		Container flow = new Container(LayoutStyle.FLOW);
		flow.setSize(100, 100);
		Widget[] f = { box("f0", 40, 40, 0), box("f1", 40, 40, 0), box("f2", 40, 40, 0) };
		for (Widget w : f)
			flow.add(w);
		Widget percent = new Widget();
		percent.setLayoutSize(50, 10);
		percent.setAlign(Align.Right);
		window.add(row);
		window.add(flow);
		window.add(percent);
		window.open();
		frame();
		// Row children are centred in the 50 px row starting at 120: a, 20 tall, sits at 120 + 15
		// = 135, b at 130, fill at 140; a's 5 px margin moves it to x 285, and fill stretches from
		// 385 to the window's right edge at 680.
		assertEquals(new Rect(285, 135, 325, 155), a.getBounds());
		assertEquals(new Rect(325, 130, 385, 160), b.getBounds());
		assertEquals(new Rect(385, 140, 680, 150), fill.getBounds());
		// The flow wraps at 100 px: f0 and f1 take 80 px, and f2 would need 120, so it starts a
		// new row at y 210.
		assertEquals(new Rect(320, 170, 360, 210), f[1].getBounds());
		assertEquals(new Rect(280, 210, 320, 250), f[2].getBounds());
		// The percent size gives 50% of 400 by 10% of 300, which is 200x30, right-aligned to 680
		// below the flow.
		assertEquals(new Rect(480, 270, 680, 300), percent.getBounds());
		window.setSize(600, 300);
		frame();
		// At 600 wide the window spans 180 to 780, so the 300 px box runs from 480 to 780.
		assertEquals(new Rect(480, 270, 780, 300), percent.getBounds());

		// A grid of 2x2 equal cells fills row by row; hidden cells keep their place.
		WidgetGrid grid = new WidgetGrid(2, 2);
		grid.setSize(100, 100);
		for (int i = 0; i < 4; i++)
			grid.addChild(new Widget());
		grid.getChildList().get(0).setVisible(false);
		window.clear();
		window.add(grid);
		frame();
		// Cells are 50x50 from the grid's corner at (180, 120); the hidden cell 0 keeps the first
		// place, so cell 1 starts at 230.
		assertEquals(new Rect(230, 120, 280, 170), grid.getChildList().get(1).getBounds());
		assertEquals(new Rect(180, 170, 230, 220), grid.getChildList().get(2).getBounds());
	}

	@Test
	public void tapReachesTopmostVisibleEnabledWidgetAndLongPressTheRightClick() {
		Node window = window(LayoutStyle.ABSOLUTE);
		Widget under = box("under", 400, 300, 0);
		under.setOnRightClick(e -> clicks.add("under-hold"));
		TextButton top = new TextButton("OK");
		top.setSize(50, 50);
		top.setClickListener(e -> clicks.add("top"));
		window.add(under);
		window.add(top);
		window.open();
		frame();
		TouchEvent event = tap(300, 140);
		assertTrue(event.isConsumed());
		// top was added after under, so it lies on top and takes the press.
		assertSame(top, event.target);
		top.setVisible(false);
		// While hidden, and then while disabled, the button is passed over and under gets the
		// click.
		tap(300, 140);
		top.setVisible(true);
		top.setEnabled(false);
		tap(300, 140);
		TouchEvent hold = new TouchEvent(300, 140);
		hold.rightClick = true;
		manager.dispatchTouch(hold);
		manager.release(new TouchEvent(300, 140));
		// (10, 10) lies outside the window, so nothing consumes the tap.
		assertFalse(tap(10, 10).isConsumed());
		assertEquals(List.of("top", "under", "under", "under-hold"), clicks);
	}

	@Test
	public void tappingATabShowsItsPageAndTellsTheListener() {
		TabPanel tabs = new TabPanel();
		Widget page0 = new Widget(), page1 = new Widget();
		Label tab0 = new Label("0"), tab1 = new Label("1");
		tab0.setSize(100, 30);
		tab1.setSize(100, 30);
		tabs.addTab(tab0, page0);
		tabs.addTab(tab1, page1);
		tabs.setChangeListener(e -> clicks.add("changed " + tabs.getSelected()));
		Node window = window(LayoutStyle.ABSOLUTE);
		window.add(tabs);
		window.open();
		frame();
		// With tab0 at 280 to 380 and tab1 at 380 to 480, x 400 hits tab1.
		tap(400, 135);
		assertEquals(List.of("changed 1"), clicks);
		assertTrue(page1.isVisible() && tab1.isSelected());
		assertFalse(page0.isVisible() || tab0.isSelected());
	}

	@Test
	public void listScrollsByDragWithinItsContentAndClipsItems() {
		Node window = new Node();
		window.setSize(200, 100);
		ListBox list = new ListBox();
		list.setFillParent(true);
		int[] colors = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN };
		for (int i = 0; i < 5; i++) {
			Widget item = box("item" + i, 0, 50, colors[i]);
			item.setFillWidth(true);
			list.add(item);
		}
		window.add(list);
		window.open();
		frame();
		// The 200x100 window sits at (380, 220), so y 230 lies in item0 (220 to 270).
		tap(400, 230);
		// The -60 drag moves the content up 60 px: item0's top goes to 160 and item1 now covers
		// 210 to 260, so y 230 hits item1.
		MotionEvent drag = new MotionEvent(400, 300, 0, -60);
		manager.dispatchMotion(drag);
		assertTrue(drag.isConsumed());
		Bitmap shown = frame();
		tap(400, 230);
		assertEquals(List.of("item0", "item1"), clicks);
		assertEquals(160, list.getChildren()[0].getBounds().top);
		assertEquals(Color.GREEN, shown.getPixel(400, 225));
		// y 200 falls in item0 but above the list's top at 220, so it is clipped and left
		// transparent.
		assertEquals(Color.TRANSPARENT, shown.getPixel(400, 200));
		manager.dispatchMotion(new MotionEvent(400, 300, 0, -1000));
		// A large drag stops where the last item's bottom meets the window's bottom at 320.
		assertEquals(320, list.getChildren()[4].getBounds().bottom);
		list.scrollTo((byte) 0, (byte) 50);
		frame();
		// Fifty percent of the 150 px range (250 px of content minus a 100 px view) scrolls 75 px,
		// so item0's top is 220 - 75.
		assertEquals(220 - 75, list.getChildren()[0].getBounds().top);
	}

	@Test
	public void markupColoursRunsAndWrappedHeightIsKnownBeforeLayout() {
		TextLabel2 label = new TextLabel2("AB", Color.BLUE, 40);
		label.setWidth(120);
		// The height is read before any layout, so the label measures its wrapped text itself.
		int oneLine = label.getHeight();
		label.setText("@{#FFFF0000|AAAAAAAA}BBBB");
		assertTrue(label.getHeight() >= 3 * oneLine);
		label.setWidth(600);
		// @{#AARRGGBB|text} colours only that run, while @{#AARRGGBB} with no text recolours
		// everything after it.
		label.setText("@{#FFFF0000|AAA}BBB@{#FF00FF00}CCC");
		Node window = new Node();
		window.add(label);
		window.open();
		Bitmap shown = frame();
		Rect r = label.getBounds();
		float[] sumX = new float[3];
		int[] count = new int[3];
		for (int x = r.left; x < r.right; x++)
			for (int y = r.top; y < r.bottom; y++) {
				// Pixels are classed red, blue or green by loose thresholds, so antialiased edges
				// still count.
				int p = shown.getPixel(x, y), k = Color.red(p) > 200 && Color.green(p) < 60 ? 0
						: Color.blue(p) > 200 && Color.red(p) < 60 ? 1 : Color.green(p) > 200 && Color.red(p) < 60 ? 2 : -1;
				if (k >= 0) {
					sumX[k] += x;
					count[k]++;
				}
			}
		assertTrue(count[0] > 0 && count[1] > 0 && count[2] > 0);
		// The mean x of each colour rises from red to blue to green, in the order of AAA, BBB and
		// CCC.
		assertTrue(sumX[0] / count[0] < sumX[1] / count[1] && sumX[1] / count[1] < sumX[2] / count[2]);
	}

	@Test
	public void tappingATextFieldLetsTheUserTypeUpToItsMaxLength() {
		ActivityController<GameApp> app = Robolectric.buildActivity(GameApp.class).setup();
		try {
			TextField field = new TextField("old", -1, 18);
			field.setMaxLength(4);
			field.setWidth(100);
			field.setHeight(30);
			Node window = new Node();
			window.add(field);
			window.open();
			frame();
			// (480, 270) is the centre of the frame, where the centred field lies.
			tap(480, 270);
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			EditText input = (EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
			assertEquals("old", input.getText().toString());
			input.setText("typed text");
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Idling the main looper lets the positive button's handler update the field.
			shadowOf(Looper.getMainLooper()).idle();
			// The typed text is cut to the field's max length of 4.
			assertEquals("type", field.getText());
			field.setEnabled(false);
			tap(480, 270);
			// A disabled field opens no new dialog, so the latest dialog is still the first.
			assertSame(dialog, ShadowDialog.getLatestDialog());
		} finally {
			app.destroy();
		}
	}

	@Test
	public void imagesAreSharedUntilReleasedAndMissingOnesArePlaceholders() {
		ActivityController<GameApp> app = Robolectric.buildActivity(GameApp.class).setup();
		try {
			Bitmap first = ImageCache.load(93);
			assertSame(first, ImageCache.load(93));
			ImageCache.release(93);
			assertSame(first, ImageCache.load(93));
			ImageCache.release(93);
			ImageCache.release(93);
			// Loads and releases are counted: after three loads and one release the bitmap stays,
			// and only once the count reaches zero does a load return a new one.
			assertNotSame(first, ImageCache.load(93));
			Bitmap missing = ImageCache.load(-1);
			// An id with no image yields a 16x16 placeholder.
			assertArrayEquals(new int[] { 16, 16 }, new int[] { missing.getWidth(), missing.getHeight() });
		} finally {
			app.destroy();
		}
	}
}
