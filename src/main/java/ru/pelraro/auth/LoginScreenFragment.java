package ru.pelraro.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.Authenticator.R;

/**
 * The sign-in screen for a mail address and password (the base screen's login, password,
 * restore and submit views), with the service's logo. The account type is the screen's SDK
 * package; the screen's subclasses adapt the auth type, the SDK package and the screen's name
 * in analytics.
 */
@AndroidEntryPoint
public class LoginScreenFragment extends Hilt_LoginScreenFragment {

    @Inject
    Analytics analytics;

    private boolean authenticated;

    /**
     * Shows the logo of a mail service in the screen's logo view; a service without a logo
     * (no resource, -1) hides it.
     */
    public static void setLogo(View view, int logoResourceId) {
        ImageView logo = view.findViewById(R.id.logo);
        if (logo == null) {
            return;
        }
        if (logoResourceId > 0) {
            logo.setImageResource(logoResourceId);
            logo.setVisibility(View.VISIBLE);
        } else {
            logo.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (getServiceResources().showLogo()) {
            setLogo(view, getServiceResources().getLogoResourceId());
        }
        fillViewFromExtras();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        startPerformanceMonitor();
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.loginView(getAnalyticsName());
        requestInputFocus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_screen;
    }

    @Override
    protected Message.Visitor getMessageVisitor() {
        return new BaseMessageVisitor();
    }

    @NonNull
    @Override
    protected String getAccountTypeValue() {
        // The "mailru_accountType" argument is the way of signing in (Authenticator.Type), not this.
        return getSdkPackage();
    }

    @Override
    protected String getExtraFrom() {
        return getAnalyticsName();
    }

    /**
     * The account type the app's accounts are added under.
     */
    public String getSdkPackage() {
        return Authenticator.ValidAccountTypes.MAIL_RU.getValue();
    }

    protected String getAnalyticsName() {
        return "Login";
    }

    public EmailServiceResources.MailServiceResources getEmailServiceType() {
        return getServiceResources();
    }

    @Override
    protected Authenticator.Type getAuthType(String login, boolean isExistingLogin) {
        return getAccountType(login, isExistingLogin);
    }

    /**
     * The auth type of a login; subclasses apply the configured patterns.
     */
    public Authenticator.Type getAccountType(String login, boolean isAlreadyExistingAccount) {
        return Authenticator.getAccountType(login, null);
    }

    @Override
    protected void onAuthSucceeded2(Bundle arg) {
        super.onAuthSucceeded2(arg);
        onAuthSucceeded(arg);
    }

    public void onAuthSucceeded(Bundle userData) {
        authenticated = true;
        dismissProgress();
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    /**
     * Fills the login from the "add_account_login" argument.
     */
    protected void fillViewFromExtras() {
        fillLoginFromArguments();
    }

    @Nullable
    public String getExtraLogin() {
        return addAccountLogin;
    }

    protected void requestInputFocus() {
        if (loginField.getText().length() == 0) {
            showKeyboard(loginField);
        } else {
            showKeyboard(passwordField);
        }
    }

    public EditText getPasswordView() {
        return passwordField;
    }

    public void showInputError(String error) {
        errorDelegate.showError(error);
    }

    protected void startPerformanceMonitor() {
    }

    /**
     * Requests of the screen still running when the screen goes; subclasses cancel theirs.
     */
    protected void cancelPendingRequests() {
    }

    /**
     * Offers sign-in by code where it is available; the plain screen has none.
     */
    protected void requestCodeAuth() {
    }

    /**
     * Signs in to the login's mail service through its OAuth flow.
     */
    protected void doOAuthAuthorization() {
        onOAuthSelected(Authenticator.Type.OAUTH);
    }

    @Override
    public void onDestroyView() {
        cancelPendingRequests();
        super.onDestroyView();
    }
}
