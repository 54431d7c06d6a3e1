package ru.pelraro.logic.addressbook;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import ru.pelraro.domain.Contact;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * The recipients offered while an address is typed: the address book contacts of the mailbox
 * whose name or email contains the typed text, best ranked first, then the phone's own contacts of
 * the data manager's last address book load, leaving out the addresses already chosen.
 */
public class AddressbookAutoCompleteAdapter extends BaseAdapter implements ExcludableEmailAdapter {

    /**
     * Where an offered address comes from.
     */
    public enum SuggestionType {
        ADDRESS_BOOK
    }

    private static final int MAX_SUGGESTIONS = 20;

    private final Context context;
    @Nullable
    private final String mailBoxLogin;
    // Read by the filtering thread while the UI thread adds and removes addresses.
    private final Set<String> excludedEmails = new CopyOnWriteArraySet<>();
    private final ArrayFilter filter = new ArrayFilter();
    private List<Suggestion> suggestions = Collections.emptyList();

    /**
     * @param mailBoxLogin the mailbox whose address book is offered; null for the current one
     */
    public AddressbookAutoCompleteAdapter(Context context, @Nullable String mailBoxLogin) {
        this.context = context;
        this.mailBoxLogin = mailBoxLogin;
    }

    @Override
    public void addExcludedEmail(String email) {
        excludedEmails.add(normalize(email));
    }

    @Override
    public void removeExcludedEmail(String email) {
        excludedEmails.remove(normalize(email));
    }

    @Override
    public Set<String> getExcludedEmails() {
        return new HashSet<>(excludedEmails);
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Suggestion getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        Suggestion suggestion = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(suggestion.getDisplayName());
        TextView email = view.findViewById(android.R.id.text2);
        email.setText(suggestion.getEmail());
        email.setVisibility(suggestion.getEmailVisible() ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public ArrayFilter getFilter() {
        return filter;
    }

    private static String normalize(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    @Nullable
    private String getAccount() {
        return mailBoxLogin != null ? mailBoxLogin : CommonDataManager.from(context).getCurrentLogin();
    }

    /**
     * The contacts of the account whose email, name, last name or nick contains the text, by rank.
     */
    private List<Suggestion> findSuggestions(String text) {
        List<Suggestion> found = new ArrayList<>();
        String account = getAccount();
        if (account == null) {
            return found;
        }
        String like = "%" + text + "%";
        Cursor cursor = context.getContentResolver().query(Contact.CONTENT_URI, null,
                Contact.COL_NAME_ACCOUNT + " = ? AND (" + Contact.COL_NAME_EMAIL + " LIKE ? OR "
                        + Contact.COL_NAME_NAME + " LIKE ? OR " + Contact.COL_NAME_LAST_NAME + " LIKE ? OR "
                        + Contact.COL_NAME_NICK + " LIKE ?)",
                new String[]{account, like, like, like, like},
                Contact.COL_NAME_PRIORITY + " DESC");
        if (cursor == null) {
            return found;
        }
        try {
            while (cursor.moveToNext() && found.size() < MAX_SUGGESTIONS) {
                String email = cursor.getString(cursor.getColumnIndexOrThrow(Contact.COL_NAME_EMAIL));
                if (TextUtils.isEmpty(email) || excludedEmails.contains(normalize(email))) {
                    continue;
                }
                String displayName = Contact.getDisplayName(email,
                        cursor.getString(cursor.getColumnIndexOrThrow(Contact.COL_NAME_NAME)),
                        cursor.getString(cursor.getColumnIndexOrThrow(Contact.COL_NAME_LAST_NAME)),
                        cursor.getString(cursor.getColumnIndexOrThrow(Contact.COL_NAME_NICK)));
                found.add(new ContactSuggestion(email, displayName,
                        cursor.getInt(cursor.getColumnIndexOrThrow(Contact.COL_NAME_PRIORITY)), SuggestionType.ADDRESS_BOOK));
            }
        } finally {
            cursor.close();
        }
        addLoadedContacts(found, text);
        return found;
    }

    /**
     * After the stored rows, the contacts of the data manager's last address book load that the
     * provider did not give: the phone's own contacts (no account) once they may be read, and this
     * account's.
     */
    private void addLoadedContacts(List<Suggestion> found, String text) {
        String account = getAccount();
        String lowerText = text.toLowerCase(Locale.ROOT);
        for (Contact contact : CommonDataManager.from(context).getContacts()) {
            if (found.size() >= MAX_SUGGESTIONS) {
                return;
            }
            String email = contact.getEmail();
            if (TextUtils.isEmpty(email) || excludedEmails.contains(normalize(email))
                    || (contact.getAccount() != null && !contact.getAccount().equals(account))
                    || !(contains(email, lowerText) || contains(contact.getName(), lowerText)
                    || contains(contact.getLastName(), lowerText) || contains(contact.getNick(), lowerText))) {
                continue;
            }
            ContactSuggestion suggestion = new ContactSuggestion(contact, SuggestionType.ADDRESS_BOOK);
            if (!found.contains(suggestion)) {
                found.add(suggestion);
            }
        }
    }

    private static boolean contains(@Nullable String value, String lowerText) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(lowerText);
    }

    /**
     * Finds the offers for the typed text off the UI thread and shows them; the chosen offer puts
     * its email into the field.
     */
    public class ArrayFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence text) {
            List<Suggestion> found = TextUtils.isEmpty(text)
                    ? Collections.<Suggestion>emptyList() : findSuggestions(text.toString().trim());
            FilterResults results = new FilterResults();
            results.values = found;
            results.count = found.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void publishResults(CharSequence text, FilterResults results) {
            suggestions = results.values != null ? (List<Suggestion>) results.values : Collections.<Suggestion>emptyList();
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

        @Override
        public CharSequence convertResultToString(Object result) {
            return result instanceof Suggestion ? ((Suggestion) result).getEmail() : super.convertResultToString(result);
        }
    }
}
