/*
 * Closes the shared RankPanel instance when clicked, then consumes the click event.
 */
package game.actor;

class CloseClickListener2 implements ClickListener {
    final RankPanel panel;

    CloseClickListener2(RankPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(ClickEvent event) {
        RankPanel.instance.close();
        event.consume();
    }
}
