/*
 * Shows the exchange cards held in exchangeData, through a shared static instance that the window
 * adds as its fifth tab. refresh rebuilds one row per PayMonthCard, showing the card's name, price
 * and context, plus a validity label when the card is valid. Each row's button sends an exchange
 * request. The request's mode byte depends on the public mode, altCode and code fields, which are
 * read at click time.
 */
package game.actor;

import com.game.app.GameApp;
import com.game.app.R;

public class ExchangePanel extends Container {

    ExchangePanel() {
        setLayoutSize(96, 98);
        setAlign(Align.Center, VAlign.Center);
        setBackgroundStyle(FrameStyle.DEFAULT);
        setLayout(LayoutStyle.COLUMN);

        Container header = new Container();
        header.setLayoutSize(100, 10);
        addChild(header);

        titleLabel = new Label(GameApp.getInstance().getString(R.string.wxol_pay_19_text), 0xFFE5BB7E, 24);
        titleLabel.setAlign(Align.Center);
        titleLabel.setBold(true);
        titleLabel.setTextColor(0xFF4E422F);
        titleLabel.setShadow(true);
        titleLabel.setMargin(0, 10, 0, 0);
        header.addChild(titleLabel);

        infoText = new TextLabel2("", 0xff00ff00, 16);
        infoText.setWidthPercent(96);
        infoText.setHeight(63);
        infoText.setAlign(Align.Center);
        addChild(infoText);

        rewardList = new ListBox();
        rewardList.setWidthPercent(96);
        rewardList.setScrollable(false);
        rewardList.setMargin(0, 0, 0, 10);
        addChild(rewardList);
    }

    void refresh() {
        // Without cards nothing changes, neither the info text nor any existing rows.
        if (exchangeData.getCards() == null) {
            return;
        }
        infoText.setText(GameApp.getInstance().getString(R.string.wxol_pay_22_text));
        rewardList.clear();
        PayMonthCard[] items = exchangeData.getCards();
        for (int i = 0; i < items.length; i++) {
            rewardList.addChild(new ExchangeItemRow(items[i]));
        }
    }

    public static ExchangePanel instance;
    /**
     * Starts as an empty PayMyCard; until its cards are filled, refresh returns early.
     */
    public PayMyCard exchangeData = new PayMyCard();
    /**
     * Read on each click: 1 and 2 select altCode as the request mode, and any other value selects
     * code.
     */
    public int mode = 0;
    public byte altCode = 0;
    public byte code = 0;
    Label titleLabel;
    TextLabel2 infoText;
    ListBox rewardList;

    static {
        instance = new ExchangePanel();
    }

    private class ExchangeItemRow extends Container {

        ExchangeItemRow(PayMonthCard info) {
            exchangeId = info.getCardId();
            setFillWidth(true);
            setHeight(40);

            claimButton = new IconLabel(GameApp.getInstance().getString(R.string.wxol_pay_20_text));
            claimButton.setSize(80, 36);
            claimButton.setAlign(Align.Right, VAlign.Center);
            claimButton.setMargin(0, 0, 25, 0);

            priceLabel = new Label(GameApp.getInstance().getString(R.string.wxol_pay_21_text), 0xFFFFFF00, 16);
            priceLabel.setShadow(true);
            priceLabel.setAlign(Align.Right);
            priceLabel.setMargin(0, 75, 25, 0);
            addChild(claimButton);
            addChild(priceLabel);
            // Bound for every card, valid or not, with the card's id and price captured when the
            // row is built.
            claimButton.setClickListener(new ExchangeClaimAction(claimButton, exchangeId, info.getPrice()));

            // A valid card shows the label text followed by its valid time; for an invalid card
            // the label is hidden.
            if (info.isValid()) {
                priceLabel.setVisible(true);
                priceLabel.setText(GameApp.getInstance().getString(R.string.wxol_pay_21_text) + info.getValidTime());
            } else {
                priceLabel.setVisible(false);
            }

            Widget divider = new Widget();
            divider.setFillWidth(true);
            divider.setHeight(1);
            divider.setBackground(new ColorFill(0xFF896505));
            divider.setVAlign(VAlign.Bottom);
            addChild(divider);

            Widget icon = new Widget();
            icon.setSize(40, 40);
            icon.setVAlign(VAlign.Center);
            icon.setMargin(10, 0, 0, 0);
            icon.setImage(new ImageSource(ImageCache.load(0xae)));
            addChild(icon);
            infoPanel = new Container();
            infoPanel.setLayoutSize(60, 100);
            infoPanel.setMargin(60, 0, 0, 0);
            infoPanel.setLayout(LayoutStyle.VERTICAL);
            addChild(infoPanel);
            // Example: a card with price 30 shows its name followed by "x30元".
            valueLabel = new TextLabel2(info.getName() + "x" + info.getPrice() + "元", 0xFFFFFFFF, 18);
            valueLabel.setFillWidth(true);
            valueLabel.setWrap(true);
            infoPanel.addChild(valueLabel);

            nameLabel = new TextLabel2(info.getContext(), 0xFFFFFFFF, 18);
            nameLabel.setFillWidth(true);
            nameLabel.setWrap(true);
            infoPanel.addChild(nameLabel);
        }

        int exchangeId;
        IconLabel claimButton;
        Label priceLabel;
        Container infoPanel;
        TextLabel2 valueLabel;
        TextLabel2 nameLabel;
    }

    private class ExchangeClaimAction extends WidgetClickListener {

        public ExchangeClaimAction(Widget target, int exchangeId, int price) {
            super(target);
            this.rewardId = exchangeId;
            this.amount = price;
        }

        @Override
        public void onClick(ClickEvent event) {
            // No enabled check or disabling happens here, so every click sends a new request.
            Packet packet = Packet.createRequest((short) 0x3310);
            PayExtra pay = new PayExtra();
            // Example: with mode 2 the request carries altCode, and with mode 0 it carries code.
            if (mode == 1 || mode == 2) {
                pay.setMode(altCode);
            } else {
                pay.setMode(code);
            }
            // Concatenating with an empty string turns the id into its decimal text; for example,
            // 12 becomes "12".
            pay.setLabel("" + rewardId);
            // The price is scaled by 100, so 30 sends 3000; this is int arithmetic, so a price
            // above Integer.MAX_VALUE / 100 would wrap.
            pay.setAmount(amount * 100);
            pay.addFlags(4);
            pay.addFlags(2);
            pay.addFlags(1);
            packet.encodeBody(pay);
            GameApp.getInstance().getNetwork().send(packet);
            event.consume();
        }
        int rewardId;
        int amount;
    }
}
