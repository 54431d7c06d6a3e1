package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.io.IOException;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.imap.CheckProviderInfoCredentialsTask;
import ru.pelraro.data.cmd.imap.ProviderSearcherImpl;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The sign-in worker of an auth activity (BaseAuthActivity adds it under LOGIN_FRAGMENT): it has
 * no view; it adds the account through the app's account manager with the login, password and
 * auth type the screens collected, and tells the host activity how the sign-in goes through
 * ON_AUTH_STARTED, then ON_AUTH_SUCCEEDED, ON_AUTH_FAILED (wrong login or password),
 * ON_AUTH_ERROR or ON_AUTH_CANCELLED messages. A mailbox of a provider that the configuration
 * lists (providers_info) is checked at the provider's IMAP server instead.
 */
@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "MailLoginFragment")
public class MailLoginFragment extends Hilt_MailLoginFragment implements OnAuthorizeComplete {

    private static final Log LOG = Log.getLog(MailLoginFragment.class);

    static final String ARG_ACCOUNT_TYPE = "account_type";
    static final String ARG_EXTRA_PARAMETERS = "extra_parameters";

    @Inject
    Analytics analytics;

    @Nullable
    private AccountManagerFuture<Bundle> pendingRequest;
    /** The callback of the request on the way: the account manager answers it with its own future, not pendingRequest. */
    @Nullable
    private AccountManagerCallback<Bundle> pendingCallback;

    public static MailLoginFragment newInstance(String accountType, @Nullable Bundle extraParameters) {
        Bundle args = new Bundle();
        args.putString(ARG_ACCOUNT_TYPE, accountType);
        args.putBundle(ARG_EXTRA_PARAMETERS, extraParameters);
        MailLoginFragment fragment = new MailLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across recreation of the activity, so a running sign-in answers the new host.
        setRetainInstance(true);
    }

    public String getAccountType() {
        return requireArguments().getString(ARG_ACCOUNT_TYPE);
    }

    /**
     * The options the account manager hands to the app's account authenticator: the login, the
     * password (Authenticator.getPassword reads it back), the auth type by name, the screen's
     * extra parameters and those of this request.
     */
    Bundle createAuthOptions(String login, @Nullable String password, Authenticator.Type type, @Nullable Bundle extra) {
        Bundle options = new Bundle();
        Bundle extraParameters = requireArguments().getBundle(ARG_EXTRA_PARAMETERS);
        if (extraParameters != null) {
            options.putAll(extraParameters);
        }
        if (extra != null) {
            options.putAll(extra);
        }
        options.putString(AccountManager.KEY_ACCOUNT_NAME, login);
        options.putString("BUNDLE_PARAM_PASSWORD", password);
        options.putString("mailru_accountType", type.toString());
        return options;
    }

    public void authenticate(String login, @Nullable String password, Authenticator.Type type, @Nullable Bundle extra) {
        LOG.d("authenticate " + type);
        cancelPendingRequest();
        sendMessage(new Message(Message.Id.ON_AUTH_STARTED));
        FragmentActivity activity = requireActivity();
        // A mailbox of a provider the configuration lists signs in at the provider's IMAP server.
        if (type == Authenticator.Type.DEFAULT && new ProviderSearcherImpl().searchProvider(ConfigurationRepository.from(activity)
                .getConfiguration().getProvidersInfo(), DomainUtils.getDomain(login)) != null) {
            new CheckProviderInfoCredentialsTask(activity, type, login, password, this, extra).execute();
            return;
        }
        AccountManagerCallback<Bundle> callback = new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> future) {
                onAuthAnswer(this, future);
            }
        };
        pendingCallback = callback;
        pendingRequest = Authenticator.getAccountManagerWrapper(activity).addAccount(getAccountType(),
                AccountManagerWrapper.AUTH_TOKEN_TYPE, null, createAuthOptions(login, password, type, extra),
                null, callback, new Handler(Looper.getMainLooper()));
    }

    private void onAuthAnswer(AccountManagerCallback<Bundle> callback, AccountManagerFuture<Bundle> future) {
        if (callback != pendingCallback) {
            return;
        }
        pendingCallback = null;
        pendingRequest = null;
        try {
            onAuthResult(future.getResult());
        } catch (OperationCanceledException e) {
            sendMessage(new Message(Message.Id.ON_AUTH_CANCELLED));
        } catch (AuthenticatorException | IOException e) {
            LOG.e("Sign-in failed", e);
            sendMessage(new Message(Message.Id.ON_AUTH_ERROR, null, e.getMessage()));
        }
    }

    /**
     * A result with the account name is a signed-in account; one with a screen goes on there; an
     * error code of bad authentication
     * is a wrong login or password; any other error code is an error with the given message.
     */
    void onAuthResult(Bundle result) {
        if (result.containsKey(AccountManager.KEY_ACCOUNT_NAME)) {
            sendMessage(new Message(Message.Id.ON_AUTH_SUCCEEDED, result));
        } else if (result.getInt(AccountManager.KEY_ERROR_CODE) == AccountManager.ERROR_CODE_BAD_AUTHENTICATION) {
            analytics.loginErrorInvalidLoginOrPassword();
            sendMessage(new Message(Message.Id.ON_AUTH_FAILED, result));
        } else if (result.containsKey(AccountManager.KEY_INTENT)) {
            onAuthScreen(result.getParcelable(AccountManager.KEY_INTENT));
        } else if (result.containsKey(AccountManager.KEY_ERROR_CODE)) {
            Bundle error = new Bundle();
            error.putInt("errorCode", result.getInt(AccountManager.KEY_ERROR_CODE));
            sendMessage(new Message(Message.Id.ON_AUTH_ERROR, error, result.getString(AccountManager.KEY_ERROR_MESSAGE)));
        } else {
            sendMessage(new Message(Message.Id.ON_AUTH_CANCELLED));
        }
    }

    /**
     * An answer with a screen: the phone sign-in's code answer (the code's size and wait, or an
     * error) goes to the screens; Google's, Outlook's, Yahoo's and Yandex's sign-in pages open with the OAuth
     * parameters of its answer; a new phone's sign-up opens for its result, which ends this screen too
     * (BaseAuthActivity.REQUEST_CODE_REGISTRATION); any other screen opens, as the account manager opens it.
     */
    private void onAuthScreen(Intent screen) {
        if (screen.hasExtra("sms_code_status")) {
            sendMessage(new Message(screen.hasExtra("errorCode") ? Message.Id.ON_SMS_CODE_SEND_FAIL
                    : Message.Id.ON_SMS_CODE_SEND_SUCCESS, screen.getExtras()));
        } else if (screen.hasExtra("login_extra_google_refresh_token")) {
            sendMessage(new Message(Message.Id.START_GOOGLE_AUTH, screen.getBundleExtra("login_extra_google_refresh_token")));
        } else if (screen.hasExtra("login_extra_outlook_refresh_token")) {
            sendMessage(new Message(Message.Id.START_OUTLOOK_AUTH, screen.getBundleExtra("login_extra_outlook_refresh_token")));
        } else if (screen.hasExtra("login_extra_yahoo_refresh_token")) {
            sendMessage(new Message(Message.Id.START_YAHOO_AUTH, screen.getBundleExtra("login_extra_yahoo_refresh_token")));
        } else if (screen.hasExtra("login_extra_yandex_refresh_token")) {
            sendMessage(new Message(Message.Id.START_YANDEX_AUTH, screen.getBundleExtra("login_extra_yandex_refresh_token")));
        } else if (screen.hasExtra("login_extra_registration")) {
            requireActivity().startActivityForResult(screen, BaseAuthActivity.REQUEST_CODE_REGISTRATION);
        } else {
            startActivity(screen);
        }
    }

    /**
     * The IMAP server's answer: a login it takes is signed in as an IMAP mailbox with its
     * provider's servers, a refused one is a wrong login or password.
     */
    @Override
    public void onAuthorizeComplete(@Nullable Bundle result) {
        String check = result != null ? result.getString("extra_check_result") : null;
        if ("check_result_ok".equals(check)) {
            result.putString("mailru_accountType", result.getString("type"));
            result.putString("extra_transport", MailboxProfile.TransportType.IMAP.toString());
            sendMessage(new Message(Message.Id.ON_AUTH_SUCCEEDED, result));
        } else if ("check_result_wrong_credentials".equals(check)) {
            analytics.loginErrorInvalidLoginOrPassword();
            sendMessage(new Message(Message.Id.ON_AUTH_FAILED, result));
        } else {
            sendMessage(new Message(Message.Id.ON_AUTH_ERROR, null, check));
        }
    }

    private void sendMessage(Message message) {
        Context host = getActivity();
        if (host instanceof AuthMessageCallback) {
            ((AuthMessageCallback) host).onMessageHandle(message);
        }
    }

    private void cancelPendingRequest() {
        AccountManagerFuture<Bundle> request = pendingRequest;
        pendingRequest = null;
        pendingCallback = null;
        if (request != null) {
            request.cancel(true);
        }
    }

    @Override
    public void onDestroy() {
        cancelPendingRequest();
        super.onDestroy();
    }
}
