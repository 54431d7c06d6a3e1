package ru.pelraro.ui.fragments.mailbox;

/**
 * A state of the reply menu's floating buttons. The fragment only constructs the state it enters,
 * so a state applies itself to the fragment's views as soon as it is made.
 */
public abstract class FloatingMenuState {
    protected final ReplyMenuFragment fragment;

    protected FloatingMenuState(ReplyMenuFragment fragment) {
        this.fragment = fragment;
        apply();
    }

    /**
     * Sets the click handling of the main button, the root layout and the menu items for this state.
     */
    public abstract void apply();
}
