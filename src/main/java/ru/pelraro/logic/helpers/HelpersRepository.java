/*
 * Contract for loading, reading and updating helper records per mailbox context. Listeners
 * registered by helper id hear load and update events, and an optional per-call listener learns
 * whether one update succeeded.
 */
package ru.pelraro.logic.helpers;

import ru.pelraro.logic.content.MailboxContext;

public interface HelpersRepository {

    interface HelperUpdateListener {

        void onHelperLoaded(MailboxContext appContext, Helper helper);

        void onHelperUpdated(MailboxContext appContext, Helper helper);
    }

    interface UpdateOperationListener {

        void onUpdateSucceeded();

        void onUpdateFailed();
    }

    void loadHelpers(MailboxContext appContext);

    void addHelperUpdateListener(int id, HelperUpdateListener listener);

    Helper getHelper(MailboxContext appContext, int id);

    void updateHelper(MailboxContext appContext, HelperUpdateTransaction transaction);

    /**
     * The listener reports the outcome of this single update, separately from the per-id
     * HelperUpdateListener events.
     */
    void updateHelperWithListener(MailboxContext appContext,
                                  HelperUpdateTransaction transaction,
                                  UpdateOperationListener updateOperationListener);
}
