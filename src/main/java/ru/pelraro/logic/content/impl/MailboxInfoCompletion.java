/*
 * Handles the result of a user-data request for one mailbox context. An authorization failure
 * marks the matching platform account unauthorized. An OK result is saved, its meta-thread
 * settings are synced locally, and a verified-phone request follows. Other statuses change
 * nothing, and in every case a non-null callback then receives the shared completion call. The
 * static handleUserData passes the loaded data to the data manager's notifyUserDataLoaded through
 * a given instance.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.content.Context;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.network.NetworkCommandStatus;

class MailboxInfoCompletion implements OnCommandCompleted
{
    final DefaultDataManagerImpl dataManager;
    final DataManager.Callback callback;
    final MailboxContext mailboxContext;

    MailboxInfoCompletion(final DefaultDataManagerImpl dataManager, final MailboxContext mailboxContext, final DataManager.Callback callback) {
        this.dataManager = dataManager;
        this.mailboxContext = mailboxContext;
        this.callback = callback;
    }

    /**
     * Static entry that forwards to the instance method of the listener passed in.
     */
    public static void handleUserData(final MailboxInfoCompletion listener, final MailboxContext mailboxContext, final GetUserDataResult getUserDataResult, final Command command) {
        listener.storeUserData(mailboxContext, getUserDataResult, command);
    }

    private void storeUserData(final MailboxContext mailboxContext, final GetUserDataResult getUserDataResult, final Command command) {
        this.dataManager.notifyUserDataLoaded(mailboxContext.getProfile(), getUserDataResult);
    }

    /**
     * Clears the stored password and sets the key_unauthorized user-data entry on the account
     * through the account manager wrapper.
     */
    private void resetAccountPassword(final Account account, final Context context) {
        final AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
        accountManager.setPassword(account, null);
        accountManager.setUserData(account, "key_unauthorized", "value_unauthorized");
    }

    @Override
    public void onCompleted(final Command command) {
        // NO_AUTH and BAD_SESSION take the reset branch; any other result goes to the OK check
        // below.
        if (!(command.getResult() instanceof NetworkCommandStatus.NO_AUTH) && !(command.getResult() instanceof NetworkCommandStatus.BAD_SESSION)) {
            if (command.getResult() instanceof CommandStatus.OK) {
                final GetUserDataResult getUserDataResult = (GetUserDataResult) ((CommandStatus.OK<?>) command.getResult()).getData();
                // The save receives a UserDataRefreshCompletion that carries this object, the
                // context and the result.
                this.dataManager.saveUserProfileData(getUserDataResult, new UserDataRefreshCompletion(this, this.mailboxContext, getUserDataResult));
                this.dataManager.syncLocalMetaThreadOption(this.mailboxContext.getProfile().getLogin(), getUserDataResult.getMetaThreadOption(), getUserDataResult.getMetaThreadFolders());
                this.dataManager.requestVerifiedPhone(this.mailboxContext);
            }
        } else {
            // The account is identified by the profile login together with a fixed account type
            // string.
            this.resetAccountPassword(new Account(this.mailboxContext.getProfile().getLogin(), "com.my.mail"), this.dataManager.getApplicationContext());
        }
        // Reached on every path, so the caller is notified after a failure as well.
        if (this.callback != null) {
            this.callback.handle(CompletedNotifyCall.instance);
        }
    }
}
