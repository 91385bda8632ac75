/*
 * Dispatches RankPanel's network replies by opcode, decoding each body into a fresh PataInfo or
 * Tower. Floor updates overwrite the matching entry inside the array the panel's state already
 * holds, so refresh redraws from it without another request.
 */
package game.actor;

/**
 * Handles the four replies RankPanel registers. 17929 sets panel.state when it is null; 17927 and
 * 17931 read it as set.
 */
class RankMessageHandler implements ClickListener {
    final RankPanel panel;

    RankMessageHandler(RankPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(ClickEvent event) {
        // RankPanel registers this handler only for ListRequestEvents, so the cast holds for those
        // registrations.
        ListRequestEvent response = (ListRequestEvent) event;
        // Opcodes other than these four fall out of the switch with no effect.
        switch (response.packet.getOpcode()) {
            // The first reply after opening sets the whole state; later ones change only what they carry.
            case 17929:
                PataInfo info = new PataInfo();
                response.packet.decodeBody(info);
                if (panel.state == null)
                    panel.setInfo(info);
                else
                    panel.mergeInfo(info);
                break;

            case 17931:
                Tower updated = new Tower();
                response.packet.decodeBody(updated);
                // Entries are replaced by id in the panel's own array; if no id matches, nothing
                // changes but the panel still redraws.
                Tower floors[] = panel.state.getTowers();
                if (floors != null) {
                    for (int k = 0; k < floors.length; k++) {
                        if (floors[k].getId() == updated.getId()) {
                            floors[k] = updated;
                        }
                    }

                }
                panel.refresh();
                break;

            // This reply does not touch panel.state, so it works even before the first 17929 reply
            // arrives.
            case 17924:
                Tower floor = new Tower();
                response.packet.decodeBody(floor);
                FloorInfoDialog.instance.setFloor(floor);
                FloorInfoDialog.instance.setOpen(true);
                break;

            case 17927:
                Tower changed = new Tower();
                response.packet.decodeBody(changed);
                Tower floorList[] = panel.state.getTowers();
                if (floorList != null) {
                    for (int i = 0; i < floorList.length; i++) {
                        if (floorList[i].getId() == changed.getId()) {
                            floorList[i] = changed;
                            // An open floor dialog is updated too, so it shows the changed floor.
                            if (FloorInfoDialog.instance.isOpen())
                                FloorInfoDialog.instance.setFloor(changed);
                        }
                    }

                }
                panel.refresh();
                break;
        }
    }
}
