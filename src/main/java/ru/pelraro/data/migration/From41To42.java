/*
 * Copies a customised global subscript preference into one preference per mailbox profile. It then
 * adds a snippet column to mail_message and deletes every row of that table.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.preference.PreferenceManager;

import com.my.mail.R;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.MailApplication;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.fragments.settings.AccountSubscriptPreference;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "From41To42")
public class From41To42 extends MigrationWithContext implements Migration {

    private final static Log log = Log.getLog(From41To42.class);

    public From41To42(Context context) {
        super(context);
    }

    /**
     * Writes the same value under each profile's key from
     * AccountSubscriptPreference.subscriptPrefix(login), leaving the global key in place. Requires
     * the application context to be MailApplication.
     */
    private void applySubscript(String subscript, Context context) {
        for (MailboxProfile profile : ((MailApplication) context.getApplicationContext()).getDataManager().getMailboxProfiles()) {
            final String userSpecificKey = AccountSubscriptPreference.subscriptPrefix(profile.getLogin());
            PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit().putString(userSpecificKey, subscript).apply();
        }
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        log.v("start");
        // The default is the localized default_subscript text formatted with the app-name string.
        // It is also the getString fallback, so an absent key compares equal and nothing is
        // copied.
        final String defualt = getContext().getString(R.string.default_subscript, getContext().getString(R.string.default_subscript_app_name));
        final String subscript = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("subscript", defualt);
        if (!subscript.equals(defualt)) {
            applySubscript(subscript, getContext());
        }

        // Because all rows are deleted right after, no existing message is left with a NULL
        // snippet.
        db.execSQL("ALTER TABLE 'mail_message' ADD COLUMN snippet VARCHAR;");
        db.execSQL("DELETE FROM 'mail_message';");

        log.v("end");
    }
}
