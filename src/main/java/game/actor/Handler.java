package game.actor;

/**
 * Single-method callback invoked with a TextField, so it can be implemented as a lambda.
 */
public interface Handler {

	/**
	 * 事件处理程序
	 * 
	 * @param field
	 */
	void handle(TextField field);

}
