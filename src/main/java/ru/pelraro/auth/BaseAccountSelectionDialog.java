package ru.pelraro.auth;

import android.accounts.Account;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

/**
 * A dialog that lists accounts to choose from; the activity that shows it hears the choice, or the
 * cancel, as an {@link AccountSelectionListener}.
 */
public abstract class BaseAccountSelectionDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private static final String EXTRA_ACCOUNTS = "extra_accounts";

    protected ArrayList<Account> accounts;

    /**
     * The accounts are kept in the arguments too, so a recreated dialog lists them again.
     */
    public void setAccounts(ArrayList<Account> accounts) {
        this.accounts = accounts;
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRA_ACCOUNTS, accounts);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (accounts == null && getArguments() != null) {
            accounts = getArguments().getParcelableArrayList(EXTRA_ACCOUNTS);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (getActivity() instanceof AccountSelectionListener) {
            ((AccountSelectionListener) getActivity()).onAccountSelected(accounts.get(which));
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (getActivity() instanceof AccountSelectionListener) {
            ((AccountSelectionListener) getActivity()).onSelectionCancelled();
        }
    }
}
