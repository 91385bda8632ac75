/*
 * Asks for confirmation before kicking the member in one slot. Only accepting the dialog runs
 * KickConfirmListener, which reads that slot at the moment of the click.
 */
package game.actor;

class KickListener
        implements ClickListener {
    final TeamPanel.MemberList memberList;
    private final int slotIndex;

    KickListener(TeamPanel.MemberList list, int i) {
        memberList = list;
        slotIndex = i;
    }

    @Override
    public void onClick(ClickEvent event) {
        MessageBox.show("您确定要踢出该队友吗？", new KickConfirmListener(this, slotIndex), null);
        event.consume();
    }
}
