/*
 * Registers one account with AccountManager. It builds an in-memory accounts table in the older
 * layout with a row of the same name, runs the migration on that table, and then reads the order
 * and session from the account.
 */
package ru.pelraro.data.migration;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentValues;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * The migration copies each stored account row's order and session onto the AccountManager account
 * of the same name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class From36To37Test {

    @Test
    public void copiesOrderAndSessionOntoTheAccount() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        AccountManager manager = AccountManager.get(context);
        // The account name equals the row's _id; the migration matches the row and the account by
        // this name.
        Account account = new Account("box@mail.example", "com.my.mail");
        manager.addAccountExplicitly(account, "secret", null);

        android.database.sqlite.SQLiteDatabase raw = android.database.sqlite.SQLiteDatabase.create(null);
        raw.execSQL("CREATE TABLE accounts (_id TEXT, password TEXT, order_number INTEGER, active_session TEXT)");
        ContentValues row = new ContentValues();
        row.put("_id", "box@mail.example");
        row.put("password", "secret");
        row.put("order_number", 3);
        row.put("active_session", "session-token");
        raw.insert("accounts", null, row);

        // SQLiteDatabase.wrap adapts the Android database to the org.sqlite SQLiteDatabase type
        // that migrate takes.
        new From36To37(context).migrate(SQLiteDatabase.wrap(raw));

        // The integer 3 comes back as the string "3", because AccountManager user data holds
        // strings.
        assertEquals("3", manager.getUserData(account, "order_number"));
        // The session is expected as the auth token of type "ru.pelraro", not as user data.
        assertEquals("session-token", manager.peekAuthToken(account, "ru.pelraro"));
        // The database is closed only after the assertions, since the migration reads from it
        // through the wrapper.
        raw.close();
    }
}
