/*
 * Shows the settings' detail view for the selected item. The view is created on the first click
 * and reused on later clicks.
 */
package game.actor;

class RefreshListener implements ClickListener
{
  final Settings owner;

  RefreshListener(Settings owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(ClickEvent event) {
    if (this.owner.detailView == null)
    {
      owner.detailView = owner.new DetailView();
    }
    owner.detailView.show(this.owner.selected);
    event.consume();
  }
}
