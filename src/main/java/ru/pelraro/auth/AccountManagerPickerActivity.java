/*
 * Lets the user pick one of the account names passed in the launching intent's "accounts" extra,
 * then returns a login intent for that account to the caller. With exactly one name, onCreate
 * finishes at once without showing any UI. Otherwise the list is shown, analytics receives the
 * accounts' domains, and a tap on a row goes through onItemClick to finishWithAccount. The chosen
 * name is kept in selectedAccount and saved across recreation.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import org.json.JSONArray;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "AccountManagerPickerActivity")
public class AccountManagerPickerActivity extends Hilt_AccountManagerPickerActivity implements AdapterView.OnItemClickListener {

    @Inject
    Analytics analytics;

    /**
     * Last chosen account name; null until a row is picked, and restored from the saved state
     * bundle.
     */
    private String selectedAccount = null;

    /**
     * Maps each account through DomainUtils.getDomain into a JSON array string, keeping order and
     * duplicates; an empty array gives "[]".
     */
    private String buildDomainsJson(String[] domains) {
        JSONArray jsonArray = new JSONArray();
        for (String email : domains) {
            jsonArray.put(DomainUtils.getDomain(email));
        }
        return jsonArray.toString();
    }

    private String[] getAccounts() {
        return getIntent().getStringArrayExtra("accounts");
    }

    /**
     * The layout must be set before its views are looked up, and the adapter gets the same array
     * that analytics reports.
     */
    private void showAccountList(String[] accounts) {
        setContentView(R.layout.b);
        ((ImageView) findViewById(R.id.k)).setImageResource(R.drawable.f);
        initActionBar();
        ListView accountsList = (ListView) findViewById(R.id.W);
        accountsList.setAdapter(new AccountsAdapter(this, accounts));
        accountsList.setOnItemClickListener(this);
        analytics.accountManagerDialogOpened(buildDomainsJson(accounts));
    }

    /**
     * Re-reads the intent's array, so index is a list position. The service resolved from the name
     * both picks the login intent and is sent as an extra, and the login is prefilled with the
     * service chooser skipped.
     */
    private void finishWithAccount(int index) {
        selectedAccount = getAccounts()[index];
        String packageName = getPackageName();
        String service = EmailServiceResources.MailServiceResources.fromAccount(selectedAccount).getService();
        Intent data = LoginActivity.createLoginIntent(service, packageName);
        data.putExtra("EMAIL_SERVICE_TYPE", service);
        data.putExtra("add_account_login", selectedAccount);
        data.putExtra("is_login_existing_account", false);
        data.putExtra("skip_service_chooser", true);
        data.putExtra("selected_account", selectedAccount);
        // The caller receives result code 14 with these extras.
        setResult(14, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A single account is taken without asking, so the list is never shown for it.
        if (getAccounts().length == 1) {
            finishWithAccount(0);
        } else {
            showAccountList(getAccounts());
        }
        // Runs after the branch above, so on recreation the saved choice replaces any name set by
        // finishWithAccount.
        if (savedInstanceState != null) {
            selectedAccount = savedInstanceState.getString("selected_account");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same array the adapter shows; the row id is always 0 and is not
        // used.
        finishWithAccount(position);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("selected_account", selectedAccount);
    }

    /**
     * Shows each name lowercased in the default locale, one row per array entry.
     */
    private static class AccountsAdapter extends BaseAdapter {

        private final String[] accounts;
        private final LayoutInflater inflater;

        public AccountsAdapter(Context context, String[] accounts) {
            this.accounts = accounts;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null array gives an empty list instead of an exception.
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
            if (convertView == null) {
                // Recycled rows are reused, so only new ones are inflated.
                convertView = inflater.inflate(R.layout.i, parent, false);
            }
            TextView view = (TextView) convertView.findViewById(R.id.V);
            view.setText(accounts[position].toLowerCase());
            // The last row gets its own background drawable; all the others share one.
            boolean isLastElement = position == getCount() - 1;
            view.setBackgroundResource(isLastElement ? R.drawable.a : R.drawable.b);
            return convertView;
        }
    }
}
