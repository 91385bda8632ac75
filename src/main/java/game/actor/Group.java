/*
 * A node that collects child widgets and trigger groups, adds its children to the middle view
 * layer each time it is attached, and fires ready triggers when polled. A subclass hooks in
 * through onInit, which runs only on the first attach, and through onFrame, which runs after every
 * attach once the children are added.
 */
package game.actor;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 分组节点：管理子节点和触发器。
 */
public class Group extends Node {

    /**
     * Both lists stay null until the first add, so a group with no children or triggers allocates
     * no list.
     */
    private List<Widget> children = null;
    private List<Group> triggers = null;
    /**
     * Set on the first onAttach so onInit runs once even if the group is attached again.
     */
    private boolean initialized = false;
    protected final EventHandler handler = new GroupHandler(this);

    public Group() {
        this(3);
    }

    public Group(int size) {
        super(size);

        // Every group lands in the middle layer with padding 8 and 0 and starts visible and
        // closable; the no-arg form passes a size of 3.
        this.setLayer(ViewLayer.LayerLevel.mid);
        this.setPadding(8, 0);
        this.setVisible(true);
        this.setClosable(true);
    }

    // 第一次 onAttach 时调用的初始化，由子类实现
    protected void onInit() { }

    //添加子节点，挂载时加入中间层。
    public final void addChild(Widget child) {
        assert child != null;

        if (children == null) {
            children = new LinkedList<>();
        }

        children.add(child);
    }

    //添加触发器，checkTriggers 时检查。
    final public void addTrigger(Group trigger) {
        assert trigger != null;

        if (triggers == null) {
            triggers = new LinkedList<>();
        }

        triggers.add(trigger);
    }


     //挂载时初始化，并把子节点加入中间层。
    @Override
    public boolean onAttach() {
        if (!this.initialized) {
            this.initialized = true;
            this.onInit();
        }

        ViewLayer.LayerLevel midLayer = ViewLayer.LayerLevel.mid;
        // This runs on every attach, not only the first, so the children are handed to the middle
        // layer again each time.
        ViewLayer.getLayer(midLayer).add(children);

        this.onFrame();

        return true;
    }


    //挂载后调用，由子类实现。
    protected void onFrame() { }


    @Override
    public boolean checkTriggers() {
        // Each ready trigger fires in list order, and the result is true whether or not any
        // trigger exists or fires.
        if (triggers != null) {
            Iterator<Group> iterator = triggers.iterator();

            while (iterator.hasNext()) {
                Trigger trigger = (Trigger) iterator.next();

                if (trigger.isReady()) {
                    trigger.fire();
                }
            }

            return true;
        }

        return true;
    }
}
