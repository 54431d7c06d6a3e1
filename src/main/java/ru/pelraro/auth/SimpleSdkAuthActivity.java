/*
 * SDK auth activity variant that shows a text-based account-selection dialog. It supports no
 * presenter: createPresenter always throws IllegalStateException.
 */
package ru.pelraro.auth;

import android.accounts.Account;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.sdk.OAuthParams;

public class SimpleSdkAuthActivity extends BaseSdkAuthActivity {

    @Override
    protected SdkAuthPresenter createPresenter(OAuthParams oAuthParams) {
        throw new IllegalStateException();
    }

    @NonNull
    @Override
    protected DialogFragment createAccountSelectionDialog(List<Account> accounts) {
        // Copies the accounts into an ArrayList, which the dialog factory takes.
        return TextAccountSelectionDialog.newInstance(new ArrayList<>(accounts));
    }
}
