/*
 * Modal full-screen overlay with centered loading text; reset restores that text, and the
 * constructor calls it to set it.
 */
package game.actor;

/**
 * 换地图时盖住全屏的“加载中”，新地图到达时关闭。
 */
public final class LoadingOverlay extends Window {

	public static final LoadingOverlay instance = new LoadingOverlay();

	private final Label text = new Label("", -1, 24);

	private LoadingOverlay() {
		setModal(true);
		setFillParent(true);
		setBackground(new ColorFill(0xFF101820));
		text.setAlign(Align.Center, VAlign.Center);
		addChild(text);
		reset();
	}

	public void reset() {
		text.setText("加载中…");
	}
}
