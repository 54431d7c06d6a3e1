package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.NonNull;

/**
 * Shows the status header above the mail list: none, a search running, no connection, a connection
 * error or the multiselect tutorial.
 */
public interface MailListHeaderManager {

    enum Header {
        NONE, SEARCHING, NO_CONNECTION, CONNECTION_ERROR, MULTISELECT_TUTORIAL
    }

    void setHeader(@NonNull Header header);
}
