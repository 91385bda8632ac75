/*
 * Lazily created popup that describes one item and offers drop and take-out buttons for it.
 * showNear binds the clicked slot's item, then either asks the window manager to hide when the
 * slot is empty, or shows this popup at the slot's centre with an alignment chosen by which half
 * of the screen that centre lies in. setItem rebuilds the popup's children only when it is given a
 * different ItemGrid reference.
 */
package game.actor;

import android.graphics.Rect;

import com.game.app.GameApp;
import com.game.app.R;

class ItemTipPopup extends Window {

    private static ItemTipPopup instance = null;

    /**
     * The item the current children were built for, compared by reference in setItem.
     */
    private ItemGrid item = null;

    //--------------------------------------------------------------------------
    // 构造函数
    //--------------------------------------------------------------------------

    private ItemTipPopup() {
        setBackground(IconDrawable.createSingle(R.drawable.theme_tip));
        setWidth(200);
        setSpacing(5);
        setLayout(LayoutStyle.TIP);
    }

    public static ItemTipPopup getInstance() {
        // Built on the first call and reused for every later one.
        if (instance == null)
            instance = new ItemTipPopup();
        return instance;
    }

    //--------------------------------------------------------------------------
    // 事件处理器
    //--------------------------------------------------------------------------

    void showNear(Widget slot) {
        // setItem runs before the empty check, so the content matches the slot even when the popup
        // is then hidden.
        setItem(((ItemSlot) slot.getTag()).getItem());
        if (item.getMember() == null) {
            WindowManager.getInstance().hide();
        } else {
            Rect bounds = slot.getRect();
            int x = bounds.centerX(), y = bounds.centerY();
            Rect screen = ViewManager.getInstance().getBounds();
            // The alignment flips with the half of the screen: a slot centred right of the
            // screen's centre gets Align.Right, and one below the centre gets VAlign.Bottom.
            // Example: on an 800 × 480 screen, a slot centred at (600, 100) is shown with Right
            // and Top.
            WindowManager.getInstance().show(this, x, y, x > screen.centerX() ? Align.Right : Align.Left,
                    y > screen.centerY() ? VAlign.Bottom : VAlign.Top);
        }
    }

    //--------------------------------------------------------------------------
    // 刷新物品
    //--------------------------------------------------------------------------

    void setItem(ItemGrid item) {
        // Passing the same ItemGrid again keeps the existing children, even if its member has
        // changed since.
        if (this.item == item)
            return;
        this.item = item;
        // Children are cleared before the member check, so an item with no member leaves a blank
        // popup whose height is not reset.
        clear();
        SquadMember member = item.getMember();
        if (member != null) {
            String content = Describer.describe(member);
            TextLabel2 description = new TextLabel2(content, -1, 18);
            // Leaves 10 pixels of the 200 width set in the constructor.
            description.setWidth(200 - 10);
            description.setWrap(true);
            addChild(description);
            Container bottomContainer = new Container();
            bottomContainer.setAutoSize(true);
            bottomContainer.setHeight(50);
            bottomContainer.setLayout(LayoutStyle.SMALL);
            TextButton button;
            button = new TextButton(GameApp.getInstance().getString(R.string.wxol_drop));
            button.setOffset(2, 5);
            // Drop gets byte 2, the value the store window uses for its notices and its sort
            // request.
            button.setClickListener(new ItemActions.Drop(item, (byte) 2));
            bottomContainer.addChild(button);
            button = new TextButton(GameApp.getInstance().getString(R.string.wxol_takeout));
            button.setOffset(8, 5);
            button.setClickListener(new ItemActions.TakeOut(item));
            bottomContainer.addChild(button);
            addChild(bottomContainer);
            // Fits the wrapped description plus the 50-high button row.
            setHeight(description.getHeight() + 50);
        }
    }

}
