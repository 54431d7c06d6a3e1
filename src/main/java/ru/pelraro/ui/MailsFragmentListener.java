package ru.pelraro.ui;

import ru.pelraro.ui.fragments.mailbox.MailViewFragment;

/**
 * Callbacks a mail list fragment uses to query its host and notify it about selection, loading,
 * refresh and scrolling.
 */
public interface MailsFragmentListener {

    /**
     * Get {@link ru.pelraro.ui.fragments.mailbox.MailViewFragment.GetMessageEvent}
     * @param event loading event
     */
    void onGetMessageEvent(MailViewFragment.GetMessageEvent event);

    /**
     * Check if current fragment runs in selection mode
     * @return true if fragment in selection mode, false otherwise
     */
    boolean isSelectionMode();

    /**
     * Notify activity about selection changing
     */
    void onSelectionChanged();

    /**
     * Get the number of selected messages
     * @return number of selected messages
     */
    int getSelectedCount();

    /**
     * Check that current fragment can load more messages to fill empty area
     * @return true if can, false otherwise
     */
    boolean canLoadMore();

    /**
     * Notify activity about refreshing list
     */
    void onListRefresh();

    /**
     * Get current position in list
     * @return current position in list
     */
    int getPosition();

    /**
     * Notify about scroll event
     */
    void onListScrolled();
}
