/*
 * Single-value enum naming the frame look passed to setStyle.
 */
package game.actor;

/**
 * 窗口或面板的边框样式。
 */
public enum FrameStyle {
	DEFAULT
}
