/*
 * Applies the click wiring for the expanded floating reply menu. The main button handles its own
 * clicks, the root layout forwards to the menu's root listener, and the reply and forward items
 * become clickable.
 */
package ru.pelraro.ui.fragments.mailbox;

public class ExpandedMenuState extends FloatingMenuState {
    public ExpandedMenuState(ReplyMenuFragment fragment) {
        super(fragment);
    }

    @Override
    public void apply() {
        fragment.getMainButton().setOnClickListener(fragment.getMainButton());
        fragment.getRootLayout().setOnClickListener(fragment.getFloatingMenu().getRootClickListener());
        fragment.getRootLayout().setClickable(true);
        fragment.getReplyItem().getView().setClickable(true);
        fragment.getForwardItem().getView().setClickable(true);
    }
}
