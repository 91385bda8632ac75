package game.actor;

import com.game.app.GameApp;

class AddCountClickListener implements ClickListener {
    final RankPanel panel;

    AddCountClickListener(RankPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(ClickEvent event) {
        PataInfo info = new PataInfo();
        // The request carries only the first character's actor id; nothing on screen changes
        // here.
        info.setPlayerId(CharacterManager.instance.getArmy().getActors()[0].getActorID());
        info.addFlags(0x1);
        Packet packet = Packet.createRequest((short) 17928);
        packet.encodeBody(info);
        GameApp.getInstance().getConnection().send(packet);
        event.consume();
    }
}
