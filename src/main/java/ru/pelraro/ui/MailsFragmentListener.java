package ru.pelraro.ui;

import android.view.ViewGroup;

import ru.pelraro.ui.fragments.mailbox.MailViewFragment;

/**
 * Callbacks a mail list fragment uses to query its host and notify it about opening a letter,
 * refreshing and closing the list, and back handling.
 */
public interface MailsFragmentListener {

    /**
     * Get {@link ru.pelraro.ui.fragments.mailbox.MailViewFragment.GetMessageEvent}
     * @param event loading event
     */
    void onGetMessageEvent(MailViewFragment.GetMessageEvent event);

    /**
     * Get the number of mails the host keeps
     * @return number of mails
     */
    int getMailsCount();

    /**
     * Get the position the list starts at
     * @return default position in list, -1 for none
     */
    int getDefaultPosition();

    /**
     * Check if the host locks navigation away from the list
     * @return true if locked, false otherwise
     */
    boolean isNavigationLocked();

    /**
     * Notify activity about closing the mails
     */
    void onMailsClosed();

    /**
     * Notify activity about refreshing list
     */
    void onMailsRefreshed();

    /**
     * Notify activity that the list came back without a visible change
     */
    void onResumeSilently();

    /**
     * Check if the host handles back itself
     * @return true if it does, false otherwise
     */
    boolean canHandleBack();

    /**
     * Ask the host to go back from the list (the toolbar's home button outside edit mode)
     */
    void onBackRequested();

    /**
     * Check if the host keeps the list in edit mode (letters selected)
     * @return true in edit mode
     */
    boolean isEditModeActive();

    /**
     * Get the top offset of the list under the host's toolbar
     * @return offset in pixels
     */
    int getOffset();

    /**
     * Notify the host that the list screen is resumed
     */
    default void onMailsFragmentResumed() {
    }

    /**
     * Ask the host to hide its own empty-list view, if it shows one
     */
    default void hideEmptyState() {
    }

    /**
     * Check if the screen's navigation icon is the back arrow (a list opened on top of another
     * screen, like search) rather than the drawer icon
     * @return true for the back arrow
     */
    default boolean shouldUseArrowAsNavIcon() {
        return false;
    }

    /**
     * Get the width of the list's custom toolbar view (folder name and filter)
     * @return width in pixels, or a ViewGroup.LayoutParams constant
     */
    default int getToolbarCustomViewWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
