/*
 * A singleton container that counts as showing only while it is visible and has a parent.
 */
package game.actor;

/**
 * A talk box that stands in the toolbar (Toolbar.setDialogVisible); the player walking away hides
 * it when it may be closed.
 */
public final class Dialog extends Container {

	public static final Dialog instance = new Dialog();

	private Dialog() {
	}

	/** In the toolbar and visible. */
	public boolean isShowing() {
		// Both conditions are needed: a visible dialog that is not attached to the toolbar does
		// not count as showing.
		return visible && parent != null;
	}

	public boolean isCloseable() {
		return true;
	}
}
