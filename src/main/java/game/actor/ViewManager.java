/*
 * Holds the three view layers as a single shared instance and routes drawing and input across
 * them. Drawing goes bottom to top, low then mid then top. Click, motion and touch events go top
 * to bottom and stop at the first layer that consumes them. Touches also track focus: the current
 * widget, the one it replaced, and the last one that took a focused touch, which later hover,
 * leave, focus and release calls are sent to. TunnelClient and UploadTask also send their events
 * through dispatchEvent from their own threads.
 */
package game.actor;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
*在视图层之间派发事件
*
*/
public final class ViewManager {


    private ViewListener listener = null;
    private ViewLayer  lowLayer = null;
    private ViewLayer  midLayer = null;
    private ViewLayer  topLayer = null;
    private Rect bounds = new Rect();
    /**
     * current is the widget that took the last touch, previous is the one it replaced, and last is
     * the widget in current's chain that consumed a focused touch.
     */
    private Widget current = null;
    private Widget previous = null;
    private Widget last = null;
    /**
     * True from the first dispatchTouchFocus until release, so later touches skip the chain
     * search.
     */
    private boolean dispatching = false;

    private Locale language = Locale.cn;
    private ClickMode clickMode = ClickMode.explicit;

    private ViewManager() {
        this.lowLayer = ViewLayer.getLayer(
                ViewLayer.LayerLevel.low);
        this.midLayer = ViewLayer.getLayer(
                ViewLayer.LayerLevel.mid);
        this.topLayer = ViewLayer.getLayer(
                ViewLayer.LayerLevel.top);
    }

    /**
     * Created eagerly with the class, so the layers are fetched from ViewLayer once.
     */
    private static ViewManager instance = new ViewManager();

    public static ViewManager getInstance() {
        return instance;
    }

    public ClickMode getClickMode() {
        return this.clickMode;
    }

    public Locale getLanguage() {
        return this.language;
    }

    public ViewLayer getLowLayer() {
        return this.lowLayer;
    }

    public ViewLayer getMidLayer() {
        return this.midLayer;
    }


    public void setCurrent(Widget current) {
        // Passing the same widget again deactivates it and then reactivates it, and passing null
        // just clears focus.
        this.previous = this.current;

        if (this.previous != null) {
            this.previous.setActive(false);
        }

        this.current = current;

        if (this.current != null) {
            this.current.setActive(true);
        }
    }


    //设置当前事件监听器。
    public void setListener(ViewListener listener) {
        this.listener = listener;
    }



    //清除所有layers.
    public void clearLayers() {
        this.topLayer.clear();
        this.midLayer.clear();
        this.lowLayer.clear();
    }

    //刷新所有layers.
    public void refreshLayers() {
        this.topLayer.refresh();
        this.midLayer.refresh();
        this.lowLayer.refresh();
    }

    //添加一个元素到给定layer.
    public final void addToLayer(Sprite sprite, ViewLayer.LayerLevel level) {
        ViewLayer.getLayer(level).add(sprite);
    }

    /**
     * Each layer paints its background and then its content before the next layer starts, so upper
     * layers cover lower ones.
     */
    public final void draw(Canvas canvas) {
        this.lowLayer.drawBackground(canvas);
        this.lowLayer.drawContent(canvas);

        this.midLayer.drawBackground(canvas);
        this.midLayer.drawContent(canvas);

        this.topLayer.drawBackground(canvas);
        this.topLayer.drawContent(canvas);
    }

    //把事件派发给监听器和各层。
    public void dispatchEvent(ClickEvent event) {
        try {
            // The listener sees every event first; while it is null this call throws, the
            // exception is printed, and no layer receives the event.
            listener.onEvent(event);

            if (event.isConsumed()) {
                return;
            }

            this.topLayer.dispatchEvent(event);

            if (event.isConsumed()) {
                return;
            }

            this.midLayer.dispatchEvent(event);

            if (event.isConsumed()) {
                return;
            }

            this.lowLayer.dispatchEvent(event);

            if (event.isConsumed()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //把手势事件派发到各层。
    public void dispatchMotion(MotionEvent event) {
        try{
            this.topLayer.dispatchMotion(event);

            if (event.isConsumed()) {
                return;
            }

            this.midLayer.dispatchMotion(event);

            if (event.isConsumed()) {
                return;
            }

            this.lowLayer.dispatchMotion(event);

            if (event.isConsumed()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //把触控事件派发到各层，并设置当前控件。
    public void dispatchTouch(TouchEvent event) {
        try {
            this.topLayer.dispatchTouch(event);

            if (event.isConsumed()) {
                // The consuming widget, taken from event.target, becomes current; a touch that no
                // layer takes clears current.
                this.setCurrent(event.target);

                return;
            }

            this.midLayer.dispatchTouch(event);

            if (event.isConsumed()) {
                this.setCurrent(event.target);

                return;
            }

            this.lowLayer.dispatchTouch(event);

            if (event.isConsumed()) {
                this.setCurrent(event.target);

                return;
            }

            this.setCurrent(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //把触控事件沿当前控件链派发。
    public final void dispatchTouchFocus(TouchEvent event) {
        if (!dispatching) {
            dispatching = true;

            // Walks from current along getNext until one widget consumes the touch, and that
            // widget is remembered as last.
            Widget widget = current;

            while (widget != null) {
                widget.touch(event);

                if (event.isConsumed()) {
                    last = widget;

                    break;
                }

                widget = widget.getNext();
            }
        }
        else {
            // Later touches in the same gesture go straight to last; if nothing consumed the first
            // one, they are ignored.
            if (last != null) {
                last.touch(event);
            }
        }
    }

    //把松开事件派发给当前控件。
    public final void release(TouchEvent event) {
        // Only an active current widget gets the release, and only then are current and last
        // cleared, while dispatching is reset in every case.
        if (current != null && current.isActive()) {
            current.release(event);
            setCurrent(null);
            last = null;
        }

        dispatching = false;
    }

    public void dispatchHover(TouchEvent event) {
        // Hover and leave go to the widget replaced by the last setCurrent, not to the current
        // one.
        if (previous != null && previous.isActive()) {
            previous.hover(event);
        }
    }

    //把离开事件派发给上一个控件。
    public void dispatchLeave(TouchEvent event) {
        if (previous != null && previous.isActive()) {
            previous.leave(event);
        }
    }

    //设置各层及自身的边界。
    public void setBounds(int x, int y, int w, int h) {
        // Width and height become right and bottom edges: (10, 20, 100, 50) gives left 10, top 20,
        // right 110 and bottom 70.
        this.topLayer.setBounds(x, y, x + w, y + h);

        this.midLayer.setBounds(x, y, x + w, y + h);

        this.lowLayer.setBounds(x, y, x + w, y + h);

        this.bounds.set(x, y, x + w, y + h);
    }

    public Rect getBounds() {
        // Returns the manager's own Rect, so changes made by the caller alter its stored bounds.
        return this.bounds;
    }
}
