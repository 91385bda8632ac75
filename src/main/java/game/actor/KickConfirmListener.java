/*
 * Runs when the kick confirmation is accepted. It builds a GroupActor request from the member
 * stored in the chosen slot of the member list and sends it as request 17690. Before that, it
 * registers with TimedPopupManager a code pair whose first value equals that request code.
 */
package game.actor;

import com.game.app.GameApp;

class KickConfirmListener
        implements ClickListener {
    final KickListener parent;
    private final int slotIndex;

    KickConfirmListener(KickListener kickListener, int i) {
        parent = kickListener;
        slotIndex = i;
    }

    @Override
    public void onClick(ClickEvent event) {
        TimedPopupManager.add((short) 17690, (short) 17691);
        GroupActor req = new GroupActor();
        req.setActorId(parent.memberList.slots[slotIndex].getActorId());
        req.addFlags(1);
        req.setShortId(parent.memberList.slots[slotIndex].getShortId());
        req.addFlags(2);

        Packet packet = Packet.createRequest((short) 17690);
        packet.encodeBody(req);
        GameApp.getInstance().getConnection().send(packet);
        // The event may be null, so it is only consumed when one is present.
        if (event != null)
            event.consume();
    }
}
