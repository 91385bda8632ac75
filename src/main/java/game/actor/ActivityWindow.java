/*
 * Builds the single activity window: a five-tab panel (progress, pay rewards, daily rewards, VIP
 * info, exchange) plus a hero message view. Tabs are created on the first frame. After that, each
 * frame and each tab change (through the rebuild listener) refreshes only the selected page. Pay
 * state changes arrive through the state listener registered with PayManager, and dispatchReward
 * routes the reward index to the pay panel first, then to the daily panel. Page indices 0 to 4
 * must keep the order in which tabs are added, because several methods cast getPage results by
 * index.
 */
package game.actor;

import com.game.app.GameApp;
import com.game.app.R;

public class ActivityWindow extends Group {

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it with PayManager.
     */
    public ClickListener stateListener = new StateListener(this);
    private ClickListener rebuildListener = new RebuildListener(this);
    public HeroView heroView;
    public boolean loaded = false;
    public static ActivityWindow instance;

    static {
        // Created when the class loads; the constructor is private, so this is the only instance.
        instance = new ActivityWindow();
    }

    private ActivityWindow() {
        setTitle(GameApp.getInstance().getString(R.string.wxol_name_func_87_text));
        setAlign(Align.Center, VAlign.Center);
        setLayoutSize(85, 90);
        setStyle(FrameStyle.DEFAULT);

        tabs = new TabPanel();
        tabs.setTabStyle(new TabPanel.TabStyle(0xFF666158, 0xFF111111, 1));
        tabs.setTabPosition((byte) 2);
        tabs.setClipping(true);
        tabs.setTabHeight(100);
        addChild(tabs);

        heroView = HeroView.create();
        addChild(heroView);

        PayManager.instance.addListener(stateListener);
    }

    public void dispatchReward(short index) {
        // updateItemState returns true when the pay panel holds a row for the index, so the daily
        // panel is tried only when the pay panel has none.
        if (!((PayRewardPanel) tabs.getPage(1)).updateItemState(index)) {
            ((DailyRewardPanel) tabs.getPage(2)).updateItemState(index);
        }
    }

    @Override
    public void onShow() {
        // Images are loaded before the base show, and onHide releases them after the base hide, so
        // each show pairs with one release.
        ProgressPanel.instance.loadImages();
        super.onShow();
        // Only the first show selects tab 0 and clears the progress page's click target; later
        // shows keep the tab the user left open.
        if (!loaded) {
            loaded = true;
            tabs.selectTab(0);
            ((ProgressPanel) tabs.getPage(0)).clickListener.setTarget(null);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        ProgressPanel.instance.releaseImages();
    }

    public void showFirstTab() {
        tabs.selectTab(0);
        ((ProgressPanel) tabs.getPage(0)).clickListener.setTarget(null);
    }

    @Override
    public void onFrame() {
        // A tab count of zero means this is the first frame, so the labels and pages are built
        // here rather than in the constructor.
        if (tabs.getTabCount() == 0) {
            Label tab0 = new Label(GameApp.getInstance().getString(R.string.wxol_name_func_87_text), 0xffffffff, 20);
            tab0.setTextAlign(Align.Center);
            tab0.setSize(100, 45);

            Label tab1 = new Label(GameApp.getInstance().getString(R.string.wxol_pay_11_text), 0xffffffff, 20);
            tab1.setTextAlign(Align.Center);
            tab1.setSize(100, 45);

            Label tab2 = new Label(GameApp.getInstance().getString(R.string.wxol_pay_12_text), 0xffffffff, 20);
            tab2.setTextAlign(Align.Center);
            tab2.setSize(100, 45);

            Label tab3 = new Label(GameApp.getInstance().getString(R.string.wxol_pay_13_text), 0xffffffff, 20);
            tab3.setTextAlign(Align.Center);
            tab3.setSize(100, 45);

            Label tab4 = new Label(GameApp.getInstance().getString(R.string.wxol_pay_18_text), 0xffffffff, 20);
            tab4.setTextAlign(Align.Center);
            tab4.setSize(100, 45);

            tabs.addTab(tab0, ProgressPanel.instance);
            tabs.addTab(tab1, new PayRewardPanel());
            tabs.addTab(tab2, new DailyRewardPanel());
            tabs.addTab(tab3, new VipInfoPanel());
            tabs.addTab(tab4, ExchangePanel.instance);

            tabs.selectTab(0);
            // Tab changes call onFrame through this listener, so a newly selected page refreshes
            // at once instead of waiting for the next frame.
            tabs.setChangeListener(rebuildListener);
            // With five tabs now present, the recursive call takes the else branch and refreshes
            // page 0 in this same frame.
            onFrame();
        } else {
            // Each case casts the page to the type added at that index in the first branch, so the
            // cases must match that order.
            switch (tabs.getSelected()) {
                case 0:
                    ((ProgressPanel) tabs.getPage(0)).refresh();
                    break;
                case 1:
                    ((PayRewardPanel) tabs.getPage(1)).refreshRewards();
                    break;
                case 2:
                    ((DailyRewardPanel) tabs.getPage(2)).refresh();
                    break;
                case 3:
                    ((VipInfoPanel) tabs.getPage(3)).refresh();
                    break;
                case 4:
                    ((ExchangePanel) tabs.getPage(4)).refresh();
                    break;
                default:
                    break;
            }
        }
    }

    private TabPanel tabs;
}
