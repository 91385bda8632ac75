/*
 * Callback with no arguments, run by ProgressBar.reset when one is set.
 */
package game.actor;

public interface CompletionListener
{
	public void onComplete();
}
