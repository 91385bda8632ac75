package game.actor;

/**
 * 窗口对注册事件的处理者。
 */
public interface EventHandler extends ClickListener {
}
