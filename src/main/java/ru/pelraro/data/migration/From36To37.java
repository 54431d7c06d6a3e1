/*
 * Re-applies per-account data from the accounts table to accounts already registered with the
 * Android account manager. migrateAccounts walks the table in _id order. For each row,
 * updateAccount finds manager accounts of the mail type whose name equals the row's _id and sets
 * their order_number user data and auth token. Rows without a matching account change nothing, and
 * no account is created or removed.
 */
package ru.pelraro.data.migration;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.database.Cursor;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.auth.BypassAccountManagerWrapper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "From36To37")
public class From36To37 extends MigrationWithContext implements Migration {

    private final static Log log = Log.getLog(From36To37.class);

    public From36To37(Context context) {
        super(context);
    }

    private void migrateAccounts(SQLiteDatabase db, Context context) {
            Cursor accountCursor = null;
            try {
                accountCursor = db.query("accounts",
                        null,
                        null,
                        null,
                        null,
                        null,
                        "_id");
                if (accountCursor.moveToFirst()) {
                    do {
                        final String id = accountCursor.getString(accountCursor.getColumnIndex("_id"));
                        final String password = accountCursor.getString(accountCursor.getColumnIndex("password"));
                        final int account_order = accountCursor.getInt(accountCursor.getColumnIndex("order_number"));
                        final String active_session = accountCursor.getString(accountCursor.getColumnIndex("active_session"));
                        updateAccount(context, id, password, account_order, active_session);
                    } while (accountCursor.moveToNext());
                }
            } finally {
                // Closing in finally releases the cursor even when updateAccount throws.
                if (accountCursor != null) {
                    accountCursor.close();
                }
            }
        }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        try {
            migrateAccounts(db, getContext());
        } finally {
            log.i("finish migration from 35 to 36");
        }
    }

    /**
     * The account list is fetched and filtered again for every row, so the work grows with rows
     * times accounts. The name comparison is exact and case-sensitive.
     */
    static void updateAccount(Context context,
                              String id,
                              String password,
                              int account_order,
                              String active_session) {
        log.i("alter accounts" + id);
        final AccountManager manager = AccountManager.get(context.getApplicationContext());
        final Account[] accounts = manager.getAccountsByType("com.my.mail");
        // Only accounts that filterValidAccounts returns are eligible for an update.
        for (Account account : BypassAccountManagerWrapper.filterValidAccounts(accounts)) {
            if (account.name.equals(id)){
                manager.setUserData(account, "order_number", String.valueOf(account_order));
                // Same token type that From35To36 used when it added the accounts.
                manager.setAuthToken(account, "ru.pelraro", active_session);
            }
        }
    }
}
