/*
 * Runs the same subscript copy as From41To42, then shrinks stored mail before changing the schema.
 * It reads the account ids and trims each account's folders in mail_message to 60 rows. It then
 * deletes message content and attachments whose message id is no longer in mail_message, adds the
 * snippet column to mail_message, and rebuilds mail_message_content with id as its primary key.
 * Steps run in that order on the same db. Nothing is caught, so an exception stops the remaining
 * steps.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.my.mail.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.MailApplication;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.fragments.settings.AccountSubscriptPreference;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "From41To43")
public class From41To43 extends MigrationWithContext implements Migration {

    private final static Log log = Log.getLog(From41To43.class);

    public From41To43(Context context) {
        super(context);
    }

    private void recreateMessageContent(SQLiteDatabase db){
        // IF NOT EXISTS makes this a no-op when mail_message_content_new already exists. Because
        // id is the primary key, two old rows with the same id make the INSERT below fail.
        db.execSQL("CREATE TABLE IF NOT EXISTS `mail_message_content_new` (`to_list` VARCHAR , `copy` VARCHAR , `to` VARCHAR , `from` VARCHAR , `from_full` VARCHAR , `subject_re` VARCHAR , `subject_fwd` VARCHAR , `subject` VARCHAR , `let_body_html` VARCHAR , `let_body_plain` VARCHAR , `_id` VARCHAR , `reply_to` VARCHAR , `next_id` VARCHAR , `prev_id` VARCHAR , `quote_string` VARCHAR , `resent_comment` VARCHAR , `resent_date` VARCHAR , `resent_from` VARCHAR , `resent_to` VARCHAR , `reply_all_cc` VARCHAR , `reply_all_to` VARCHAR , `date_full` BIGINT , `is_replied` SMALLINT , `is_forwarded` SMALLINT , `is_flagged` SMALLINT , `is_unreaded` SMALLINT , `id` INTEGER , `hasHtml` INTEGER , PRIMARY KEY (`id`) );");
        // The backquoted `to` and `from` in the SELECT are column references, not string literals.
        db.execSQL("INSERT INTO mail_message_content_new (to_list, copy, 'to', 'from', from_full, subject_re, subject_fwd, subject, let_body_html, let_body_plain, _id, reply_to, next_id, prev_id, quote_string, resent_comment, resent_date, resent_from, resent_to, reply_all_cc, reply_all_to, date_full, is_replied, is_forwarded, is_flagged, is_unreaded, id, hasHtml) SELECT to_list, copy, `to`, `from`, from_full, subject_re, subject_fwd, subject, let_body_html, let_body_plain, _id, reply_to, next_id, prev_id, quote_string, resent_comment, resent_date, resent_from, resent_to, reply_all_cc, reply_all_to, date_full, is_replied, is_forwarded, is_flagged, is_unreaded, id, hasHtml FROM mail_message_content;");
        // The drop runs only after the copy statement has returned, so a failed INSERT leaves the
        // old table in place. The rename then gives the new table the old name.
        db.execSQL("DROP TABLE mail_message_content;");
        db.execSQL("ALTER TABLE mail_message_content_new RENAME TO mail_message_content;");
    }


    /**
     * Returns the _id of every accounts row in _id order; an empty table gives an empty list.
     */
    private List<String> loadAccountIds(SQLiteDatabase db) {
        Cursor accountCursor = null;
        List<String> accounts = new ArrayList<>();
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
                    accounts.add(id);
                } while (accountCursor.moveToNext());
            }
        } finally {
            if (accountCursor != null) {
                accountCursor.close();
            }
        }
        return accounts;
    }

    /**
     * Returns the _id values of folders whose account column equals accountId, which is bound as a
     * parameter.
     */
    private List<Long> loadFolderIds(String accountId, SQLiteDatabase db){
        Cursor messageCursor = null;
        List<Long> folders = new ArrayList<>();
        try {
            messageCursor = db.query("folder",
                    new String[]{"_id"},
                    "account = ?",
                    new String[]{accountId},
                    null,
                    null,
                    "_id");
            if (messageCursor.moveToFirst()) {
                do {
                    final Long id = messageCursor.getLong(messageCursor.getColumnIndex("_id"));
                    folders.add(id);
                } while (messageCursor.moveToNext());
            }
        } finally {
            if (messageCursor != null) {
                messageCursor.close();
            }
        }
        return folders;
    }

    /**
     * Reads the id column of every mail_message row as text. Called after trimming, so it yields
     * the ids of the messages that remain.
     */
    private List<String> loadMessageIds(SQLiteDatabase db) {
        Cursor messageCursor = null;
        List<String> messages = new ArrayList<>();
        try {
            messageCursor = db.query("mail_message",
                    null,
                    null,
                    null,
                    null,
                    null,
                    "id");
            if (messageCursor.moveToFirst()) {
                do {
                    final String id = messageCursor.getString(messageCursor.getColumnIndex("id"));
                    messages.add(id);
                } while (messageCursor.moveToNext());
            }
        } finally {
            if (messageCursor != null) {
                messageCursor.close();
            }
        }
        return messages;
    }

    /**
     * Same per-profile copy as From41To42: one key per profile login, with the value unchanged.
     */
    private void applySubscript(String subscript, Context context) {
        for (MailboxProfile profile : ((MailApplication) context.getApplicationContext()).getDataManager().getMailboxProfiles()) {
            final String userSpecificKey = AccountSubscriptPreference.subscriptPrefix(profile.getLogin());
            PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit().putString(userSpecificKey, subscript).apply();
        }
    }

    // keeps only the 60 newest messages of the folder
    private void trimFolderMessages(String accountId, long folderId, SQLiteDatabase db){
        // Example: a folder holding rows with _id 1 to 100 keeps 41 to 100 and loses 1 to 40,
        // while a folder with 60 rows or fewer loses nothing. account and mFolder are bound twice
        // each because the subquery repeats both filters.
        db.execSQL("DELETE FROM mail_message " +
                "WHERE account = ? " +
                "AND mFolder = ? " +
                "AND _id NOT IN " +
                "( SELECT _id " +
                "FROM mail_message " +
                "WHERE account = ? " +
                "AND mFolder = ? " +
                "ORDER BY _id DESC " +
                "LIMIT 60 );",
                new Object[]{accountId, folderId, accountId, folderId});
    }

    /**
     * Joins the remaining message ids into a comma list and uses it in both NOT IN filters; for
     * example, 5, 9 and 12 become "5,9,12". When mail_message is empty, both statements are
     * skipped and nothing is deleted.
     */
    private void deleteOrphanAttachments(SQLiteDatabase db) {
        final StringBuilder attachmentQueryBuilder = new StringBuilder();
        final List<String> messageIds = loadMessageIds(db);
        if (messageIds.size() > 0) {
            attachmentQueryBuilder.append(messageIds.get(0));
            for (int i = 1; i < messageIds.size(); i++) {
                attachmentQueryBuilder.append(",").append(messageIds.get(i));
            }

            // Content rows are matched on their id column and attachments on mMessageContent_id,
            // both against mail_message id values.
            db.execSQL("DELETE FROM mail_message_content " +
                    "WHERE id NOT IN ( " +
                    attachmentQueryBuilder.toString() +
                    ");");

            db.execSQL("DELETE FROM mais_attachments " +
                    "WHERE mMessageContent_id NOT IN ( " +
                    attachmentQueryBuilder.toString() +
                    ");");
        }
    }

    /**
     * Loads the folders of each account and trims each one. Folders whose account is not in the
     * accounts table are never visited.
     */
    private void trimAllFolders(List<String> accounts, SQLiteDatabase db){
        for (String accountId : accounts) {
            final List<Long> folders = loadFolderIds(accountId, db);
            for (Long folderId : folders) {
                trimFolderMessages(accountId, folderId, db);
            }
        }
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        log.v("start");
        // The default is the formatted default_subscript string. An absent key returns it, so only
        // a changed value is copied per profile.
        final String defualt = getContext().getString(R.string.default_subscript, getContext().getString(R.string.default_subscript_app_name));
        final String subscript = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("subscript", defualt);
        if (!subscript.equals(defualt)) {
            applySubscript(subscript, getContext());
        }

        final List<String> accounts = loadAccountIds(db);

        // Trimming must come before deleteOrphanAttachments so that the content and attachments of
        // trimmed messages are removed too.
        trimAllFolders(accounts, db);

        deleteOrphanAttachments(db);

        // Existing rows get NULL in the new snippet column; unlike From41To42, mail_message is not
        // emptied.
        db.execSQL("ALTER TABLE 'mail_message' ADD COLUMN snippet VARCHAR;");
        // Rebuilding after the orphan delete means only the kept content is copied into the new
        // table.
        recreateMessageContent(db);
        log.v("end");
    }
}
