/*
 * Fills the "account_key_user_id" user data key for every account that lacks it, computing the
 * value from the account name with BaseAuthDelegate.getUserId. The database argument is not used.
 */
package ru.pelraro.data.migration;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.logic.auth.BaseAuthDelegate;

/**
 * Add userId key to accounts that do not have it yet.
 */
public class From167To168 extends MigrationWithContext implements Migration {

    protected From167To168(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        final AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(getContext());
        final Account[] accounts = accountManager.getAccounts();
        for (Account account:
                accounts) {
           // A null value and an empty string both count as missing. An account that already has a
           // value keeps it, so running the step again changes nothing.
           final String userId = accountManager.getUserData(account, "account_key_user_id");
           if (TextUtils.isEmpty(userId)) {
               accountManager.setUserData(account, "account_key_user_id", BaseAuthDelegate.getUserId(account.name));
           }
        }
    }
}
