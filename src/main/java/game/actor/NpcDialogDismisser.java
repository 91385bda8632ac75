/*
 * Closes its dialog and consumes the event; addButton uses it when no handler is given.
 */
package game.actor;

class NpcDialogDismisser implements ClickListener {
	final NpcDialog dialog;

	NpcDialogDismisser(NpcDialog owner) {
		dialog = owner;
	}

	@Override
	public void onClick(ClickEvent e) {
		dialog.close();
		e.consume();
	}
}
