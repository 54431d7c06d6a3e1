package ru.pelraro.auth.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

/**
 * Stand-in for the mail account sign-in library (not served): the client side of the sign-in through the mail app: holds the app's own sign-in params (from
 * its string resources mailru_oauth_client_id, mailru_oauth_redirect_url, mailru_oauth_auth_url)
 * and starts the mail app's sign-in screen (action OAUTH_LOGIN_V2) with them.
 */
public final class MailRuAuthSdk {
    /** The request code of the sign-in screen's activity result. */
    public static final int REQUEST_CODE = 4001;

    private static final String ACTION_LOGIN = "ru.pelraro.auth.sdk.OAUTH_LOGIN_V2";
    private static final String EXTRA_COOKIES = "ru.pelraro.auth.sdk.EXTRA_COOKIES";
    private static final String DEFAULT_AUTH_URL = "https://o2.mail.example/login";

    private static MailRuAuthSdk instance;

    private final Context context;
    private final OAuthParams oAuthParams;
    private boolean debugMode;

    private MailRuAuthSdk(Context context) {
        this.context = context;
        String authUrl = readString(context, "mailru_oauth_auth_url");
        this.oAuthParams = new OAuthParams(readString(context, "mailru_oauth_client_id"),
                readString(context, "mailru_oauth_redirect_url"),
                authUrl.isEmpty() ? DEFAULT_AUTH_URL : authUrl, true);
    }

    /** Sets the SDK up for the app of [context]; later calls keep the first set-up. */
    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new MailRuAuthSdk(context.getApplicationContext());
        }
    }

    /** The SDK set up by {@link #initialize}; throws when it was not. */
    public static synchronized MailRuAuthSdk getInstance() {
        if (instance == null) {
            throw new IllegalStateException("MailRuAuthSdk is not initialized");
        }
        return instance;
    }

    public OAuthParams getOAuthParams() {
        return oAuthParams;
    }

    /** Whether the SDK works in its debug mode; this stand-in keeps the switch and logs nothing. */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** Opens the mail app's sign-in over [activity]; [cookies] go along to the sign-in page. */
    public void startLogin(Activity activity, Map<String, String> cookies) {
        Bundle cookieBundle = new Bundle();
        for (Map.Entry<String, String> cookie : cookies.entrySet()) {
            cookieBundle.putString(cookie.getKey(), cookie.getValue());
        }
        Intent intent = new Intent(ACTION_LOGIN)
                .setPackage(context.getPackageName())
                .putExtras(oAuthParams.toBundle())
                .putExtra(EXTRA_COOKIES, cookieBundle);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private static String readString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
