/*
 * Shows an account picker dialog that lists the inherited accounts by name, built with the uikit
 * AlertDialog builder; this dialog is passed to it as the item listener.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import ru.pelraro.Authenticator.R;
import ru.pelraro.uikit.dialog.AlertDialog;

public class TextAccountSelectionDialog extends BaseAccountSelectionDialog {

    /**
     * The list is stored through setAccounts on a new instance, not passed to a constructor.
     */
    public static TextAccountSelectionDialog newInstance(ArrayList<Account> accounts) {
        final TextAccountSelectionDialog dialog = new TextAccountSelectionDialog();
        dialog.setAccounts(accounts);
        return dialog;
    }

    /**
     * The adapter takes the inherited accounts list at creation time; builder.create() returns a
     * wrapper whose getDialog() is handed back to the fragment.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setAdapter(new AccountsAdapter(accounts), this);
        builder.setTitle(R.string.account_selection_title);
        return builder.create().getDialog();
    }

    private class AccountsAdapter extends BaseAdapter {

        private ArrayList<Account> accounts;

        public AccountsAdapter(final ArrayList<Account> accounts) {
            this.accounts = accounts;
        }

        @Override
        public int getCount() {
            return this.accounts.size();
        }

        @Override
        public Object getItem(final int position) {
            return this.accounts.get(position);
        }

        /**
         * The id comes from Account.hashCode, which depends on name and type, so equal accounts
         * share an id.
         */
        @Override
        public long getItemId(final int position) {
            return accounts.get(position).hashCode();
        }

        /**
         * Reuses convertView when one is given and inflates account_selection_item only when it is
         * null; a null entry leaves the view as it was passed in.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final Account item = (Account) this.getItem(position);
            if (item != null) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.account_selection_item, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.account_name)).setText(item.name);
            }
            return convertView;
        }
    }
}
