/*
 * Hosts the login flow for account-manager requests. On first creation it adds a login fragment.
 * It collects every AccountAuthenticatorResponse that arrives with the launching or a later
 * intent, and on finish answers each one with either the auth delegate's result bundle or a cancel
 * error. A subclass-built AuthDelegate holds that result and decides account switching. Alongside
 * it, a class-keyed map of LifecycleDelegate objects is saved and restored across instance state
 * and receives the activity's start, resume, new-intent, stop and destroy calls. Messages coming
 * back from the login fragment are routed through a visitor to startAuthenticate or
 * onAuthSucceeded.
 */
package ru.pelraro.auth;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.auth.webview.AppAuthGoogleSignInDelegate;
import ru.pelraro.auth.webview.LifecycleDelegate;
import ru.pelraro.auth.webview.VKConnectSignInDelegate;
import ru.pelraro.registration.ui.AuthDelegate;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "BaseAuthActivity")
public abstract class BaseAuthActivity<T extends AuthDelegate> extends BaseToolbarActivity implements AuthMessageCallback, LoginFragmentSearcher {
    private static final Log LOG = Log.getLog(BaseAuthActivity.class);

    /**
     * Keys under which onSaveInstanceState stores the auth delegate and the lifecycle delegate
     * list; onCreate reads both back when a saved state exists.
     */
    public static final String AUTHORIZATION_DELEGATE = "authorization_delegate";
    public static final String LIFECYCLE_DELEGATES = "lifecycle_delegates";

    public static final int REQUEST_CODE_REGISTRATION = 57;
    public static final int REQUEST_CODE_WELCOME = 192;
    public static final int RESULT_ADD_MORE = Activity.RESULT_FIRST_USER + 1;

    /**
     * Extra key used both to read a result bundle from child activity results in onActivityResult
     * and to write the result back in getAuthorizationIntentData.
     */
    public static final String AUTHORIZATION_RESULT_KEY = "authorization_result_key";
    public static final String LOGIN_FRAGMENT_TAG = "LOGIN_FRAGMENT";
    public static final String EXTRA_BUNDLE = "extra_bundle";
    /**
     * Responses gathered from intents. The list is cleared right after being answered, so a later
     * finish or onDestroy does not answer the same response a second time.
     */
    private List<AccountAuthenticatorResponse> mAuthenticatorResponseList = new ArrayList<AccountAuthenticatorResponse>();

    private T mDelegate;
    /**
     * Holds at most one delegate per class. Its values are what onSaveInstanceState saves and what
     * every dispatch method walks.
     */
    private HashMap<Class<?>, LifecycleDelegate> mLifecycleDelegates = new HashMap<>();

    @Inject
    VKConnectSignInDelegate mVKConnectSignInDelegate;

    @Inject
    Analytics analytics;

    private BaseAuthFragment.LoginChecker mLoginChecker;

    @NotNull
    protected abstract T createDelegate();

    /**
     * createDelegate runs from the base constructor, before any subclass field initializers, so an
     * override must not depend on subclass fields.
     */
    public BaseAuthActivity() {
        mDelegate = createDelegate();
    }

    private interface DelegateCreator<T extends LifecycleDelegate> {
        T create();
    }

    /**
     * Returns the cached instance for the class if there is one. Otherwise it creates, starts and
     * then stores a new instance, so creation and start happen only once per class until onDestroy
     * clears the map.
     */
    private <LD extends LifecycleDelegate> LD getOrCreateDelegate(DelegateCreator<LD> creator, Class<LD> clazz) {
        LifecycleDelegate lifecycleDelegate = mLifecycleDelegates.get(clazz);
        if (lifecycleDelegate != null) {
            return (LD)lifecycleDelegate;
        }

        LD newLifecycleDelegate = creator.create();
        newLifecycleDelegate.start(this, this);
        mLifecycleDelegates.put(clazz, newLifecycleDelegate);
        return newLifecycleDelegate;
    }

    /**
     * The params are used only when no delegate of this class exists yet; a second call with
     * different params returns the earlier instance unchanged.
     */
    protected AppAuthGoogleSignInDelegate createAppAuthDelegate(Bundle params) {
        return getOrCreateDelegate(() -> new AppAuthGoogleSignInDelegate(params), AppAuthGoogleSignInDelegate.class);
    }

    /**
     * Unlike getOrCreateDelegate, this registers and starts the injected instance on every call,
     * so calling it twice starts it twice.
     */
    public VKConnectSignInDelegate createVKConnectDelegate() {
        mLifecycleDelegates.put(VKConnectSignInDelegate.class, mVKConnectSignInDelegate);
        mVKConnectSignInDelegate.start(this, this);
        return mVKConnectSignInDelegate;
    }

    protected boolean checkAccountAlreadyLogin(String userName) {
        return getLoginChecker().isAccountLoggedIn(this, userName);
    }

    /**
     * Lazily installs the default checker, which always answers false. Unless setLoginChecker
     * supplies another checker, startAuthenticate always goes through the login fragment.
     */
    protected BaseAuthFragment.LoginChecker getLoginChecker() {
        if (mLoginChecker == null) {
            mLoginChecker = new BaseAuthFragment.DefaultLoginChecker();
        }
        return mLoginChecker;
    }

    protected void setLoginChecker(BaseAuthFragment.LoginChecker loginChecker) {
        mLoginChecker = loginChecker;
    }

    private void addAccountAuthenticatorResponse(AccountAuthenticatorResponse response) {
        mAuthenticatorResponseList.add(response);
    }

    private void clearAccountAuthenticatorResponse() {
        mAuthenticatorResponseList.clear();
    }

    private interface AuthenticatorResponseAction {
        void apply(AccountAuthenticatorResponse response);
    }

    @Override
    public void finish() {
        // A null result means nothing was produced, so each waiting response is told the request
        // was canceled; otherwise each receives the same result bundle.
        if (mDelegate.getResult() == null) {
            performResponseOnError();
        } else {
            performResponseOnResult();
        }
        // Clearing before super.finish keeps the error path in onDestroy from reaching responses
        // already answered here.
        clearAccountAuthenticatorResponse();
        super.finish();
    }

    protected void performResponseAction(AuthenticatorResponseAction action) {
        for (AccountAuthenticatorResponse response : mAuthenticatorResponseList) {
            action.apply(response);
        }
    }

    private void performResponseOnResult() {
        performResponseAction(new AuthenticatorResponseAction() {
            @Override
            public void apply(AccountAuthenticatorResponse response) {
                response.onResult(mDelegate.getResult());
            }
        });
    }

    private void performResponseOnError() {
        performResponseAction(new AuthenticatorResponseAction() {
            @Override
            public void apply(AccountAuthenticatorResponse response) {
                response.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
        });
    }

    public T getAuthDelegate() {
        return mDelegate;
    }

    /**
     * Метод для переопределения LoginFragment'a
     */
    protected MailLoginFragment createLoginFragment(String accountType, Bundle extraParameters) {
        return MailLoginFragment.newInstance(accountType, extraParameters);
    }

    public MailLoginFragment getLoginFragment() {
        return (MailLoginFragment) getSupportFragmentManager().findFragmentByTag(LOGIN_FRAGMENT_TAG);
    }

    @Override
    public MailLoginFragment findLoginFragment() {
        return getLoginFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start is the fragment added; after recreation the fragment manager
        // restores it under the same tag.
        if (savedInstanceState == null) {
            Bundle extraParameters = getAuthDelegate().getExtraAuthParameters(this);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, createLoginFragment(getAuthDelegate().getAccountType(), extraParameters), LOGIN_FRAGMENT_TAG).commit();
            // Executing at once makes getLoginFragment find the fragment immediately instead of
            // after the next frame.
            getSupportFragmentManager().executePendingTransactions();
        } else {
            mDelegate = savedInstanceState.getParcelable(AUTHORIZATION_DELEGATE);
            // Restored delegates were never passed through getOrCreateDelegate in this instance,
            // so dispatchOnCreate starts them here.
            restoreDelegates(savedInstanceState.<LifecycleDelegate>getParcelableArrayList(LIFECYCLE_DELEGATES));
            dispatchOnCreate();
        }

        final Intent intent = getIntent();

        // Runs on both fresh and restored creation. The response list is not saved, so the new
        // instance re-reads the response from the intent.
        AccountAuthenticatorResponse response = intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (response != null) {
            addAccountAuthenticatorResponse(response);
        }
    }

    private void dispatchOnCreate() {
        for (LifecycleDelegate delegate : mLifecycleDelegates.values()) {
            delegate.start(this, this);
        }
    }

    private void dispatchOnResume() {
        for (LifecycleDelegate delegate : mLifecycleDelegates.values()) {
            delegate.resume(this, this);
        }
    }

    private void dispatchOnNewIntent(Intent intent) {
        for (LifecycleDelegate delegate : mLifecycleDelegates.values()) {
            delegate.handleIntent(intent);
        }
    }

    private void dispatchOnStop() {
        for (LifecycleDelegate delegate : mLifecycleDelegates.values()) {
            delegate.onStop();
        }
    }

    private void dispatchOnDestroy() {
        for (LifecycleDelegate delegate : mLifecycleDelegates.values()) {
            delegate.onDestroy();
        }
        // Emptying the map means nothing is dispatched to destroyed delegates, and nothing stale
        // is saved.
        mLifecycleDelegates.clear();
    }

    private void restoreDelegates(List<LifecycleDelegate> delegates) {
        for (LifecycleDelegate delegate : delegates) {
            // Keys by each object's runtime class, which matches the key getOrCreateDelegate uses
            // when the stored object is exactly that class.
            mLifecycleDelegates.put(((Class<LifecycleDelegate>) delegate.getClass()), delegate);
        }
    }

    /**
     * Переход к выбраному аккаунту
     */
    protected void goToAccount(String userName) {
        getAuthDelegate().goToAccount(userName, this);
    }

    /**
     * Свитчимся к выбраному аккаунту
     */
    protected void switchToAccount(String userName) {
        getAuthDelegate().switchToAccount(userName, BaseAuthActivity.this);
    }

    @Override
    protected void onDestroy() {
        // During a configuration change the responses are left unanswered, because the recreated
        // activity picks the response up again from the same intent.
        if (!isChangingConfigurations()) {
            performResponseOnError();
            clearAccountAuthenticatorResponse();
        }
        dispatchOnDestroy();
        super.onDestroy();
    }

    public void onAccountAdded() {
        finish();
    }

    protected void onFailRegistration() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);
        //Состежние регистрации/выборка аккаунта приходит нам в Intent
        if(data != null){
            // Any non-null data overwrites the delegate result. If the extra is absent the result
            // becomes null, and finish then reports a cancel instead of a result.
            Bundle bundle = data.getBundleExtra(AUTHORIZATION_RESULT_KEY);
            mDelegate.setResult(bundle);
        }
        // Registration: RESULT_OK or 14 returns the result and finishes; any other code calls
        // onFailRegistration, which by default also finishes.
        if (requestCode == REQUEST_CODE_REGISTRATION) {
            if (result == Activity.RESULT_OK || result == 14) {
                setResult(Activity.RESULT_OK, getAuthorizationIntentData());
                finish();
            } else {
                onFailRegistration();
            }
        }
        if (requestCode == REQUEST_CODE_WELCOME) {
            // Welcome: OK, CANCELED and 14 finish through onAccountAdded. Any other code, such as
            // RESULT_ADD_MORE (RESULT_FIRST_USER + 1), leaves the activity open.
            if (result == Activity.RESULT_OK || result == Activity.RESULT_CANCELED || result == 14) {
                onAccountAdded();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        final AccountAuthenticatorResponse response = intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (response != null) {
            addAccountAuthenticatorResponse(response);
        }
        // The intent is recorded first and then passed to every lifecycle delegate, so each sees
        // it even if it carried no response.
        dispatchOnNewIntent(intent);
    }

    protected Intent getAuthorizationIntentData() {
        Intent data = new Intent();
        // Puts the delegate's current result under AUTHORIZATION_RESULT_KEY; the extra holds null
        // when no result has been set.
        data.putExtra(AUTHORIZATION_RESULT_KEY, mDelegate.getResult());
        return data;
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatchOnResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        dispatchOnStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(AUTHORIZATION_DELEGATE, mDelegate);
        // The map values are copied into a new list, which onCreate hands to restoreDelegates
        // after recreation.
        outState.putParcelableArrayList(LIFECYCLE_DELEGATES, new ArrayList<>(mLifecycleDelegates.values()));
    }

    /**
     * Переопределить для установки своих callback'ов
     */
    @Override
    public void onMessageHandle(Message message) {
        message.dispatch(new AuthUIVisitor());
    }

    protected class AuthUIVisitor extends BaseMessageVisitor {

        @Override
        public void onAuthenticate(Message message) {
            // Reads the keys written by BaseAuthFragment.sendAuthenticateMessage. Type.valueOf
            // throws if the stored type name is null or not an enum constant name.
            BaseAuthActivity.this.startAuthenticate(message.getBundle().getString("authAccount"),
                    message.getBundle().getString("password"),
                    Authenticator.Type.valueOf(message.getBundle().getString("mailru_accountType")),
                    message.getBundle().getBundle(EXTRA_BUNDLE));
        }

        @Override
        public void onAuthSucceeded(Message message) {
            BaseAuthActivity.this.onAuthSucceeded(message.getBundle());
        }

        @Override
        public void onDestroyVkConnect(Message message) {
            // The registered delegate, if any, is removed from the map and destroyed, so later
            // lifecycle dispatches do not reach it.
            LifecycleDelegate vkDelegate = mLifecycleDelegates.remove(VKConnectSignInDelegate.class);
            if (vkDelegate != null) {
                vkDelegate.onDestroy();
            }
        }
    }

    protected void onAuthSucceeded(Bundle arguments) {
        getAuthDelegate().onAuthSucceeded(this, arguments);
    }

    public void startAuthenticate(String email, String password, Authenticator.Type type) {
        startAuthenticate(email, password, type, null);
    }

    public void startAuthenticate(String email, String password, Authenticator.Type type, Bundle extra) {
        // Analytics is logged before the branch, so switching to an existing account counts as a
        // started authentication too.
        logAuthenticateType(type);
        final String fixedEmail = email;
        final String fixedPassword = password;
        final Authenticator.Type fixedType = type;
        // When the checker reports the account is already present, the activity switches to it
        // instead of authenticating again. Otherwise the request goes to the login fragment found
        // by tag, which must already have been added by onCreate.
        if (checkAccountAlreadyLogin(fixedEmail)) {
            switchToAccount(fixedEmail);
        } else {
            getLoginFragment().authenticate(fixedEmail, fixedPassword, fixedType, extra);
        }
    }

    private void logAuthenticateType(Authenticator.Type type) {
        // A null type records no analytics event.
        if (type == null) {
            return;
        }
        // The four OAuth-style types are reported as "oauth"; every other type falls to
        // "password".
        switch (type) {
            case OAUTH:
            case YANDEX_OAUTH:
            case YAHOO_OAUTH:
            case OUTLOOK_OAUTH:
                analytics.startAuth("oauth");
                break;
            default:
                analytics.startAuth("password");
        }
    }

    protected void startWebView(String type, String login) {
        // The type string must be an exact enum constant name; the password is always null here.
        startAuthenticate(login, null, Authenticator.Type.valueOf(type));
    }
}
