/*
 * Decodes list replies for the VIP panel. For opcode 0x3307 it reads a NameList and appends the
 * names through addLines; other opcodes are ignored, and every event is consumed.
 */
package game.actor;

class VipPacketListener implements ClickListener {

    VipPacketListener(VipInfoPanel parent) {
        this.owner = parent;
    }

    @Override
    public void onClick(ClickEvent event) {
        Packet packet = ((ListRequestEvent) event).packet;
        switch (packet.getOpcode()) {
            case 0x3307: {
                NameList list = new NameList();
                packet.decodeBody(list);
                owner.addLines(list.getNames());
                break;
            }
            default:
                break;
        }
        event.consume();
    }
    private final VipInfoPanel owner;
}
