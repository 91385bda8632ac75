/*
 * Click listener that selects the tab at a fixed index on the given TabPanel.
 */
package game.actor;

class IndexHandler implements ClickListener
{
	final TabPanel target;
	private final int index;

	IndexHandler( TabPanel target, final int index )
	{
		this.target = target;
		this.index = index;
	}

	@Override
	public void onClick( ClickEvent event )
	{
		target.selectTab( index );
	}
}
