/*
 * Runs one browser sign-in per delegate: start builds the authorization URL from the params bundle
 * and opens it only once, guarded by requestSent; resume hands over the current callback;
 * handleIntent matches the returning intent against oauth2_redirect_uri and sends
 * AUTHENTICATE_OAUTH with the code or ON_AUTH_CANCELLED. The params and requestSent are parcelled,
 * so they survive recreation of the activity, while the callback is dropped on destroy and must
 * come back through start or resume.
 */
package ru.pelraro.auth.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ru.pelraro.auth.AuthMessageCallback;
import ru.pelraro.auth.Message;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Google sign-in through the browser (OAuth 2 code flow): on start it opens the authorization
 * page built from the OAuth params (oauth2_auth_url, oauth2_client_id, oauth2_redirect_uri,
 * oauth2_scope, oauth2_login_hint), and when the redirect comes back to the app it hands the code
 * on as an AUTHENTICATE_OAUTH message, or cancels the sign-in when the page answered an error.
 */
@LogConfig(logLevel = Level.D, logTag = "AppAuthGoogleSignInDelegate")
public class AppAuthGoogleSignInDelegate implements LifecycleDelegate {

    private static final Log LOG = Log.getLog(AppAuthGoogleSignInDelegate.class);

    public static final String KEY_OAUTH_CODE = "oauth2_code";

    private final Bundle params;
    /**
     * Set before the browser is launched, even if the launch then fails, and kept across
     * parcelling, so a repeated start opens no second page.
     */
    private boolean requestSent;
    /**
     * Null until start or resume and again after onDestroy; while it is null handleIntent ignores
     * every intent.
     */
    @Nullable
    private AuthMessageCallback messageCallback;

    public AppAuthGoogleSignInDelegate(Bundle params) {
        // A null bundle becomes an empty one, so each lookup falls back to its default ("" or
        // null) instead of throwing.
        this.params = params == null ? new Bundle() : params;
    }

    @Override
    public void start(FragmentActivity activity, AuthMessageCallback messageCallback) {
        // The callback is replaced before the guard, so a repeated start still routes the later
        // redirect to the current screen.
        this.messageCallback = messageCallback;
        if (requestSent) {
            return;
        }
        requestSent = true;
        // A missing key still adds its parameter with an empty value; Uri.Builder encodes each
        // value.
        Uri.Builder uri = Uri.parse(params.getString("oauth2_auth_url", "")).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", params.getString("oauth2_client_id", ""))
                .appendQueryParameter("redirect_uri", params.getString("oauth2_redirect_uri", ""))
                .appendQueryParameter("scope", params.getString("oauth2_scope", ""));
        String loginHint = params.getString("oauth2_login_hint");
        if (!TextUtils.isEmpty(loginHint)) {
            uri.appendQueryParameter("login_hint", loginHint);
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()));
        } catch (ActivityNotFoundException e) {
            LOG.e("No browser for the sign-in page", e);
            // With no app to show the page the sign-in ends as cancelled; requestSent stays true,
            // so a later start does not try again.
            messageCallback.onMessageHandle(new Message(Message.Id.ON_AUTH_CANCELLED));
        }
    }

    @Override
    public void resume(FragmentActivity activity, AuthMessageCallback messageCallback) {
        this.messageCallback = messageCallback;
    }

    /**
     * Takes the redirect to oauth2_redirect_uri; other intents are not this delegate's.
     */
    @Override
    public void handleIntent(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        String redirectUri = params.getString("oauth2_redirect_uri");
        // The intent is left alone when it has no data, no callback is set, no redirect URI is
        // configured, or its data does not start with that URI.
        if (data == null || messageCallback == null || TextUtils.isEmpty(redirectUri)
                || !data.toString().startsWith(redirectUri)) {
            return;
        }
        String code = data.getQueryParameter("code");
        // A redirect without a code is reported as a cancel; the error parameter is not read.
        if (TextUtils.isEmpty(code)) {
            messageCallback.onMessageHandle(new Message(Message.Id.ON_AUTH_CANCELLED));
            return;
        }
        // The code goes into a copy, so the delegate's own params never hold it and the receiver
        // gets the OAuth settings along with the code.
        Bundle bundle = new Bundle(params);
        bundle.putString(KEY_OAUTH_CODE, code);
        messageCallback.onMessageHandle(new Message(Message.Id.AUTHENTICATE_OAUTH, bundle));
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        messageCallback = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the order createFromParcel reads: the bundle first, then requestSent as 1
        // or 0.
        dest.writeBundle(params);
        dest.writeInt(requestSent ? 1 : 0);
    }

    public static final Parcelable.Creator<AppAuthGoogleSignInDelegate> CREATOR = new Parcelable.Creator<AppAuthGoogleSignInDelegate>() {
        @Override
        public AppAuthGoogleSignInDelegate createFromParcel(Parcel source) {
            // The callback is not parcelled; the restored delegate gets it again from start or
            // resume.
            AppAuthGoogleSignInDelegate delegate = new AppAuthGoogleSignInDelegate(source.readBundle(AppAuthGoogleSignInDelegate.class.getClassLoader()));
            delegate.requestSent = source.readInt() == 1;
            return delegate;
        }

        @Override
        public AppAuthGoogleSignInDelegate[] newArray(int size) {
            return new AppAuthGoogleSignInDelegate[size];
        }
    };
}
