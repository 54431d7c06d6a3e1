package ru.pelraro.ui;

import ru.pelraro.ui.navigation.DrawerDelegate;

/**
 * Host side of the navigation drawers: the folders, accounts and new-actions drawers, and their
 * delegate.
 */
public interface NavDrawerResolver {

    void openDrawer();

    /**
     * Closes the navigation drawer that is shown, for example after a folder is picked in it.
     */
    void closeDrawer();

    DrawerDelegate getDrawerDelegate();

    void showActionsDrawer();

    void showAccountsDrawer();

    void hideAccountsDrawer();

    void showFoldersDrawer();

    void hideFoldersDrawer();

    void updateNavDrawer(boolean animated);

    /**
     * Keeps the drawers out of the way while a screen covers the list (the edit-mode tutorial):
     * the drawers here open only on request, so closing the one shown is enough.
     */
    default void lockNavDrawer() {
        closeDrawer();
    }
}
