/*
 * Database command, run on the executor named "DATABASE", that reconciles mail profiles with
 * system accounts. buildResponse first reloads every stored profile, then inserts or reloads the
 * profiles passed in, and last adds a system account for each stored profile whose login has none,
 * enabling contact and mailbox content sync for it. isAccountsLoaded reports true before any run
 * and afterwards whether every missing account was added.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.account_manager.AddAccountToAccountManager;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.provider.ContactsProvider;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "RefreshAccounts")
public class RefreshAccounts extends DatabaseCommandBase<Collection<MailboxProfile>, MailboxProfile, String>
        implements CommonDataManager.DataManagerInitializationCommand {

    private static final Log LOG = Log.getLog(RefreshAccounts.class);
    private boolean initialized = true;

    public RefreshAccounts(Context context, Collection<MailboxProfile> profiles) {
        super(context, MailboxProfile.class, profiles);
    }

    /**
     * Copies order number, type and transport type into the account's user data. On failure the
     * profile's password is cleared; on success the account is made syncable and set to sync
     * automatically for the contacts authority and the mailbox content authority.
     */
    private boolean addAccountToManager(MailboxProfile profile) {
        LOG.d(profile + " was not found in account manager and will be added explicitly");
        AccountManagerWrapper accountManager = getAccountManager();
        Account account = new Account(profile.getLogin(), "com.my.mail");
        AddAccountToAccountManager cmd = new AddAccountToAccountManager(accountManager, account, profile.getPassword());
        cmd.putUserData("order_number", String.valueOf(profile.getOrderNumber()))
                .putUserData("type", profile.getType().toString())
                .putUserData("transport_type", profile.getTransportType().toString());
        boolean result = cmd.addAccount();
        if (!result) {
            profile.clearPassword();
        } else {
            String authority = ContactsProvider.Companion.getAuthority();
            ContentResolver.setIsSyncable(account, authority, 1);
            ContentResolver.setSyncAutomatically(account, authority, true);
            String mailboxContentAuthority = "com.my.mailbox.content";
            ContentResolver.setIsSyncable(account, mailboxContentAuthority, 1);
            ContentResolver.setSyncAutomatically(account, mailboxContentAuthority, true);
        }
        return result;
    }

    /**
     * Tries every profile even after a failure and returns false if any failed; an empty list
     * gives true.
     */
    private boolean addAccounts(List<MailboxProfile> profiles) {
        boolean isSuccess = true;
        for (MailboxProfile profile : profiles) {
            if (!addAccountToManager(profile)) {
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    /**
     * Matches profiles to accounts by login against account name. If the query throws, the missing
     * list stays empty, nothing is added and the result is true.
     */
    private boolean addMissingAccounts(Dao<MailboxProfile, String> dao) {
        List<MailboxProfile> missing = new ArrayList<>();
        List<String> accountNames = getAccountNames();
        try {
            List<MailboxProfile> profiles = dao.queryForAll();
            for (MailboxProfile profile : profiles) {
                if (!accountNames.contains(profile.getLogin())) {
                    missing.add(profile);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return addAccounts(missing);
    }

    private AccountManagerWrapper getAccountManager() {
        return Authenticator.getAccountManagerWrapper(getContext().getApplicationContext());
    }

    /**
     * Refreshes the manager before reading, and as a side effect gives any account lacking a type
     * entry the default type and the unauthorized marker.
     */
    private List<String> getAccountNames() {
        List<String> accountNames = new ArrayList<>();
        AccountManagerWrapper mailAccountManager = getAccountManager();
        mailAccountManager.refresh();
        for (Account account : mailAccountManager.getAccounts()) {
            accountNames.add(account.name);
            if (!hasUserType(account)) {
                setDefaultUserData(account);
            }
        }
        return accountNames;
    }

    private boolean hasUserType(Account account) {
        return getAccountManager().getUserData(account, "type") != null;
    }

    @Override
    public boolean isAccountsLoaded() {
        return initialized;
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailboxProfile, String> buildResponse(Dao<MailboxProfile, String> dao) {
        LOG.d("Profiles refresh started");
        try {
            refreshProfiles(dao, dao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        refreshParams(dao);
        // Runs after refreshParams so that profiles just inserted are seen by the query inside
        // addMissingAccounts. A failed reload in the first step is only printed, and the later
        // steps still run.
        initialized = addMissingAccounts(dao);
        return new AsyncDbHandler.CommonResponse<MailboxProfile, String>(0);
    }

    private void refreshParams(Dao<MailboxProfile, String> dao) {
        LOG.d("Refreshing accounts passed as parameters: " + getParams());
        for (MailboxProfile profile : getParams()) {
            try {
                // Profiles are keyed by login in the "_id" column: an unknown login is inserted, a
                // known one is reloaded so the passed object takes the stored values.
                if (dao.queryForEq("_id", profile.getLogin()).size() == 0) {
                    LOG.d("Adding profile " + profile + " to DB");
                    dao.create(profile);
                } else {
                    refreshProfile(dao, profile);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private void refreshProfile(Dao<MailboxProfile, String> dao, MailboxProfile profile) {
        try {
            LOG.d("Refreshing profile " + profile + " from DB");
            // Overwrites the object's fields with the row matching its id; setRefreshed runs only
            // if this succeeds.
            dao.refresh(profile);
            LOG.d(profile + " refreshed from DB");
            profile.setRefreshed();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void refreshProfiles(Dao<MailboxProfile, String> dao, Collection<MailboxProfile> profiles) {
        LOG.d("Refreshing accounts from DB...");
        for (MailboxProfile profile : profiles) {
            refreshProfile(dao, profile);
        }
    }

    private void setDefaultUserData(Account account) {
        AccountManagerWrapper manager = getAccountManager();
        manager.setUserData(account, "type", Authenticator.Type.getDefaultType().name());
        manager.setUserData(account, "key_unauthorized",
                "value_unauthorized");
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
