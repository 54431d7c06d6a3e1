package ru.pelraro.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.regex.Pattern;

import ru.pelraro.auth.request.HttpsAuthorizeLoginRequest;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.logic.auth.GoogleWebClientOauthParamsProvider;
import ru.pelraro.logic.auth.MicrosoftOauthParamsProvider;
import ru.pelraro.logic.auth.YahooOauthParamsProvider;
import ru.pelraro.logic.auth.YandexOauthParamsProvider;
import ru.pelraro.mailbox.cmd.Command;

/**
 * The app's account authenticator: the account types and auth types it knows, the account manager
 * wrapper the app works through, and the intents of its sign-in screens. Bound by the system
 * account framework through AuthenticatorService, it answers for the app's account type: a new
 * account or new credentials open the sign-in screen (ru.pelraro.auth.LOGIN), and the screen's
 * own request, which carries the login and password, signs in.
 */
public class Authenticator extends AbstractAccountAuthenticator {

    /**
     * User data key and value that mark an account whose removal has started.
     */
    static final String KEY_MARK_TO_REMOVE = "mark_to_remove";
    static final String VALUE_REMOVE_IT = "remove_it";

    private static final String KEY_OAUTH_SUPPRESS_PATTERN = "oauth_suppress_pattern";

    /** The token type of the provider's own access token (IMAP of an OAuth mailbox). */
    static final String TOKEN_TYPE_DIRECT_ACCESS = "ru.pelraro.oauth2.direct_access";

    private static final Pattern PHONE_LOGIN = Pattern.compile("\\+?[0-9 ()\\-]{5,}");

    private static volatile AccountManagerWrapper accountManagerWrapper;

    private final Context context;

    public Authenticator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Without a password (the app's "add account" actions) the sign-in screen opens with the
     * request's options; with one (the sign-in screen's own request) the account signs in: the
     * answer is the account with its token, or an error code.
     */
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        Bundle extra = options == null ? new Bundle() : options;
        String login = extra.getString(AccountManager.KEY_ACCOUNT_NAME);
        // The phone sign-in's screens send no login: its strategy sends the code, and the code
        // finds the mailbox and signs in. The strategies hand the request that signed in to their
        // visitor, which gives the answer its way of signing in.
        if (Type.SMS.toString().equals(extra.getString("mailru_accountType"))) {
            return new SmsAuthStrategy(new SignInTypeVisitor()).authenticate(context, new MailAccount(login, accountType), extra);
        }
        // An OAuth mailbox of another provider and VK Connect sign in through the provider's
        // strategy: with the provider's token (the password) it signs in, without it the strategy
        // answers the sign-in screen with the provider's OAuth parameters.
        ExternalOAuthStrategy oauth = createOAuthStrategy(extra.getString("mailru_accountType"), new SignInTypeVisitor());
        if (oauth != null) {
            return oauth.authenticate(context, new MailAccount(login, accountType), extra);
        }
        if (TextUtils.isEmpty(login) || TextUtils.isEmpty(getPassword(extra))) {
            return createLoginBundle(response, extra);
        }
        String type = extra.getString("mailru_accountType");
        if (type != null && !Type.DEFAULT.toString().equals(type)) {
            Bundle result = new Bundle();
            result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION);
            result.putString(AccountManager.KEY_ERROR_MESSAGE, "No sign-in for " + type);
            return result;
        }
        return new PasswordAuthStrategy().authenticate(context, new MailAccount(login, accountType), extra);
    }

    /**
     * The sign-in screen for the account, with the request's options.
     */
    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        Bundle extra = options == null ? new Bundle() : new Bundle(options);
        extra.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        return createLoginBundle(response, extra);
    }

    /**
     * The token the account keeps for the type. Without one, an access token is traded for the
     * account's refresh token through the O2 strategy of the way it signs in (its "type" user
     * data); the session cookie comes from no trade, so for it, or with no refresh token, the user
     * signs in again.
     */
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) throws NetworkErrorException {
        AccountManager accountManager = AccountManager.get(context);
        String token = accountManager.peekAuthToken(account, authTokenType);
        if (TextUtils.isEmpty(token)) {
            Type type = getSignInType(accountManager.getUserData(account, "type"));
            // An OAuth mailbox of another provider keeps that provider's refresh token as its
            // password; the app's own accounts keep the refresh token of their sign-in.
            String refreshToken = type.isOAuth() ? accountManager.getPassword(account)
                    : accountManager.peekAuthToken(account, AuthStrategy.KEY_REFRESH_TOKEN);
            if (TextUtils.isEmpty(refreshToken) || AccountManagerWrapper.AUTH_TOKEN_TYPE.equals(authTokenType)
                    || AuthStrategy.KEY_REFRESH_TOKEN.equals(authTokenType)) {
                return updateCredentials(response, account, authTokenType, options);
            }
            Bundle extra = options == null ? new Bundle() : new Bundle(options);
            extra.putString("BUNDLE_PARAM_PASSWORD", refreshToken);
            return createO2Strategy(type, authTokenType).authenticate(context, new MailAccount(account.name, account.type), extra);
        }
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, token);
        return result;
    }

    /**
     * The token trade of the way an account signs in: the provider's own for an OAuth mailbox of
     * another provider (straight to the provider for the direct-access tokens that IMAP signs in
     * with), the mail sign-in service's for the app's own accounts.
     */
    static MailO2AuthStrategy createO2Strategy(Type type, String authTokenType) {
        OauthParamsProvider params = AuthenticatorConfig.getInstance().getProviders().getOauthParamsProvider();
        boolean direct = TOKEN_TYPE_DIRECT_ACCESS.equals(authTokenType);
        switch (type) {
            case OAUTH:
                return direct ? new GoogleOauth2DirectAccessAuthStrategy(params) : new GoogleO2AuthStrategy(params);
            case OUTLOOK_OAUTH:
                return direct ? new MicrosoftOauth2DirectAccessAuthStrategy(params) : new MicrosoftO2AuthStrategy(params);
            case YAHOO_OAUTH:
                return direct ? new YahooOauth2DirectAccessAuthStrategy(params) : new YahooO2AuthStrategy(params);
            case YANDEX_OAUTH:
                return new YandexO2AuthStrategy(params);
            default:
                return new MailO2AuthStrategy();
        }
    }

    /** The sign-in of an OAuth provider's mailbox or of VK Connect by its type's name; null for other types. */
    @Nullable
    static ExternalOAuthStrategy createOAuthStrategy(@Nullable String typeName, AuthVisitor visitor) {
        OauthParamsProvider params = AuthenticatorConfig.getInstance().getProviders().getOauthParamsProvider();
        switch (getSignInType(typeName)) {
            case OAUTH:
                return new GoogleAuthStrategy(visitor, new GoogleWebClientOauthParamsProvider());
            case OUTLOOK_OAUTH:
                return new MicrosoftAuthStrategy(visitor, new MicrosoftOauthParamsProvider(params));
            case YAHOO_OAUTH:
                return new YahooAuthStrategy(visitor, new YahooOauthParamsProvider(params));
            case YANDEX_OAUTH:
                return new YandexAuthStrategy(visitor, new YandexOauthParamsProvider(params));
            case VK_CONNECT:
                return new VKConnectAuthStrategy(visitor, params);
            default:
                return null;
        }
    }

    /** The way of signing in stored by name; the app's password sign-in when none is stored. */
    private static Type getSignInType(@Nullable String name) {
        for (Type type : Type.values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return Type.DEFAULT;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return updateCredentials(response, account, null, options);
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    private Bundle createLoginBundle(AccountAuthenticatorResponse response, Bundle options) {
        Intent intent = createLoginIntent(context.getPackageName())
                .putExtras(options)
                .putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle result = new Bundle();
        result.putParcelable(AccountManager.KEY_INTENT, intent);
        return result;
    }

    /**
     * The password sign-in of the app's own accounts: the login request to the sign-in service.
     * It types its answer itself, so it has no visitor.
     */
    static class PasswordAuthStrategy extends AuthStrategy {

        PasswordAuthStrategy() {
            super(null);
        }

        @Override
        public Bundle authenticate(Context context, MailAccount account, Bundle extra) throws NetworkErrorException {
            String password = getPassword(extra);
            Bundle answer = login(context, account, password, new HttpsAuthorizeLoginRequest(context,
                    createHostProvider(context, extra), account.name, password, null));
            if (answer.containsKey(AccountManager.KEY_ACCOUNT_NAME)) {
                // The way the account signs in, which the sign-in keeps in its "type" user data.
                answer.putString("mailru_accountType", Type.DEFAULT.toString());
            }
            return answer;
        }

        @Override
        public void processCommand(Command<?, ?> command, Bundle extra) {
        }
    }

    /**
     * The account manager wrapper of the app: the one the application holds when it holds one,
     * otherwise one made here for the process.
     */
    public static AccountManagerWrapper getAccountManagerWrapper(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext instanceof AccountManagerWrapped) {
            AccountManagerWrapper hosted = ((AccountManagerWrapped) appContext).getAccountManagerWrapper();
            if (hosted != null) {
                return hosted;
            }
        }
        AccountManagerWrapper wrapper = accountManagerWrapper;
        if (wrapper == null) {
            synchronized (Authenticator.class) {
                wrapper = accountManagerWrapper;
                if (wrapper == null) {
                    wrapper = new SynchronizedAccountManagerWrapper(context.getApplicationContext());
                    accountManagerWrapper = wrapper;
                }
            }
        }
        return wrapper;
    }

    public static AccountManagerWrapper getAccountManager(Context context) {
        return getAccountManagerWrapper(context);
    }

    public static AccountManagerWrapper from(Context context) {
        return getAccountManagerWrapper(context);
    }

    /**
     * The sign-in screen of the given package.
     */
    public static Intent createLoginIntent(String packageName) {
        return new Intent("ru.pelraro.auth.LOGIN")
                .addCategory(Intent.CATEGORY_DEFAULT)
                .setPackage(packageName);
    }

    /**
     * The phone and SMS code sign-in screen of the given package.
     */
    public static Intent createSmsLoginIntent(String packageName) {
        return new Intent("ru.pelraro.auth.SMS_LOGIN")
                .addCategory(Intent.CATEGORY_DEFAULT)
                .setPackage(packageName);
    }

    /**
     * Screenshots of the sign-in screens are allowed in debug mode only.
     */
    public static boolean isScreenCaptureAllowed() {
        return AuthenticatorConfig.getInstance().getConfig().isDebugMode();
    }

    /**
     * The password (or the token that stands for it) in an auth request's options.
     */
    @Nullable
    public static String getPassword(@Nullable Bundle options) {
        return options == null ? null : options.getString("BUNDLE_PARAM_PASSWORD");
    }

    /**
     * The auth type for a login: password login where the suppress pattern matches the login, a
     * phone number goes to SMS login, a mail service of another provider to its OAuth flow, and any
     * other login to the given default (DEFAULT when null).
     */
    public static Type getAccountType(String login, @Nullable Type defaultType, @Nullable Pattern oauthSuppressPattern) {
        Type fallback = defaultType == null ? Type.getDefaultType() : defaultType;
        if (TextUtils.isEmpty(login)) {
            return fallback;
        }
        if (oauthSuppressPattern != null && oauthSuppressPattern.matcher(login).matches()) {
            return Type.DEFAULT;
        }
        if (login.indexOf('@') < 0 && PHONE_LOGIN.matcher(login).matches()) {
            return Type.SMS;
        }
        Type byDomain = Type.getTypeByDomain(DomainUtils.getDomain(login));
        return byDomain == Type.DEFAULT ? fallback : byDomain;
    }

    public static Type getAccountType(String login, @Nullable Type defaultType) {
        return getAccountType(login, defaultType, null);
    }

    /**
     * A login that is a valid mail address, together with a non-empty password.
     */
    public static boolean isValidLogin(String login, String password) {
        return !TextUtils.isEmpty(password) && MailAddressValidator.isValid(login);
    }

    /**
     * True once the removal of the account has started (it is marked for removal).
     */
    public static boolean isAccountDeleted(AccountManagerWrapper manager, Account account) {
        return VALUE_REMOVE_IT.equals(manager.getUserData(account, KEY_MARK_TO_REMOVE));
    }

    /**
     * An account left over by a removal that did not finish; it goes before a new one is added.
     */
    public static boolean shouldRemoveAccount(AccountManagerWrapper manager, Account account) {
        return isAccountDeleted(manager, account);
    }

    /**
     * An account the app cannot work with: being removed, or of the app's type with a name that is
     * no mail address.
     */
    public static boolean isInvalidAccount(AccountManagerWrapper manager, Account account) {
        return isAccountDeleted(manager, account)
                || BypassAccountManagerWrapper.filterValidAccounts(new Account[]{account}).length == 0;
    }

    /**
     * Takes the removal mark off an account whose removal was cancelled.
     */
    public static void cancelRemoval(AccountManager accountManager, Account account) {
        accountManager.setUserData(account, KEY_MARK_TO_REMOVE, null);
    }

    /**
     * How the app signs in to an account; stored by name in the account's "type" user data.
     */
    public enum Type {
        DEFAULT,
        SMS,
        OAUTH,
        OUTLOOK_OAUTH,
        YAHOO_OAUTH,
        YANDEX_OAUTH,
        VK_CONNECT;

        /** Makes the sign-in answer of an account of this type that a web page signed in. */
        public final PopStrategy mPopStrategy = new PopStrategy(this);

        public static Type getDefaultType() {
            return DEFAULT;
        }

        /**
         * Signs in through a mail provider's OAuth flow.
         */
        public boolean isOAuth() {
            return this == OAUTH || this == OUTLOOK_OAUTH || this == YAHOO_OAUTH || this == YANDEX_OAUTH;
        }

        /**
         * The OAuth flow of a mail domain of another provider, DEFAULT for any other domain.
         */
        public static Type getTypeByDomain(String domain) {
            String value = domain == null ? "" : domain.toLowerCase(Locale.ROOT);
            if (value.equals("gmail.com") || value.equals("googlemail.com")) {
                return OAUTH;
            }
            if (value.equals("outlook.com") || value.equals("hotmail.com") || value.equals("live.com")
                    || value.equals("windowslive.com")) {
                return OUTLOOK_OAUTH;
            }
            if (value.equals("yahoo.com") || value.startsWith("yahoo.")) {
                return YAHOO_OAUTH;
            }
            if (value.equals("ya.ru") || value.startsWith("yandex.")) {
                return YANDEX_OAUTH;
            }
            return DEFAULT;
        }
    }

    /**
     * The account types the app's accounts are added under, with the cookie domain of each.
     */
    public enum ValidAccountTypes {
        MAIL_RU("ru.pelraro", ".pelraro.ru"),
        MY_COM("com.my.mail", ".my.com"),
        VK("com.vk.mail", ".pelraro.ru");

        private final String value;
        private final String cookieDomain;

        ValidAccountTypes(String value, String cookieDomain) {
            this.value = value;
            this.cookieDomain = cookieDomain;
        }

        public String getValue() {
            return value;
        }

        public String getCookieDomain() {
            return cookieDomain;
        }

        /**
         * The type with the given value, null for an unknown one.
         */
        @Nullable
        public static ValidAccountTypes getEnumByValue(String value) {
            for (ValidAccountTypes type : values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Checks the form of a mail address.
     */
    public static class MailAddressValidator {

        public static boolean isValid(String address) {
            return !TextUtils.isEmpty(address) && Patterns.EMAIL_ADDRESS.matcher(address.trim()).matches();
        }
    }

    /**
     * Carries the configured OAuth suppress pattern in an auth request's options: logins that match
     * it sign in with a password even on a domain that has an OAuth flow.
     */
    public static class OAuthSuppressSetterGetter {

        private final Bundle bundle;

        public OAuthSuppressSetterGetter(Bundle bundle) {
            this.bundle = bundle;
        }

        public void setPattern(@Nullable Pattern pattern) {
            bundle.putString(KEY_OAUTH_SUPPRESS_PATTERN, pattern == null ? null : pattern.pattern());
        }

        @Nullable
        public Pattern getPattern() {
            String pattern = bundle.getString(KEY_OAUTH_SUPPRESS_PATTERN);
            return pattern == null ? null : Pattern.compile(pattern);
        }
    }

    /**
     * Completes the answer of a sign-in by the request that signed the account in: the way the
     * account signs in ("mailru_accountType", which the sign-in keeps as the account's "type").
     */
    static class SignInTypeVisitor implements AuthVisitor {

        @Override
        public void visit(ru.pelraro.auth.request.GoogleOauth2SendAgentRequest request, Bundle extras) {
            extras.putString("mailru_accountType", Type.OAUTH.toString());
        }

        @Override
        public void onSendOutlookAgentRequest(ru.pelraro.auth.request.OutlookOauthSendAgentRequest request, Bundle extras) {
            extras.putString("mailru_accountType", Type.OUTLOOK_OAUTH.toString());
        }

        @Override
        public void visitYahoo(ru.pelraro.auth.request.YahooOauth2SendAgentRequest request, Bundle extras) {
            extras.putString("mailru_accountType", Type.YAHOO_OAUTH.toString());
        }

        @Override
        public void visitYandex(ru.pelraro.auth.request.YandexOauth2SendAgentRequest request, Bundle extras) {
            extras.putString("mailru_accountType", Type.YANDEX_OAUTH.toString());
        }

        @Override
        public void visitVKConnect(@Nullable ru.pelraro.auth.request.VKOauth2SendAgentRequest request, Bundle extras) {
            extras.putString("mailru_accountType", Type.VK_CONNECT.toString());
        }

        @Override
        public void visit(ru.pelraro.auth.request.AuthPhoneToken request, Bundle extras) {
            extras.putString("mailru_accountType", Type.SMS.toString());
        }
    }

    /**
     * Takes the request that signed an account in, with the answer being made, from the strategy
     * that built it; one method per kind of request (each OAuth provider's send-agent request, the
     * phone token).
     */
    public interface AuthVisitor {

        void visit(ru.pelraro.auth.request.GoogleOauth2SendAgentRequest request, Bundle extras);

        void onSendOutlookAgentRequest(ru.pelraro.auth.request.OutlookOauthSendAgentRequest request, Bundle extras);

        void visitYahoo(ru.pelraro.auth.request.YahooOauth2SendAgentRequest request, Bundle extras);

        void visitYandex(ru.pelraro.auth.request.YandexOauth2SendAgentRequest request, Bundle extras);

        void visitVKConnect(@Nullable ru.pelraro.auth.request.VKOauth2SendAgentRequest request, Bundle extras);

        void visit(ru.pelraro.auth.request.AuthPhoneToken request, Bundle extras);
    }
}
