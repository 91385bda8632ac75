/*
 * Sends request 17923 with a fresh Tower that carries only the clicked floor's id, status 1 and
 * flags 0x1 and 0x2. FloorRow attaches it to rows whose status is nonzero.
 */
package game.actor;

import com.game.app.GameApp;

class RewardClickListener implements ClickListener {
    final RankPanel.FloorRow row;
    private final Tower tower;

    RewardClickListener(RankPanel.FloorRow row, Tower tower) {
        this.row = row;
        this.tower = tower;
    }

    @Override
    public void onClick(ClickEvent event) {
        // A new Tower is built so the floor object the row holds is not altered by setting the
        // status.
        Tower request = new Tower();
        request.setId(tower.getId());
        request.setStatus(1);
        request.addFlags(0x1 | 0x2);
        Packet packet = Packet.createRequest((short) 17923);
        packet.encodeBody(request);
        GameApp.getInstance().getConnection().send(packet);
        event.consume();
    }
}
