package ru.pelraro.ui;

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
}
