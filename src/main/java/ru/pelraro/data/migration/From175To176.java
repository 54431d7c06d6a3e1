/*
 * Clears stored thread data for every account that has threads disabled locally, then removes
 * threads with ids made only of '0' characters across all accounts. Each clean-up runs in the same
 * order: representations first, then threads, then the thread links on messages.
 */
package ru.pelraro.data.migration;

import android.accounts.Account;
import android.content.Context;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

public class From175To176 extends MigrationWithContext implements Migration {
    protected From175To176(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        final AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(getContext());
        final Account[] accounts = accountManagerWrapper.getAccounts();
        for (Account account : accounts) {
            final String accountName = account.name;
            if (!ThreadPreferenceActivity.isThreadsLocallyEnabled(getContext(), accountName)) {
                // The condition ties a representation to its thread row and filters by the
                // thread's account, so it must run while those thread rows still exist.
                final String condition = " WHERE (mail_thread.id = `mail_thread_representation`.`mail_thread` AND " +
                        "`account` = ?)";
                db.execSQL("DELETE FROM `mail_thread_representation` WHERE EXISTS (SELECT * FROM `mail_thread`" + condition + ")",
                        new Object[]{accountName});
                // Deleting threads before the representations would leave the EXISTS join above
                // nothing to match, so the order matters.
                db.execSQL("DELETE FROM `mail_thread` WHERE `account` = ?", new Object[]{accountName});
                db.execSQL("UPDATE `mail_message` SET `mail_thread_id` = NULL WHERE `account` = ?", new Object[]{accountName});
            }
        }
        // replace strips every '0', so an id such as "000" leaves nothing and its length is 0,
        // while "0a0" leaves "a" and is kept. A NULL id yields a NULL length and never matches.
        db.execSQL("DELETE FROM `mail_thread_representation` WHERE EXISTS (SELECT * FROM `mail_thread` WHERE (" +
                "mail_thread.id = `mail_thread_representation`.`mail_thread` AND " +
                "length(replace(`mail_thread`.`_id`, '0', '')) = 0" + ")" +
                ")");
        db.execSQL("DELETE FROM `mail_thread` WHERE length(replace(`_id`, '0', '')) = 0");
        // Messages still pointing at a zero-only thread id are detached by the same length test
        // applied to mail_thread_id.
        db.execSQL("UPDATE `mail_message` SET `mail_thread_id` = NULL WHERE length(replace(`mail_thread_id`, '0', '')) = 0");
    }
}
