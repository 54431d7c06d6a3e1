/*
 * Shows the device's accounts of type "com.google" in a list with an "add account" footer, and
 * starts OAuth authentication for the chosen one. onCreateView builds the list from
 * loadGoogleAccounts and wires two paths. Tapping an account row goes through
 * handleAccountSelected, which refuses accounts marked as deleted and otherwise authenticates with
 * that account's name. Tapping the footer button goes through addNewAccount, which authenticates
 * with a null login. Both paths end in startAuthenticate with Authenticator.Type.OAUTH.
 */
package ru.pelraro.ui.auth;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BaseAuthFragment;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "GoogleAccountPickerFragment", logLevel = Level.D)
public class GoogleAccountPickerFragment extends BaseAuthFragment {

    private static final Log log = Log.getLog(GoogleAccountPickerFragment.class);

    /**
     * The result may be null; the adapter's getCount treats null as zero rows, so only the footer
     * is shown.
     */
    private Account[] loadGoogleAccounts() {
        final AccountManagerWrapper authsAccounts =
                Authenticator.getAccountManagerWrapper(getActivity().getApplication());
        return authsAccounts.getAccountsByType("com.google");
    }

    private View createAddAccountFooter() {
        LayoutInflater footerInflater = LayoutInflater.from(getActivity());
        // Inflated with a null parent, so the footer's root layout params from the XML are not
        // applied.
        View footer = footerInflater.inflate(R.layout.add_google_account_footer, null);
        View addAccount = footer.findViewById(R.id.add_new_google_account);
        addAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewAccount();
            }
        });
        return footer;
    }

    /**
     * A tap on the footer row also reaches here: getItemAtPosition returns the footer's data,
     * which was registered as null, so the null check turns that tap into a no-op. New accounts
     * are added only through the footer button's own listener.
     */
    private void handleAccountSelected(Account account) {
        if (account != null) {
            // An account flagged as deleted gets a generic error message and no authentication
            // attempt.
            if (MailboxProfile.isAccountDeleted(Authenticator.getAccountManagerWrapper(getActivity().getApplication()), account.name)) {
                log.w("GoogleAccountPickerActivity.requestAuthorization(): this account exists and is marked as deleted");
                showErrorMessage(getString(R.string.mapp_err_auth_default));
            } else {
                log.d("onActivityResult() auth exitsing account");
                // The real account name is passed, not the lowercased text shown in the row.
                startAuthorization(account.name);
            }
        }
    }

    private void addNewAccount() {
        log.d("onActivityResult() add new google account");
        startAuthorization(null);
    }

    private void startAuthorization(String login) {
        startAuthenticate(login, null, Authenticator.Type.OAUTH);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null here. When the "add_account_login" argument is present,
        // checkAuthIntent runs before the list is built.
        if (getArguments().getString("add_account_login") != null) {
            checkAuthIntent();
        }
        View root = inflater.inflate(R.layout.google_account_picker_activity, container, false);
        final ListView listView = root.findViewById(R.id.google_accounts_list);
        final GoogleAccountsAdapter adapter =
                new GoogleAccountsAdapter(getActivity(), loadGoogleAccounts());
        // The footer is added before setAdapter, which some platform releases require so the
        // adapter gets wrapped together with the footer.
        listView.addFooterView(createAddAccountFooter(), null, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleAccountSelected((Account) listView.getItemAtPosition(position));
            }
        });

        return root;
    }

    /**
     * Read-only adapter over a fixed array. Every row has id 0, and getItem does no bounds check,
     * so positions must be below getCount.
     */
    private static class GoogleAccountsAdapter extends BaseAdapter {

        private final LayoutInflater inflater;
        private final Account[] accounts;

        public GoogleAccountsAdapter(Context context, Account[] accounts) {
            this.accounts = accounts;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return accounts == null ? 0 : accounts.length;
        }

        @Override
        public Object getItem(int position) {
            return accounts[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item = convertView;
            if (item == null) {
                // A recycled convertView is reused; a new row is inflated only when none is
                // offered.
                item = inflater.inflate(R.layout.google_accounts_list_item, parent, false);
            }
            final TextView accountName = item.findViewById(R.id.google_account_name);
            accountName.setText(accounts[position].name.toLowerCase());
            return item;
        }
    }

}
