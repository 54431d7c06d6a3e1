/*
 * Removes a mail account completely: the Android account entry, the data its parent command
 * deletes, the profile row, the account's contacts, its push registration and its attachment
 * files. Account removal is requested in the constructor, so it starts as soon as the command is
 * built. buildResponse first blocks on that future and only then deletes local data. The command
 * runs on the executor named DATABASE.
 */
package ru.pelraro.data.cmd.database;

import android.accounts.Account;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.io.IOException;
import java.sql.SQLException;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.domain.Contact;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.push.SettingsUtil;

public class ClearProfileCommand extends ClearProfileDataCommand {
    private final static Log LOG = Log.getLog(ClearProfileCommand.class);
    private final AccountManagerWrapper accountManager;
    private AccountManagerFuture<Boolean> accountFuture;

    public ClearProfileCommand(Context context, MailboxProfile profile, AccountManagerWrapper accountManager, ReferenceRepoFactory referenceRepoFactory) {
        super(context, profile, referenceRepoFactory);
        this.accountManager = accountManager;
        // The request is made at construction, so removal can proceed while the command waits to
        // execute; awaitAccountRemoval reads this future later.
        accountFuture = requestAccountFuture();
        LOG.d("mFuture in clear profile command: " + accountFuture);
    }

    private void deleteProfile() throws SQLException {
        getDao(MailboxProfile.class).delete(getParams());
    }

    private void deleteLocalContacts() {
        int count = getContext().getContentResolver().delete(Contact.CONTENT_URI, "account= ?", new String[]{getParams().getLogin()});
        LOG.v("deleteLocalContacts count=" + count);
    }

    private AccountManagerFuture<Boolean> requestAccountFuture() {
        // The Account is identified by the login and the fixed account type string shown here.
        Account account = new Account(getParams().getLogin(), "com.my.mail");
        return accountManager.removeAccount(account, null, null);
    }

    private boolean awaitAccountRemoval() {
        LOG.v("remove account from AccountFromManager:" + getParams().getLogin());
        try {
            // getResult blocks until the account manager finishes. Cancellation, I/O and
            // authenticator failures are printed and become false, so the local cleanup still goes
            // ahead.
            return accountFuture.getResult();
        } catch (OperationCanceledException | IOException | AuthenticatorException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailboxProfile, String> buildResponse(Dao<MailboxProfile, String> dao) throws SQLException {
        // The removal outcome is read before the local cleanup, but local data is deleted whether
        // removal succeeded or not; only the response reports the outcome.
        boolean result = awaitAccountRemoval();
        // Runs the inherited bulk delete of messages, threads, folders, filters and aliases, and
        // discards its row count here.
        super.buildResponse(dao);
        deleteProfile();
        deleteLocalContacts();
        SettingsUtil.unregisterAccount(getContext(), getParams());
        AttachmentHelper.deleteAttachmentDirectory(getContext(), getParams().getLogin());
        AttachmentHelper.deleteAttachmentCache(getContext(), getParams().getLogin());

        // The response carries the boolean removal result, not a row count.
        return new AsyncDbHandler.CommonResponse<>(result);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
