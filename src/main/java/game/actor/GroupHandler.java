/*
 * Event handler that reruns a group's per-frame update, but only while the group is open.
 */
package game.actor;

/**
 * Group 的默认处理者：注册的事件到来时刷新该 Group。
 */
public class GroupHandler implements EventHandler {

	private final Group group;

	public GroupHandler(Group group) {
		this.group = group;
	}

	@Override
	public void onClick(ClickEvent event) {
		if (group.isOpen())
			group.onFrame();
	}
}
