/*
 * Filterable list adapter that also keeps a set of excluded emails, which can be changed one email
 * at a time and read back as a whole.
 */
package ru.pelraro.logic.addressbook;

import android.widget.Filterable;
import android.widget.ListAdapter;

import java.util.Set;

public interface ExcludableEmailAdapter extends ListAdapter, Filterable {
    void addExcludedEmail(String email);

    void removeExcludedEmail(String email);

    void notifyDataSetChanged();

    Set<String> getExcludedEmails();
}
