/*
 * Upgrades schema 35 to 36. It adds a show_thumbnail column to mais_attachments, empties
 * mail_message_content and mais_attachments, then registers every row of the accounts table with
 * the Android account manager. Each account is added with its password and order number, gets its
 * stored session as an auth token, has contacts sync turned on, and has a manual contacts sync
 * requested through the application's data manager. Exceptions are not caught; the finally block
 * only logs before they propagate.
 */
package ru.pelraro.data.migration;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.account_manager.AddAccountToAccountManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "Migration_35_to_36")
public class From35To36 extends MigrationWithContext implements Migration {

    private final static Log log = Log.getLog(From35To36.class);

    public From35To36(Context context) {
        super(context);
    }

    private void copyAccountsToManager(SQLiteDatabase db, Context context) {
        Cursor accountCursor = null;
        try {
            // Rows come back sorted by _id, so accounts are added in that order, not by
            // order_number.
            accountCursor = db.query("accounts",
                    null,
                    null,
                    null,
                    null,
                    null,
                    "_id");
            //проверяем курсор аккаунтов, добавляем аккаунты
            if (accountCursor.moveToFirst()) {
                do {
                    final String id = accountCursor.getString(accountCursor.getColumnIndex("_id"));
                    final String password = accountCursor.getString(accountCursor.getColumnIndex("password"));
                    final int account_order = accountCursor.getInt(accountCursor.getColumnIndex("order_number"));
                    final String active_session = accountCursor.getString(accountCursor.getColumnIndex("active_session"));
                    addAccountToAccountManager(context, id, password, account_order, active_session);
                } while (accountCursor.moveToNext());
            }
        } finally {
            if (accountCursor != null) {
                // Closing in finally releases the cursor even when adding an account throws.
                accountCursor.close();
            }
        }
    }
    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        try {
            // The schema change runs first; if any statement throws, the account copy below never
            // runs.
            db.execSQL("ALTER TABLE 'mais_attachments' ADD COLUMN show_thumbnail BOOLEAN;");
            db.execSQL("DELETE FROM 'mail_message_content';");
            db.execSQL("DELETE FROM 'mais_attachments';");
            //копируем аккаунты в аккаунт менеджер
            copyAccountsToManager(db, getContext());
        } finally {
            log.i("finish migration from 35 to 36");
        }


    }

    /**
     * The manager account is named after the row's _id. order_number is stored as string user
     * data, so 2 becomes "2".
     */
    void addAccountToAccountManager(Context context,
                                    String id,
                                    String password,
                                    int account_order,
                                    String active_session) {
        log.i("addAccountToAccountManager" + id);
        final AccountManagerWrapper wrapper = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
        final Account androidAcc = new Account(id, "com.my.mail");
        final AddAccountToAccountManager cmd = new AddAccountToAccountManager(wrapper, androidAcc, password);
        cmd.putUserData("order_number", String.valueOf(account_order));
        cmd.addAccount();
        // The stored active_session value becomes the account's auth token under the "ru.pelraro"
        // token type; From36To37 uses the same type.
        wrapper.setAuthToken(androidAcc, "ru.pelraro", active_session);
        ContentResolver.setSyncAutomatically(androidAcc, ContactsContract.AUTHORITY, true);
        final Bundle bundle = new Bundle();
        // SYNC_EXTRAS_MANUAL marks the request as manual. The sync framework runs manual syncs
        // even when automatic sync is off. The cast that follows requires getContext() to be the
        // MailApplication instance.
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        ((MailApplication) getContext()).getDataManager().requestSync(androidAcc, ContactsContract.AUTHORITY, bundle);
    }


}
