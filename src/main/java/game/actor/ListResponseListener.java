/*
 * Receives the events ForgePanel registers for opcode 17697. It decodes each packet into a list
 * response and hands it to the panel's setList. Other opcodes fall through the switch unhandled.
 */
package game.actor;

class ListResponseListener
  implements ClickListener
{
  final ForgePanel panel;

  ListResponseListener( ForgePanel panel)
  {
    this.panel = panel;
  }

  @Override
  public void onClick(ClickEvent event) {
    switch (((ListRequestEvent)event).packet.getOpcode()) {
    case 17697:
      Packet packet = ((ListRequestEvent)event).packet;
      ListResponse res = new ListResponse();
      packet.decodeBody(res);
      this.panel.setList(res);
      break;
    }
  }
}
