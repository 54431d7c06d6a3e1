package ru.pelraro.data.migration;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.auth.BypassAccountManagerWrapper;
import ru.pelraro.util.log.Log;

/**
 * For each account of the mail type that filterValidAccounts keeps, marks the account syncable for
 * the mailbox content authority and turns automatic sync on for it; the database is not touched.
 * The finally block only logs, so an exception from the account manager still propagates.
 */
public class From38To39 extends MigrationWithContext implements Migration {

    private final static Log log = Log.getLog(From38To39.class);

    public From38To39(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db)  {
        try {
            final AccountManager manager = AccountManager.get(getContext().getApplicationContext());
            for (Account account : BypassAccountManagerWrapper.filterValidAccounts(manager.getAccountsByType("com.my.mail"))) {

                // A value of 1 makes the account syncable for this authority in ContentResolver.
                ContentResolver.setIsSyncable(account, "com.my.mailbox.content", 1);
                ContentResolver.setSyncAutomatically(account, "com.my.mailbox.content", true);
            }
        } finally {
            log.i("finish migration From38To39");
        }
    }
}
