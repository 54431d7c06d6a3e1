/*
 * Reacts to a finished user-data refresh. On an OK status it saves the returned data with a
 * UserDataCompletion and requests the verified phone; other values are ignored. Unlike
 * MailboxInfoCompletion, it does not touch account authorization, does not sync meta-thread
 * settings, and notifies no callback.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;

class RefreshUserDataObserver extends SuccessObserver
{
    final DefaultDataManagerImpl dataManager;
    final MailboxContext mailboxContext;

    RefreshUserDataObserver(final DefaultDataManagerImpl dataManager, final MailboxContext mailboxContext) {
        this.dataManager = dataManager;
        this.mailboxContext = mailboxContext;
    }

    /**
     * Static entry that forwards to storeUserData on the given observer, which passes the data to
     * notifyUserDataLoaded.
     */
    public static void handleUserData(final RefreshUserDataObserver observer, final MailboxContext mailboxContext, final GetUserDataResult getUserDataResult, final Command command) {
        observer.storeUserData(mailboxContext, getUserDataResult, command);
    }

    private void storeUserData(final MailboxContext mailboxContext, final GetUserDataResult getUserDataResult, final Command command) {
        this.dataManager.notifyUserDataLoaded(mailboxContext.getProfile(), getUserDataResult);
    }

    @Override
    public void onDone(final Object o) {
        // Any value that is not CommandStatus.OK, including null, is ignored.
        if (o instanceof CommandStatus.OK) {
            final GetUserDataResult getUserDataResult = (GetUserDataResult) ((CommandStatus.OK<?>) o).getData();
            this.dataManager.saveUserProfileData(getUserDataResult, new UserDataCompletion(this, this.mailboxContext, getUserDataResult));
            this.dataManager.requestVerifiedPhone(this.mailboxContext);
        }
    }
}
