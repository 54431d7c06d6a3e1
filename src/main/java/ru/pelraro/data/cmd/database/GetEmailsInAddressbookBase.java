/*
 * Works out which sender addresses of the given mail items are already known contacts. Subclasses
 * collect the sender addresses from the database through selectSenderEmails. buildResponse looks
 * those addresses up in the app's contact provider, then checks the remaining ones against the
 * system address book, and returns the union of matches. The system address book is consulted only
 * when READ_CONTACTS is granted. All of this runs on the database executor.
 */
package ru.pelraro.data.cmd.database;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.domain.Contact;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.systemaddressbook.SystemAddressBookManager;
import ru.pelraro.systemaddressbook.model.SystemContact;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

public abstract class GetEmailsInAddressbookBase<T extends GetEmailsInAddressbookBase.Params> extends DatabaseCommandBase<T, MailMessage, Integer> {

    private Context context;

    public GetEmailsInAddressbookBase(Context context, T params) {
        super(context, MailMessage.class, params);
        this.context = context;
    }

    /**
     * Without the READ_CONTACTS permission this returns an empty set, so senders missing from the
     * app contacts end up unmatched.
     */
    private Set<String> getSystemContactEmails(Set<String> names) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return Collections.emptySet();
        }
        List<SystemContact> systemContacts = SystemAddressBookManager.findContacts(context, names.toArray(new String[]{}));
        Set<String> result = new HashSet<>();
        for (SystemContact contact : systemContacts) {
            result.add(contact.getEmail());
        }
        return result;
    }

    /**
     * Returns the address of the first RFC 822 token parsed from the From field. If From is null
     * or parses to no tokens, the raw From value is returned, which may be null.
     */
    protected String getSenderEmail(MailItem item) {
        if  (item.getFrom() != null) {
            Rfc822Token[] from = Rfc822Tokenizer.tokenize(item.getFrom());
            if (from.length > 0) {
                return from[0].getAddress();
            }
        }
        return item.getFrom();
    }

    protected Set<String> findContactEmails(Set<String> senders) {
        // Adds one placeholder per sender. With two senders the loop gives "email IN ( ? ,? ,".
        // Deleting the last character and appending " )" yields "email IN ( ? ,?  )".
        StringBuilder selection = new StringBuilder("email IN ( ");
        for (String sender : senders) {
            selection.append("? ,");
        }
        selection
                .deleteCharAt(selection.length() - 1)
                .append(" )");
        // The selection arguments come from the same set as the placeholders, so their count
        // matches one to one.
        Cursor cursor = context.getContentResolver().query(
                Contact.CONTENT_URI,
                new String[]{
                        "_id",
                        "email"
                },
                selection.toString(),
                senders.toArray(new String[0]),
                null);

        Set<String> emails = new HashSet<>();
        try {
            // The cursor is walked from the first row until it is past the last row. The finally
            // block closes it even if reading a row throws.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                emails.add(cursor.getString(cursor.getColumnIndex("email")));
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return emails;
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> buildResponse(Dao<MailMessage, Integer> dao) throws SQLException {
        try {
            // The ids come from getIds, which returns a copy of the stored array.
            Set<String> senders = selectSenderEmails(dao, getParams().getIds());
            Set<String> foundInAdb = new HashSet<>(findContactEmails(senders));
            // After removing the matches, only senders still unmatched are left. The system
            // address book lookup is skipped when every sender was already found.
            senders.removeAll(foundInAdb);

            if (!senders.isEmpty()) {
                foundInAdb.addAll(getSystemContactEmails(senders));
            }
            return new AsyncDbHandler.CommonResponse<>(foundInAdb);
        } catch (IllegalStateException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    /**
     * Subclasses return the sender addresses for the given ids. buildResponse calls removeAll on
     * the returned set, so it must be mutable.
     */
    protected abstract Set<String> selectSenderEmails(Dao<MailMessage, Integer> dao, String... ids) throws SQLException;

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executors) {
        return executors.getExecutor("DATABASE");
    }

    /**
     * Holds the account and item ids. Equality compares the ids by content, not by array identity.
     */
    public static class Params {
        private final String account;
        private final String[] ids;

        public Params(String account, String... ids) {
            this.account = account;
            this.ids = ids;
        }

        public String getAccount() {
            return account;
        }

        public String[] getIds() {
            // Returns a copy, so changes made by callers never reach the stored ids.
            return Arrays.copyOf(ids, ids.length);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (account != null ? !account.equals(params.account) : params.account != null)
                return false;
            return Arrays.equals(ids, params.ids);

        }

        @Override
        public int hashCode() {
            int result = account != null ? account.hashCode() : 0;
            // Uses Arrays.hashCode so the hash agrees with the content-based equals.
            result = 31 * result + (ids != null ? Arrays.hashCode(ids) : 0);
            return result;
        }
    }
}
