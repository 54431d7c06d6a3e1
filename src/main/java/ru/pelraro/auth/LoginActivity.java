package ru.pelraro.auth;

import ru.pelraro.auth.webview.OAuthAccessTokenFragment;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.Authenticator.R;
import ru.pelraro.registration.ui.AuthDelegate;
import ru.pelraro.ui.auth.MailTwoStepLoginScreenFragment;
import ru.pelraro.ui.auth.SmsLoginFragment;
import ru.pelraro.ui.registration.RegistrationPhoneActivity;
import ru.pelraro.ui.auth.universal.authDesign.AuthActivityDesign;
import ru.pelraro.ui.auth.universal.authDesign.AuthDesignFactory;

/**
 * The sign-in activity: it shows the sign-in screens one at a time in its login_fragment
 * container (a LoginScreenFragment for the service the intent names to begin with), hands their
 * messages to the sign-in worker (BaseAuthActivity's MailLoginFragment) and passes the worker's
 * answers back to the screen on show. The app's sign-in activities extend it with the flow of
 * their account type (createDelegate).
 */
@AndroidEntryPoint
public abstract class LoginActivity<T extends AuthDelegate> extends Hilt_LoginActivity<T>
        implements MailTwoStepLoginScreenFragment.MyComInitiator {

    public static final String SCREEN_FRAGMENT_TAG = "LOGIN_SCREEN";

    @Inject
    Analytics analytics;

    /** The screens' design: the layout, its set-up and the first screen with the ways in it offers. */
    private AuthActivityDesign design;

    /**
     * The sign-in screen of the package for the given mail service (EMAIL_SERVICE_TYPE).
     */
    public static Intent createLoginIntent(String service, String packageName) {
        return Authenticator.createLoginIntent(packageName).putExtra("EMAIL_SERVICE_TYPE", service);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        design = new AuthDesignFactory(this).createAuthDesign();
        setContentView(design.getLayout());
        design.initialize();
        initActionBar();
        if (savedInstanceState == null) {
            showFragment(createScreenFragment(), false);
            analytics.loginView(getIntent().getStringExtra("extra_from"));
            // A phone with no mailbox yet: the sign-in answers with the sign-up to start from here.
            Intent registration = getIntent().getParcelableExtra("login_extra_registration");
            if (registration != null) {
                startActivityForResult(registration, REQUEST_CODE_REGISTRATION);
            }
        }
    }

    /**
     * The first screen: the design's login screen, with the intent's service and login.
     */
    protected Fragment createScreenFragment() {
        Bundle arguments = new Bundle();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            arguments.putAll(extras);
        }
        Fragment fragment = design.createFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Shows the screen in place of the current one; with addToBackStack, back returns to the
     * current one.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_fragment, fragment, SCREEN_FRAGMENT_TAG);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Shows the screen in place of the current one at once, so that the caller finds it shown
     * right after the call.
     */
    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        showFragment(fragment, addToBackStack);
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * The sign-up of this variant (the sign-in screen's "create account"): the phone sign-up screen,
     * whose answer ends this screen as a registration's does.
     */
    @Override
    public void initiateMyCom() {
        startActivityForResult(new Intent(this, RegistrationPhoneActivity.class), REQUEST_CODE_REGISTRATION);
    }

    private void showCodeAuth(Bundle arguments) {
        SmsLoginFragment fragment = new SmsLoginFragment();
        fragment.setArguments(arguments);
        showFragment(fragment, true);
    }

    @Nullable
    public Fragment getScreenFragment() {
        return getSupportFragmentManager().findFragmentByTag(SCREEN_FRAGMENT_TAG);
    }

    /**
     * The activity acts on the message first (BaseAuthActivity's visitor and the sign-in steps
     * below), then the screen on show gets it.
     */
    @Override
    public void onMessageHandle(Message message) {
        super.onMessageHandle(message);
        message.dispatch(new LoginVisitor());
        Fragment screen = getScreenFragment();
        if (screen instanceof AuthMessageCallback) {
            ((AuthMessageCallback) screen).onMessageHandle(message);
        }
    }

    /**
     * The steps of the sign-in that the activity takes itself: the OAuth and VK Connect flows
     * and another login screen.
     */
    protected class LoginVisitor extends BaseMessageVisitor {

        @Override
        public void startGoogleAuth(Message msg) {
            createAppAuthDelegate(msg.getBundle());
        }

        /** Outlook's, Yahoo's and Yandex's sign-in pages open in the app's web view screen. */
        @Override
        public void startOutlookAuth(Message msg) {
            OAuthAccessTokenFragment fragment = new OAuthAccessTokenFragment();
            fragment.setArguments(msg.getBundle());
            showFragment(fragment, true);
        }

        @Override
        public void startYahooAuth(Message msg) {
            startOutlookAuth(msg);
        }

        @Override
        public void startYandexAuth(Message msg) {
            startOutlookAuth(msg);
        }

        @Override
        public void startVkConnectAuth(Message msg) {
            createVKConnectDelegate();
        }

        /** The page's code goes on to the trade; a page that gave the access token itself (Yandex's) gives the password. */
        @Override
        public void authenticateOauth(Message msg) {
            Bundle bundle = msg.getBundle();
            String login = bundle.getString("oauth2_login_hint");
            startAuthenticate(login, bundle.getString("BUNDLE_PARAM_PASSWORD"), Authenticator.getAccountType(login, null), bundle);
        }

        /** A phone number signs in by a code sent to it. */
        @Override
        public void startCodeAuth(Message msg) {
            showCodeAuth(msg.getBundle());
        }

        @Override
        public void startLoginScreen(Message msg) {
            LoginScreenFragment fragment = new LoginScreenFragment();
            fragment.setArguments(msg.getBundle());
            showFragment(fragment, true);
        }
    }
}
