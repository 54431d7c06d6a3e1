/*
 * Runs a multi-step phone number change flow inside one fragment container. Hosted fragments call
 * back through the PhoneSettingsInterface methods, and each call swaps in the next fragment,
 * records a matching ActivityState and pushes a back-stack entry named after that state. The state
 * field tracks which step is on screen, and back presses go to it: each state either finishes the
 * activity or pops the back stack to the entry of an earlier step. The state is stored in the
 * saved-instance bundle so back handling survives recreation. The confirmed number is written to
 * the account's user data under "phone_number", and getPhoneNumber reads that value back.
 */
package ru.pelraro.ui.settings;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.vk.qr.R;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.fragments.mailbox.PhoneSettingsInterface;
import ru.pelraro.ui.fragments.settings.AccountPhoneFragment;
import ru.pelraro.ui.fragments.settings.ChangePhoneFragment;
import ru.pelraro.ui.fragments.settings.ConfirmNewPhoneFragment;
import ru.pelraro.ui.fragments.settings.ConfirmPhoneFragment;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.PhoneUtils;

/**
 * This activity is the owner of all steps of changing phone number process.
 */
@LogConfig(logTag = "AccountPhoneSettingsActivity", logLevel = Level.D)
public class AccountPhoneSettingsActivity extends BaseMailActivity implements PhoneSettingsInterface, SnackbarUpdater {

    /**
     * Snackbar requests from the fragments are forwarded to this updater, which shows them inside
     * the coordinator layout.
     */
    private SnackbarUpdaterImpl snackbarUpdater;
    /**
     * Current step of the flow. It is replaced on every step change, and its transaction name
     * identifies a back-stack entry to push or pop to.
     */
    private ActivityState state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.my.mail.R.layout.phone_settings_activity);

        // Looked up after setContentView so the view exists; the snackbar updater needs it before
        // any fragment can request a snackbar.
        ViewGroup coordinatorLayout = (ViewGroup) findViewById(com.my.mail.R.id.coordinator_layout);
        snackbarUpdater = new MailSnackbarUpdaterImpl(coordinatorLayout, LayoutInflater.from(this), this);

        setupToolbar();
        // On a fresh start this adds the first fragment; on recreation it only restores the state
        // object.
        initState(savedInstanceState);

        // The view event is sent on every onCreate, including recreation after a configuration
        // change.
        MailAppDependencies.analytics(getApplicationContext()).phoneNumberView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in initState; every ActivityState subclass is
        // Serializable, so any current step can be stored.
        outState.putSerializable("state", state);
    }

    /**
     * On a recreated activity the fragment manager restores the fragments and back stack itself,
     * so only the state is read back from the bundle.
     */
    private void initState(Bundle savedInstanceState) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        AccountPhoneFragment accountPhoneFragment = createAccountPhoneFragment();

        if (savedInstanceState == null) {
            state = new ChangePhoneState();

            // The first entry is named "ChangePhoneState". Later pops by that name return to this
            // fragment because flag 0 keeps the named entry.
            fragmentTransaction.add(R.id.container, accountPhoneFragment)
                    .addToBackStack(state.getFragmentTransactionName())
                    .commit();
        } else {
            state = (ActivityState) savedInstanceState.getSerializable("state");
        }
    }

    /**
     * The first fragment gets an empty arguments bundle.
     */
    private AccountPhoneFragment createAccountPhoneFragment() {
        AccountPhoneFragment accountPhoneFragment = new AccountPhoneFragment();
        Bundle arguments = new Bundle();
        accountPhoneFragment.setArguments(arguments);
        return accountPhoneFragment;
    }

    /**
     * The navigation icon finishes the activity directly, bypassing the state-based back handling.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(com.my.mail.R.id.toolbar);
        toolbar.setTitle(com.my.mail.R.string.account_settings_change_phone_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Builds the account from the login and the app's account type, reads its "phone_number" user
     * data, and returns it formatted by PhoneUtils. It is static so other screens can call it with
     * any Context.
     */
    public static String getPhoneNumber(Context context, String accountLogin) {
        Account acc = new Account(accountLogin, "com.my.mail");
        String phoneNumber = Authenticator.getAccountManager(context.getApplicationContext()).getUserData(acc, "phone_number");
        return PhoneUtils.formatPhone(phoneNumber);
    }

    /**
     * Stores the normalized form, while getPhoneNumber returns the formatted form. The login comes
     * from the "account_login" extra, which ChooseAccountActivity.Action.apply puts into the
     * intent.
     */
    private void saveNewPhoneNumber(String phoneNumber) {
        String processedNumber = PhoneUtils.normalizePhoneNumber(phoneNumber);
        String accountLogin = getIntent().getStringExtra("account_login");
        Account acc = new Account(accountLogin, "com.my.mail");
        Context context = getApplication();
        Authenticator.getAccountManager(context).setUserData(acc, "phone_number",
                processedNumber);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour entirely, so the current state decides whether to
        // finish or pop.
        state.onBackPressed(this);
    }

    @Override
    public void replaceSnackbar(@NonNull SnackbarParams keyToRemove, @NonNull SnackbarParams valueToAdd) {
        snackbarUpdater.replaceSnackbar(keyToRemove, valueToAdd);
    }

    @Override
    public boolean addSnackbar(@NotNull SnackbarParams snackbarParams) {
        // Shows the snackbar immediately and always returns false.
        snackbarUpdater.show(snackbarParams);
        return false;
    }

    @Override
    public void removeSnackbar(@NonNull SnackbarParams snackbarParams) {
        snackbarUpdater.removeSnackbar(snackbarParams);
    }

    /**
     * Called after the old number is confirmed. The state is set before addToBackStack, so this
     * entry is named "NewPhoneState", which NewPhoneConfirmState pops back to.
     */
    @Override
    public void showNewPhoneInput(String regTokenCheck) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment changePhoneFragment = new ChangePhoneFragment();
        Bundle arguments = new Bundle();

        arguments.putString("reg_token_check", regTokenCheck);
        changePhoneFragment.setArguments(arguments);

        state = new NewPhoneState();
        fragmentTransaction.replace(R.id.container, changePhoneFragment)
                .addToBackStack(state.getFragmentTransactionName())
                .commit();
        MailAppDependencies.analytics(this).phoneNumberAction("ConfirmOld_ConfirmSuccess");
    }

    /**
     * Shows the step that confirms the current number, passing the formatted number stored for the
     * intent's login as "phone". The entry is named "PhoneConfirmState".
     */
    @Override
    public void showConfirmPhone(String regToken, int codeLength, int waitSeconds) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment changePhoneConfirm = new ConfirmPhoneFragment();
        Bundle arguments = new Bundle();

        arguments.putString("reg_token", regToken);
        arguments.putInt("code_length", codeLength);
        arguments.putInt("wait_seconds", waitSeconds);
        arguments.putString("phone", getPhoneNumber(this, getIntent().getStringExtra("account_login")));
        changePhoneConfirm.setArguments(arguments);

        state = new ChangePhoneConfirmState();
        fragmentTransaction.replace(R.id.container, changePhoneConfirm)
                .addToBackStack(state.getFragmentTransactionName())
                .commit();
    }

    /**
     * Shows the step that confirms the new number, passing both the old check token and the new
     * registration token, so the fragment has both.
     */
    @Override
    public void showNewPhoneConfirm(String oldRegTokenCheck, String regToken, int codeLength, int waitSeconds, String phone) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new ConfirmNewPhoneFragment();
        Bundle arguments = new Bundle();

        arguments.putString("reg_token_check", oldRegTokenCheck);
        arguments.putString("reg_token", regToken);
        arguments.putInt("code_length", codeLength);
        arguments.putInt("wait_seconds", waitSeconds);
        arguments.putString("phone", phone);
        fragment.setArguments(arguments);

        state = new NewPhoneConfirmState();
        fragmentTransaction.replace(R.id.container, fragment)
                .addToBackStack(state.getFragmentTransactionName())
                .commit();
    }

    /**
     * Stores the number and shows a message before finishing. finish only schedules closing, so
     * the analytics call after it still runs.
     */
    @Override
    public void onNewPhoneConfirmed(String phone) {
        saveNewPhoneNumber(phone);

        AppReporter.from(this)
                .createBuilder()
                .withMessageRes(com.my.mail.R.string.phone_number_changed)
                .show();
        finish();
        MailAppDependencies.analytics(this).phoneNumberAction("ConfirmNew_ConfirmSuccess");
    }

    /**
     * Pops every entry above "ChangePhoneState". Flag 0 keeps that entry, so the first fragment
     * becomes visible again.
     */
    @Override
    public void returnToChangePhone() {
        state = new ChangePhoneState();
        getSupportFragmentManager().popBackStack(state.getFragmentTransactionName(), 0);
    }

    /**
     * Base for the flow's steps. Each step carries the back-stack entry name used when its
     * fragment is pushed and defines what a back press does.
     */
    private abstract static class ActivityState implements Serializable {
        private final String TRANSACTION_NAME;

        ActivityState(String transactionName) {
            TRANSACTION_NAME = transactionName;
        }

        public String getFragmentTransactionName() {
            return TRANSACTION_NAME;
        }

        abstract void onBackPressed(AccountPhoneSettingsActivity activity);
    }

    /**
     * First step: a back press closes the whole activity instead of popping the first entry and
     * leaving the container empty.
     */
    private static class ChangePhoneState extends ActivityState {

        ChangePhoneState() {
            super("ChangePhoneState");
        }

        @Override
        void onBackPressed(AccountPhoneSettingsActivity activity) {
            activity.finish();
        }
    }

    /**
     * Confirm-current-number step. A back press returns to the first step: for example, the stack
     * [ChangePhoneState, PhoneConfirmState] becomes [ChangePhoneState].
     */
    private static class ChangePhoneConfirmState extends ActivityState {

        ChangePhoneConfirmState() {
            super("PhoneConfirmState");
        }

        @Override
        void onBackPressed(AccountPhoneSettingsActivity activity) {
            activity.state = new ChangePhoneState();
            activity.getSupportFragmentManager().popBackStack(activity.state.getFragmentTransactionName(), 0);
        }
    }

    /**
     * New-number input step. A back press also returns to the first step: the stack
     * [ChangePhoneState, PhoneConfirmState, NewPhoneState] becomes [ChangePhoneState].
     */
    private static class NewPhoneState extends ActivityState {

        NewPhoneState() {
            super("NewPhoneState");
        }

        @Override
        void onBackPressed(AccountPhoneSettingsActivity activity) {
            activity.state = new ChangePhoneState();
            activity.getSupportFragmentManager().popBackStack(activity.state.getFragmentTransactionName(), 0);
        }
    }

    /**
     * New-number confirm step. A back press goes back one step to number input: the stack [...,
     * NewPhoneState, NewPhoneConfirmState] becomes [..., NewPhoneState], and the state is reset to
     * match.
     */
    private static class NewPhoneConfirmState extends ActivityState {

        NewPhoneConfirmState() {
            super("NewPhoneConfirmState");
        }

        @Override
        void onBackPressed(AccountPhoneSettingsActivity activity) {
            activity.state = new NewPhoneState();
            activity.getSupportFragmentManager().popBackStack(activity.state.getFragmentTransactionName(), 0);
        }
    }
}
