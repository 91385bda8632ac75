/*
 * Sends a bodiless 13074 request when clicked; ProgressPanel.refresh attaches it to the exchange
 * button only while the record is enabled.
 */
package game.actor;

import com.game.app.GameApp;

class ExchangeClickListener extends WidgetClickListener {
    final ProgressPanel panel;

    ExchangeClickListener(ProgressPanel panel) {
        super(panel);
        this.panel = panel;
    }

    @Override
    public void onClick(ClickEvent event) {
        Packet packet = Packet.createRequest((short) 13074);
        GameApp.getInstance().getConnection().send(packet);
        event.consume();
    }
}
