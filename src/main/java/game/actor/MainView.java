/*
 * A single full-screen view on the low layer that holds the Toolbar. Its width and height are read
 * from GameApp on every call instead of being laid out.
 */
package game.actor;

import com.game.app.GameApp;

/**
 * 主界面：低层里铺满全屏，上面是工具栏；地图场景画在它下面。隐藏时（换地图）Gate.MAIN 关闭。
 */
public final class MainView extends Node {

	public static final MainView instance = new MainView();

	private MainView() {
		setLayer(ViewLayer.LayerLevel.low);
		setFillParent(true);
		addChild(Toolbar.instance);
	}

	@Override
	public boolean isOpen() {
		// Being in the layer is not enough: a hidden view reports itself closed, so any Node gated
		// on it closes at its next update.
		return super.isOpen() && visible;
	}

	@Override
	public int getWidth() {
		return GameApp.getInstance().getWidth();
	}

	@Override
	public int getHeight() {
		return GameApp.getInstance().getHeight();
	}

	/** 换地图前：关掉中层的窗口。 */
	public void resetView() {
		ViewManager.getInstance().getMidLayer().clear();
	}
}
