package ru.pelraro.ui;

/**
 * Host side of the bottom drawers (folders, accounts, new actions) shown over the mail list.
 */
public interface BottomDrawerResolver {

    /**
     * The bottom drawer shown is to be collapsed (true) or dismissed unless it keeps its state
     * (false).
     */
    void onBottomDrawerVisibilityChanged(Boolean show);

    void collapseBottomDrawer();
}
