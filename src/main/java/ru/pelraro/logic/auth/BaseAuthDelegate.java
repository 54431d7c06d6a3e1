package ru.pelraro.logic.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AuthStrategy;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BaseAuthActivity;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.data.cmd.database.UpdateSessionWithProfileCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;
import ru.pelraro.registration.ui.AuthDelegate;
import ru.pelraro.ui.welcome.WelcomeActivity;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.MD5;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The sign-in flow of the app's own accounts (type com.my.mail): an account the authenticator
 * answered with is stored in the account manager with its user id, and a sign-in activity then
 * shows the welcome screen of that account; an account that is signed in already is handed back
 * as the result at once. The result bundle is what the waiting account manager callers get.
 */
@LogConfig(logLevel = Level.D, logTag = "BaseAuthDelegate")
public class BaseAuthDelegate<T extends Activity> implements AuthDelegate {

    private static final Log LOG = Log.getLog(BaseAuthDelegate.class);

    public static final String ACCOUNT_TYPE = "com.my.mail";
    public static final String KEY_USER_ID = "account_key_user_id";

    @Nullable
    private Bundle mResult;

    public BaseAuthDelegate() {
    }

    protected BaseAuthDelegate(Parcel in) {
        mResult = in.readBundle(BaseAuthDelegate.class.getClassLoader());
    }

    /**
     * A login on a mail domain of another provider, which signs in through that provider's OAuth.
     */
    public static boolean isOAuthDomain(String login) {
        return Authenticator.Type.getTypeByDomain(DomainUtils.getDomain(login)).isOAuth();
    }

    /**
     * The id the analytics know an account by: the MD5 of its lower-case login, never the login.
     */
    public static String getUserId(String accountName) {
        return MD5.hash(accountName.toLowerCase(Locale.ROOT));
    }

    @Override
    public String getAccountType() {
        return ACCOUNT_TYPE;
    }

    @Override
    public Bundle getExtraAuthParameters(Context context) {
        return new Bundle();
    }

    @Nullable
    @Override
    public Bundle getResult() {
        return mResult;
    }

    @Override
    public void setResult(@Nullable Bundle result) {
        mResult = result;
    }

    /**
     * The arguments are the authenticator's answer (the account name, its password or token and
     * the auth type). A new account is added to the account manager; a sign-in activity then
     * goes on to the account's welcome screen.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onAuthSucceeded(Activity activity, Bundle arguments) {
        // The result answers the account manager, which reads the account's type too (a sign-up's data has none).
        arguments.putString(AccountManager.KEY_ACCOUNT_TYPE, getAccountType());
        setResult(arguments);
        String login = arguments.getString(AccountManager.KEY_ACCOUNT_NAME);
        if (TextUtils.isEmpty(login)) {
            LOG.w("Auth answer without an account name");
            return;
        }
        addAccount(activity, login, arguments);
        // The answer's session (its token) stays under the token type the sign-in asks for, which
        // the session's requests read.
        if (arguments.getString(AccountManager.KEY_AUTHTOKEN) != null) {
            Authenticator.getAccountManagerWrapper(activity).setAuthToken(new Account(login, getAccountType()),
                    AccountManagerWrapper.AUTH_TOKEN_TYPE, arguments.getString(AccountManager.KEY_AUTHTOKEN));
        }
        // The OAuth pair of the answer stays under its token types: the authenticator trades the
        // refresh token for a new access token when the kept one is dropped.
        for (String tokenType : new String[]{AuthStrategy.KEY_ACCESS_TOKEN, AuthStrategy.KEY_REFRESH_TOKEN}) {
            if (arguments.getString(tokenType) != null) {
                Authenticator.getAccountManagerWrapper(activity).setAuthToken(new Account(login, getAccountType()),
                        tokenType, arguments.getString(tokenType));
            }
        }
        // The signed-in account's user data (its name, type and second factor) is read now, as the
        // start reads the current account's.
        CommonDataManager dataManager = CommonDataManager.from(activity);
        dataManager.refreshUserData(new BaseMailboxContext(dataManager.createProfileFromLogin(login)));
        if (activity instanceof BaseAuthActivity) {
            goToAccount(login, activity);
        }
    }

    /**
     * Shows the welcome screen of the signed-in account; the sign-in activity ends once it
     * answers (BaseAuthActivity.REQUEST_CODE_WELCOME).
     */
    @SuppressWarnings("unchecked")
    @Override
    public void goToAccount(String login, Activity activity) {
        activity.startActivityForResult(createAuthIntent((T) activity, login), BaseAuthActivity.REQUEST_CODE_WELCOME);
    }

    /**
     * The account is signed in already: it is the result, and the activity ends with it.
     */
    @Override
    public void switchToAccount(String login, Activity activity) {
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, login);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, getAccountType());
        setResult(result);
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(BaseAuthActivity.AUTHORIZATION_RESULT_KEY, result));
        activity.finish();
    }

    @NonNull
    protected Intent createAuthIntent(T activity, String login) {
        return new Intent(activity, WelcomeActivity.class).putExtra("welcome_screen_account_key", login);
    }

    private void addAccount(Activity activity, String login, Bundle arguments) {
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(activity);
        Account account = new Account(login, getAccountType());
        // The password the answer says the account signed in with (none for an account that
        // relies on its tokens only).
        String password = arguments.containsKey(AccountManager.KEY_PASSWORD) ? arguments.getString(AccountManager.KEY_PASSWORD)
                : Authenticator.getPassword(arguments);
        Bundle userData = new Bundle();
        userData.putString(KEY_USER_ID, getUserId(login));
        String type = arguments.getString("mailru_accountType");
        if (type != null) {
            userData.putString("type", type);
        }
        // The phone a phone sign-in went through, kept where the phone screens read the account's phone.
        if (arguments.getString("sms_phone") != null) {
            userData.putString("phone_number", arguments.getString("sms_phone"));
        }
        // The access token's lifetime (seconds) that the sign-in gave, which the token trade of a
        // Yandex mailbox answers with (YandexO2AuthStrategy).
        if (arguments.containsKey("access_token_expired_time")) {
            userData.putString("access_token_expired_time", String.valueOf(arguments.getLong("access_token_expired_time")));
        }
        // A mailbox of another provider signed in at its IMAP server keeps the provider's servers
        // and its transport, which its profile is made with.
        if (arguments.getString("key_provider_info") != null) {
            userData.putString("key_provider_info", arguments.getString("key_provider_info"));
            userData.putString("transport_type", arguments.getString("extra_transport"));
        }
        // An account that exists already keeps its entry and takes the new sign-in: its password,
        // user data, and the end of the unauthorized mark a finished session left.
        boolean added = accountManager.addAccountExplicitly(account, password, userData);
        if (!added) {
            accountManager.setPassword(account, password);
            for (String key : userData.keySet()) {
                accountManager.setUserData(account, key, userData.getString(key));
            }
            accountManager.setUserData(account, "key_unauthorized", null);
        }
        // The account's profile is stored among the mailboxes (a new row, or the row of a login
        // signed in again); the stored row passes into the data manager's caches, where the
        // screens find the profile by its login. A new account is announced to the data manager's
        // account list listeners.
        CommonDataManager dataManager = CommonDataManager.from(activity);
        MailboxProfile profile = dataManager.createProfileFromLogin(login);
        new UpdateSessionWithProfileCmd(activity, profile).execute(Locator.locate(activity, RequestArbiter.class));
        // The account signed in at a sign-in screen becomes the current one, which the splash opens next.
        if (activity instanceof BaseAuthActivity) {
            dataManager.setAccount(profile);
        }
        if (added) {
            ((DefaultDataManagerImpl) dataManager).notifyAccountAdded(profile);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(mResult);
    }

    public static final Parcelable.Creator<BaseAuthDelegate> CREATOR = new Parcelable.Creator<BaseAuthDelegate>() {
        @Override
        public BaseAuthDelegate createFromParcel(Parcel in) {
            return new BaseAuthDelegate<>(in);
        }

        @Override
        public BaseAuthDelegate[] newArray(int size) {
            return new BaseAuthDelegate[size];
        }
    };
}
