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
         * A null account is allowed here.
         */
        void setAccount(@Nullable Account account);

        void setAccounts(List<Account> accounts);

        void finishWithResult(int result, Intent data);

        void showError();

        void showNoAccounts();

        void showProgress();

        void hideProgress();
    }

    void onLoginSelected(String login);

    void onAccountSelected(Account account);

    /**
     * Called when the view goes away, so the presenter stops updating it.
     */
    void onDetach();
}
