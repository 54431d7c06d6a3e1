package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Intent;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Contract between the SDK account-picker screen and its presenter.
 */
public interface SdkAuthPresenter {

    interface View {

        /**
         * A null account opens the login page without a login filled in.
         */
        void openOAuthLogin(@Nullable Account account);

        void showAccountPicker(List<Account> accounts);

        void finishWithResult(int result, Intent data);

        void showError();

        void showWebViewUpdateDialog();

        void showProgress();

        void hideProgress();

        /**
         * Ends the screen without a result, as when the user cancels.
         */
        void close();
    }

    /**
     * Called once the view is ready, with the package of the app that asked for the sign-in.
     */
    void onAttach(String incomingClientPackage);

    void onAccountSelected(Account account);

    /**
     * Called when the view goes away, so the presenter stops updating it.
     */
    void onDetach();
}
