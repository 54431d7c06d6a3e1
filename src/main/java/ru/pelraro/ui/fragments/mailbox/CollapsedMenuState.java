/*
 * Collapsed state of the reply floating menu: only the main button reacts, through the menu's own
 * listener. The root layout loses its listener, and the root, reply and forward items become
 * non-clickable.
 */
package ru.pelraro.ui.fragments.mailbox;

public class CollapsedMenuState extends FloatingMenuState {

	public CollapsedMenuState(ReplyMenuFragment fragment) {
		super(fragment);
	}

	@Override
	public void apply() {
		fragment.getMainButton().setOnClickListener(fragment.getFloatingMenu().getMainButtonClickListener());
		fragment.getRootLayout().setOnClickListener(null);
		fragment.getRootLayout().setClickable(false);
		fragment.getReplyItem().getView().setClickable(false);
		fragment.getForwardItem().getView().setClickable(false);
	}

}
