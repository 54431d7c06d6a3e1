/*
 * Limits the account chooser to profiles whose login matches one of the given accounts, listed in
 * the accounts' order; accounts with no matching profile are left out.
 */
package ru.pelraro.ui.fragments.adapter;

import android.accounts.Account;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.settings.VisibilityController;

public class FilteredAccountChooserAdapter extends AccountChooserAdapter {
    private ArrayList<Account> accounts;

    public FilteredAccountChooserAdapter(Context context, ArrayList<Account> accounts) {
        super(context, VisibilityController.ALL, null, null);
        this.accounts = accounts;
    }

    @Override
    protected List<MailboxProfile> filterProfiles(List<MailboxProfile> profiles) {
        HashMap<String, MailboxProfile> profileMap = new HashMap<>();
        for (MailboxProfile profile : profiles) {
            // When logins repeat, the later profile replaces the earlier one in the map.
            profileMap.put(profile.getLogin(), profile);
        }
        final ArrayList<MailboxProfile> filtered = new ArrayList<>(accounts.size());
        for (Account account : accounts) {
            final MailboxProfile profile = profileMap.get(account.name);
            if (profile != null) {
                filtered.add(profile);
            }
        }
        return filtered;
    }
}
