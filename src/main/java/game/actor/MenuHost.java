/*
 * Builds the item menu and its popups as Windows that share one style. The menu's buttons hand
 * their clicks to PopupTipListener, ConfirmUseListener and MenuPopupListener. ItemMenu and
 * ActionPopup each close themselves when their own reply opcode arrives.
 */
package game.actor;

import com.game.app.R;

/**
 * 物品菜单：点了格子里的物品时打开（ItemMenu：详情、使用、更多），以及它打开的详情框（ItemPopup）
 * 和类型 1 物品的操作框（ActionPopup，建一次后重用）。都由 WindowManager 显示。
 */
final class MenuHost {

	/**
	 * Starts null. The inner classes reach it through their outer field.
	 */
	ActionPopup popup = null;

	private static TextButton button(String text, ClickListener listener) {
		TextButton button = new TextButton(text);
		button.setClickListener(listener);
		return button;
	}

	/** 使用的回复 opcode 到了就关掉弹出框（物品已少了或没了）；回复不拦下。 */
	private static void closeOnReply(final Window window, short reply) {
		window.addListener(reply, new ClickListener() {
			@Override
			public void onClick(ClickEvent event) {
				window.close();
			}
		});
	}

	/** 弹出框的底与竖排。 */
	private static void style(Window window) {
		window.setBackground(IconDrawable.createSingle(R.drawable.theme_tip));
		window.setLayout(LayoutStyle.TIP);
		window.setPadding(6, 6);
	}

	/** 一个物品的菜单：名字，详情、使用、更多。 */
	final class ItemMenu extends Window {

		/**
		 * Kept so that listeners given this window can reach the enclosing MenuHost, e.g. its
		 * popup field.
		 */
		final MenuHost outer = MenuHost.this;
		final SquadMember item;

		ItemMenu(SquadMember item) {
			this.item = item;
			style(this);
			addChild(new Label(item.getName()));
			addChild(button("详情", new PopupTipListener(this)));
			addChild(button("使用", new ConfirmUseListener(this)));
			addChild(new ActionMenu(item));
			// ItemMenu and ActionPopup each listen for their own reply opcode: 8338 here, 8334 in
			// ActionPopup.
			closeOnReply(this, (short) 8338);
		}
	}

	/** 菜单里的“更多”：打开操作框。 */
	final class ActionMenu extends TextButton {

		final MenuHost outer = MenuHost.this;
		final SquadMember item;

		ActionMenu(SquadMember item) {
			super("更多");
			this.item = item;
			setClickListener(new MenuPopupListener(this));
		}
	}

	/** 物品的详情：说明文字，和花点数使用的按钮（ItemUseHandler）。 */
	final class ItemPopup extends Window {

		ItemPopup() {
			style(this);
			setWidth(200);
		}

		void setItem(SquadMember item) {
			// Each call appends another description and button and does not remove children added
			// earlier.
			TextLabel2 description = new TextLabel2(Describer.describe(item), -1, 18);
			// The text width is the popup's 200 minus 12, which is the 6 on each side that style
			// sets as padding, so wrapped lines fit inside the frame.
			description.setWidth(200 - 12);
			description.setWrap(true);
			addChild(description);
			IconLabel use = new IconLabel("使用");
			use.setSize(60, 31);
			ItemUseHandler handler = new ItemUseHandler(use);
			handler.setItem(item);
			use.setClickListener(handler);
			addChild(use);
		}
	}

	/** 操作框：全部使用。 */
	final class ActionPopup extends Window {

		SquadMember item;

		ActionPopup() {
			style(this);
			addChild(button("全部使用", new SecondaryUseListener(this)));
			closeOnReply(this, (short) 8334);
		}

		/**
		 * Only the item changes. The button built in the constructor stays, which is what lets one
		 * ActionPopup serve item after item.
		 */
		void setItem(SquadMember item) {
			this.item = item;
		}
	}
}
