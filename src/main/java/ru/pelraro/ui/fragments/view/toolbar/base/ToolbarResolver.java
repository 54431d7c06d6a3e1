package ru.pelraro.ui.fragments.view.toolbar.base;

/**
 * The screen that owns the mail list's toolbar: its home button, its height and its mode.
 */
public interface ToolbarResolver {

    void onHomeAction();

    int getActionBarHeight();

    /**
     * The toolbar goes back to its standard mode.
     */
    void onActionBarReset();

    /**
     * True while a meta-thread folder is open and the toolbar shows its back arrow.
     */
    boolean isMetaThreadsMode();
}
