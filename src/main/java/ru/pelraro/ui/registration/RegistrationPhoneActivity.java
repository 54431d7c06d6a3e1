/*
 * Runs the phone sign-up screen as a Hilt-injected auth activity. Sign-up events go on to the
 * registration fragment held under R.id.fragment, and snackbars go to an updater on the
 * coordinator layout. onCreate must run first: it applies the registration design, sets up the
 * action bar, builds the snackbar updater and logs a registration analytics event. Restore details
 * are read again from the launching intent through ReturnParams on every call. On back, the
 * fragment decides whether the screen finishes with the authorization data as an OK result or
 * falls through to the default handling.
 */
package ru.pelraro.ui.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.BaseAuthActivity;
import ru.pelraro.auth.Message;
import ru.pelraro.logic.auth.BaseAuthDelegate;
import ru.pelraro.logic.navigation.restoreauth.ReturnParams;
import ru.pelraro.registration.RegFlowAnalytics;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.registration.ui.AuthDelegate;
import ru.pelraro.registration.ui.SignupConfirmDelegate;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.ui.fragments.mailbox.RegistrationMyComFragment;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;

@AndroidEntryPoint
public class RegistrationPhoneActivity extends Hilt_RegistrationPhoneActivity implements SnackbarUpdater {

    private SnackbarUpdaterImpl snackbarUpdater;

    /**
     * Callers use the result without a null check, so the fragment must be attached under this id
     * before any forwarded callback or back press arrives.
     */
    private RegistrationMyComFragment getRegistrationFragment() {
        return ((RegistrationMyComFragment) getSupportFragmentManager().findFragmentById(R.id.fragment));
    }

    @Override
    public void replaceSnackbar(@NonNull SnackbarParams oldSnackbar, @NonNull SnackbarParams newSnackbar) {
        snackbarUpdater.replaceSnackbar(oldSnackbar, newSnackbar);
    }

    @Override
    public boolean addSnackbar(@NotNull SnackbarParams snackbar) {
        snackbarUpdater.show(snackbar);
        return true;
    }

    /**
     * Hides progress, then hands RESULT_OK with the authorization data to the caller before
     * closing.
     */
    public void finishWithResult() {
        dismissProgress();
        setResult(RESULT_OK, getAuthorizationIntentData());
        finish();
    }

    @NotNull
    @Override
    protected AuthDelegate createDelegate() {
        // Keeps the base sign-in behaviour, except that each authorization intent it creates
        // carries show_reg_share set to true.
        return new BaseAuthDelegate<BaseAuthActivity>() {
            @NonNull
            @Override
            protected Intent createAuthIntent(BaseAuthActivity activity, String login) {
                Intent intent = super.createAuthIntent(activity, login);
                intent.putExtra("show_reg_share", true);
                return intent;
            }
        };
    }

    @Override
    public void removeSnackbar(@NonNull SnackbarParams snackbar) {
        snackbarUpdater.removeSnackbar(snackbar);
    }

    @Override
    protected String getIsRestore() {
        // Each call parses ReturnParams afresh from the current intent, so a later setIntent
        // changes what these three getters report.
        return ReturnParams.resolveIsRestore(ReturnParams.fromIntent(getIntent()));
    }

    @Override
    protected String getRestoreType() {
        return ReturnParams.resolveName(ReturnParams.fromIntent(getIntent()));
    }

    @Override
    protected String hasActiveAccounts() {
        return ReturnParams.resolveHasAccounts(ReturnParams.fromIntent(getIntent()));
    }

    @Override
    public void onAccountAdded() {
        getRegistrationFragment().onAccountAdded();
    }

    /** The sign-in's answers (the code sent, a wrong code) go on to the sign-up's fragment too. */
    @Override
    public void onMessageHandle(Message message) {
        super.onMessageHandle(message);
        getRegistrationFragment().onMessageHandle(message);
    }

    @Override
    public void onAccountRegistered(SignupConfirmDelegate.RegistrationResult result, AccountData accountData,
                                    String login,
                                    RegFlowAnalytics analytics) {
        // The timer starts before the base handling runs, so the measured span includes that
        // handling's work.
        PerformanceMonitor.from(getApplicationContext()).getRegistrationTimer().start();
        super.onAccountRegistered(result, accountData, login, analytics);
    }

    @Override
    public void onBackPressed() {
        if (getRegistrationFragment().shouldFinishOnBack()) {
            finishWithResult();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new RegistrationActivityDesign().apply(this);
        initActionBar();
        snackbarUpdater = new MailSnackbarUpdaterImpl(
                (ViewGroup) findViewById(R.id.coordinator_layout),
                LayoutInflater.from(this),
                this
        );
        MailAppDependencies.analytics(getApplicationContext()).registrationMycom();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button closes the screen without setting a result, unlike back, which may finish
        // through finishWithResult.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
