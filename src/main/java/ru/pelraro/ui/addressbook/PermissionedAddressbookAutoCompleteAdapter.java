/*
 * Puts a READ_CONTACTS request row in a section above address-book autocomplete suggestions. The
 * factories return this wrapper only while a ShowCounter allows it and the permission is still
 * missing, and return a plain AddressbookAutoCompleteAdapter otherwise. Exclusion calls and
 * filtering go to the wrapped autocomplete adapter. The filter wrapper adds the permission row to
 * the result count and, on publish, shows the typed text as the request row's title before passing
 * the unwrapped results on.
 */
package ru.pelraro.ui.addressbook;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.logic.addressbook.AddressbookAutoCompleteAdapter;
import ru.pelraro.logic.addressbook.ContactsPermissionsAdapter;
import ru.pelraro.logic.addressbook.ExcludableEmailAdapter;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.fragments.ShowCounter;
import ru.pelraro.ui.fragments.adapter.PermissionValidator;
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter;

public class PermissionedAddressbookAutoCompleteAdapter extends SectionedListAdapter implements ExcludableEmailAdapter {

    private final AddressbookAutoCompleteAdapter autoCompleteAdapter;
    private final ShowCounter counter;
    private final ContactsPermissionsAdapter permissionsAdapter;

    private PermissionedAddressbookAutoCompleteAdapter(Activity activity, ShowCounter counter, String requestTitle, @Nullable String mailBoxLogin) {
        super(activity);
        autoCompleteAdapter = new AddressbookAutoCompleteAdapter(activity, mailBoxLogin);
        permissionsAdapter = new ContactsPermissionsAdapter(requestTitle);
        this.counter = counter;
        // The permission section is added first, so it comes before the suggestions.
        addSection(new Section(permissionsAdapter));
        addSection(new Section(autoCompleteAdapter));
    }

    public static ExcludableEmailAdapter create(@NotNull Activity activity, ShowCounter showCounter, String requestTitle) {
        // Passes no mailbox login, unlike createWithHint.
        return createInternal(activity, showCounter, requestTitle, new PermissionValidator(activity.getApplicationContext(), Permission.READ_CONTACTS), null);
    }

    public static ExcludableEmailAdapter createWithHint(@NotNull Activity activity, ShowCounter showCounter, String requestTitle, @Nullable String mailBoxLogin) {
        return createInternal(activity, showCounter, requestTitle, new PermissionValidator(activity.getApplicationContext(), Permission.READ_CONTACTS), mailBoxLogin);
    }

    static ExcludableEmailAdapter createInternal(Activity activity, ShowCounter counter,String requestTitle, PermissionValidator validator, @Nullable String mailBoxLogin) {
        // The choice is made once: an adapter created while the permission is missing keeps its
        // permission section even if access is granted later.
        if (counter.shouldShow() && validator.needsPermissionRequest(activity)) {
            return new PermissionedAddressbookAutoCompleteAdapter(activity, counter, requestTitle, mailBoxLogin);
        }
        return new AddressbookAutoCompleteAdapter(activity, mailBoxLogin);
    }

    @Override
    public void addExcludedEmail(String email) {
        autoCompleteAdapter.addExcludedEmail(email);
    }

    @Override
    protected View getHeaderView(String caption, final int index, View convertView, ViewGroup parent) {
        // No header view is built for any section here.
        return null;
    }

    @Override
    public void removeExcludedEmail(String email) {
        autoCompleteAdapter.removeExcludedEmail(email);
    }

    @Override
    public Filter getFilter() {
        return new FilterWrapper(autoCompleteAdapter.getFilter());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Records one show of the prompt the first time position 0 is drawn, if the counter has
        // not already counted one.
        if (position == 0 && !(counter.isShowCounted())) {
            counter.countShow();
        }
        return super.getView(position, convertView, parent);
    }

    @Override
    public Set<String> getExcludedEmails() {
        return autoCompleteAdapter.getExcludedEmails();
    }

    private class FilterWrapper extends Filter {
        private final AddressbookAutoCompleteAdapter.ArrayFilter filter;

        private FilterWrapper(AddressbookAutoCompleteAdapter.ArrayFilter filter) {
            this.filter = filter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Runs the wrapped filter, then adds the permission adapter's row count so the total
            // covers both sections; for example, 4 matches plus 1 permission row gives 5.
            return new FilterResultsWrapper(filter.performFiltering(charSequence), permissionsAdapter.getCount());
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // A null constraint sets an empty title; otherwise the typed text becomes the title.
            permissionsAdapter.setRequestTitle(charSequence == null ? "" : charSequence.toString());
            // The cast holds because performFiltering here always returns a FilterResultsWrapper.
            FilterResultsWrapper results = (FilterResultsWrapper) filterResults;
            filter.publishResults(charSequence, results.getWrappedResults());
        }

        private class FilterResultsWrapper extends FilterResults {
            /**
             * Keeps the original results in values so publishResults can hand the unaltered object
             * back to the wrapped filter.
             */
            private FilterResultsWrapper(FilterResults results, int addition) {
                count = results.count + (addition);
                values = results;
            }

            FilterResults getWrappedResults() {
                return (FilterResults) values;
            }
        }
    }
}
