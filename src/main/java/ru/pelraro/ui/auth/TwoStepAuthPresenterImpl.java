package ru.pelraro.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.Authenticator;

/**
 * The two-step sign-in: the login step first; a login entered leads to the password step of that
 * login, and back (or a tap on the shown user) leads to the login step again. Until a screen is
 * attached, and after it is detached, the presenter talks to a StubView. Each action of the screen
 * is counted with the step it happened on.
 */
public class TwoStepAuthPresenterImpl implements TwoStepAuthPresenter {

    private static final String STATE_STEP = "two_step_auth_step";
    private static final String STATE_LOGIN = "two_step_auth_login";
    private static final String SOCIAL_BIND_TYPE_KEY = "social_bind_type_key";

    private final LoginFlowInitiator loginFlowInitiator;
    private final View.Theme theme;
    private final MailAppAnalytics analytics;

    private View view = new StubView();
    private View.Step step = View.Step.LOGIN;
    @Nullable
    private String login;
    private boolean loginEmpty = true;
    private boolean passwordFailed;
    private boolean stateRestored;

    public TwoStepAuthPresenterImpl(Context appContext, LoginFlowInitiator loginFlowInitiator, View.Theme theme) {
        this.loginFlowInitiator = loginFlowInitiator;
        this.theme = theme;
        this.analytics = MailAppDependencies.analytics(appContext);
    }

    protected View getView() {
        return view;
    }

    /**
     * The step the login is typed on.
     */
    protected View.Step getLoginStep() {
        return View.Step.LOGIN;
    }

    protected void setLoginEmpty(boolean loginEmpty) {
        this.loginEmpty = loginEmpty;
    }

    protected void changeStep(View.Step step) {
        this.step = step;
        view.showStep(login, step);
    }

    protected void showPasswordStep() {
        changeStep(View.Step.PASSWORD);
    }

    protected void showLoginStep(@Nullable String extraLogin) {
        changeStep(getLoginStep());
        if (extraLogin != null) {
            view.showLogin(extraLogin);
        }
    }

    /**
     * An empty login stays on the login step with the login field focused; any other goes on to
     * its password.
     */
    protected void authorize(@Nullable String login) {
        if (loginEmpty || TextUtils.isEmpty(login)) {
            view.focusField(FocusedField.LOGIN);
            return;
        }
        this.login = login;
        // A phone number signs in by a code sent to it.
        Authenticator.Type type = Authenticator.getAccountType(login, null);
        if (type == Authenticator.Type.SMS) {
            view.showCodeAuth(login);
            return;
        }
        // A Google, Outlook, Yahoo or Yandex mailbox signs in on its provider's page (a mailbox to bind goes on to its password).
        if (type.isOAuth() && !isBindingMailbox()) {
            loginFlowInitiator.onOAuthSelectedWithoutPassword(type);
            return;
        }
        showPasswordStep();
    }

    protected boolean isBindingMailbox() {
        return false;
    }

    private String stepName() {
        return step.name();
    }

    @Override
    public View.Theme getTheme() {
        return theme;
    }

    /**
     * A restored step wins; otherwise a login to add goes straight to its password and no login
     * starts on the login step.
     */
    @Override
    public void init(@Nullable String addAccountLogin, @Nullable Bundle arguments) {
        if (stateRestored) {
            changeStep(step);
        } else if (!TextUtils.isEmpty(addAccountLogin)) {
            login = addAccountLogin;
            loginEmpty = false;
            view.showLogin(addAccountLogin);
            showPasswordStep();
        } else {
            showLoginStep(login);
        }
    }

    @Override
    public void onAttach(View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = new StubView();
    }

    @Override
    public void onRestoreState(@Nullable Bundle savedState) {
        if (savedState != null && savedState.containsKey(STATE_STEP)) {
            step = View.Step.valueOf(savedState.getString(STATE_STEP));
            login = savedState.getString(STATE_LOGIN);
            stateRestored = true;
        }
    }

    @Override
    public void onSaveState(Bundle outState) {
        outState.putString(STATE_STEP, step.name());
        outState.putString(STATE_LOGIN, login);
    }

    @Override
    public void onResume() {
        view.focusField(step == getLoginStep() ? FocusedField.LOGIN : FocusedField.PASSWORD);
    }

    @Override
    public void onPause(String login) {
        if (step == getLoginStep()) {
            this.login = login;
        }
    }

    @Override
    public void onLoginEntered(String login) {
        setLoginEmpty(TextUtils.isEmpty(login));
        authorize(login);
    }

    @Override
    public void onSignInClicked() {
        analytics.loginActionSignIn(stepName());
    }

    @Override
    public void onSignInWithSmsClicked() {
        analytics.loginActionImmediateCodeAuth();
        view.showCodeAuth(login);
    }

    /**
     * A tap on the shown user goes back to the login step to change it.
     */
    @Override
    public void onUserClicked() {
        analytics.loginActionMissclick(stepName());
        showLoginStep(login);
    }

    @Override
    public void onCreateAccountClicked() {
        analytics.createMailAccActionClick(stepName());
        loginFlowInitiator.startRegistration();
    }

    @Override
    public void onRestorePasswordClicked(String login) {
        analytics.loginActionRestorePassword(passwordFailed, !TextUtils.isEmpty(login), stepName());
        view.openRestorePasswordPage(login);
    }

    @Override
    public void onAuthFailed() {
        passwordFailed = true;
    }

    @Override
    public void onAuthError(int errorCode) {
        analytics.loginError(String.valueOf(errorCode), stepName());
    }

    /**
     * From a password step back leads to the login step; from the login step it leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (step != getLoginStep()) {
            showLoginStep(login);
        } else {
            view.dismiss();
        }
    }

    @Override
    public void onHomePressed() {
        onBackPressed();
    }

    @Override
    public void startSocialBind(String socialBindType) {
        Bundle params = new Bundle();
        params.putString(SOCIAL_BIND_TYPE_KEY, socialBindType);
        loginFlowInitiator.startRegistrationWithParams(params);
    }
}
