/*
 * Builds the same id, status and flags body as RewardClickListener but sends it as 17930. FloorRow
 * attaches it to box buttons whose award status is 2.
 */
package game.actor;

import com.game.app.GameApp;

class UseItemClickListener implements ClickListener {
    final RankPanel.FloorRow row;
    private final Tower tower;

    UseItemClickListener(RankPanel.FloorRow row, Tower tower) {
        this.row = row;
        this.tower = tower;
    }

    @Override
    public void onClick(ClickEvent event) {
        Tower request = new Tower();
        request.setId(tower.getId());
        request.setStatus(1);
        request.addFlags(0x1 | 0x2);
        Packet packet = Packet.createRequest((short) 17930);
        packet.encodeBody(request);
        GameApp.getInstance().getConnection().send(packet);
        event.consume();
    }
}
