/*
 * Click handler that closes the dialog it was built with and consumes the event.
 */
package game.actor;

class NpcDialogCloser implements ClickListener {
	final NpcDialog dialog;

	NpcDialogCloser(NpcDialog owner) {
		dialog = owner;
	}

	@Override
	public void onClick(ClickEvent e) {
		dialog.close();
		e.consume();
	}
}
