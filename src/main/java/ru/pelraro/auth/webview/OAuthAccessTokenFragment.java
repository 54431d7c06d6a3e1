package ru.pelraro.auth.webview;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.auth.Analytics;
import ru.pelraro.auth.AuthMessageCallback;
import ru.pelraro.auth.Message;

/**
 * The OAuth2 sign-in of another mail provider in a WebView: the provider's page is opened from the
 * OAuth params of the arguments (oauth2_auth_url, oauth2_client_id, oauth2_redirect_uri,
 * oauth2_scope, oauth2_login_hint); the redirect to oauth2_redirect_uri brings the code, handed on
 * as an AUTHENTICATE_OAUTH message (like AppAuthGoogleSignInDelegate does), or cancels the sign-in
 * when it brings none. A provider with no token server (no oauth2_token_url: Yandex) is asked for
 * the access token itself, which its redirect brings in the fragment with its lifetime.
 */
@AndroidEntryPoint
public class OAuthAccessTokenFragment extends Hilt_OAuthAccessTokenFragment {

    @Inject
    Analytics analytics;

    @Nullable
    private WebView webView;

    private String getArgument(String key) {
        String value = getArguments() == null ? null : getArguments().getString(key);
        return value == null ? "" : value;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addToolbar(view, getLoginHint());
        initWebViewSafely(view);
    }

    @Nullable
    @Override
    public WebView getWebView() {
        return webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initWebView(View view) {
        WebView web = new WebView(requireContext());
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new RedirectClient());
        ((ViewGroup) view).addView(web, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView = web;
        analytics.oAuthWebView(getArgument("oauth2_account_type"));
        Uri.Builder uri = Uri.parse(getArgument("oauth2_auth_url")).buildUpon()
                .appendQueryParameter("response_type", isTokenPage() ? "token" : OAuth2Helper.PARAM_CODE)
                .appendQueryParameter("client_id", getArgument("oauth2_client_id"))
                .appendQueryParameter("redirect_uri", getArgument("oauth2_redirect_uri"))
                .appendQueryParameter("scope", getArgument("oauth2_scope"));
        if (!TextUtils.isEmpty(getLoginHint())) {
            uri.appendQueryParameter("login_hint", getLoginHint());
        }
        web.loadUrl(uri.build().toString());
    }

    /**
     * True when the url is the redirect, which this screen takes and the WebView does not load.
     */
    private boolean handleRedirect(Uri url) {
        String redirectUri = getArgument("oauth2_redirect_uri");
        if (TextUtils.isEmpty(redirectUri) || !url.toString().startsWith(redirectUri) || getAuthCallback() == null) {
            return false;
        }
        if (isTokenPage()) {
            handOnToken(Uri.parse("?" + url.getEncodedFragment()));
        } else {
            handOnCode(getAuthCallback(), getArguments(), url.getQueryParameter(OAuth2Helper.PARAM_CODE));
        }
        return true;
    }

    private boolean isTokenPage() {
        return TextUtils.isEmpty(getArgument("oauth2_token_url"));
    }

    /**
     * The page's access token goes on as the password, its lifetime (seconds) as
     * access_token_expired_time; no token cancels the sign-in.
     */
    private void handOnToken(Uri answer) {
        String token = answer.getQueryParameter(OAuth2Helper.KEY_ACCESS_TOKEN);
        if (TextUtils.isEmpty(token)) {
            getAuthCallback().onMessageHandle(new Message(Message.Id.ON_AUTH_CANCELLED));
            return;
        }
        Bundle bundle = new Bundle(getArguments() == null ? new Bundle() : getArguments());
        bundle.putString("BUNDLE_PARAM_PASSWORD", token);
        String expiresIn = answer.getQueryParameter("expires_in");
        if (!TextUtils.isEmpty(expiresIn)) {
            bundle.putLong("access_token_expired_time", Long.parseLong(expiresIn));
        }
        getAuthCallback().onMessageHandle(new Message(Message.Id.AUTHENTICATE_OAUTH, bundle));
    }

    /**
     * A code goes on with the fragment's arguments as an AUTHENTICATE_OAUTH message; no code cancels
     * the sign-in. Shared with NativeGoogleSignInFragment.
     */
    static void handOnCode(AuthMessageCallback callback, @Nullable Bundle arguments, @Nullable String code) {
        if (TextUtils.isEmpty(code)) {
            callback.onMessageHandle(new Message(Message.Id.ON_AUTH_CANCELLED));
        } else {
            Bundle bundle = new Bundle(arguments == null ? new Bundle() : arguments);
            bundle.putString(AppAuthGoogleSignInDelegate.KEY_OAUTH_CODE, code);
            callback.onMessageHandle(new Message(Message.Id.AUTHENTICATE_OAUTH, bundle));
        }
    }

    private class RedirectClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleRedirect(request.getUrl());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            analytics.loadingOAuthWebViewScreen("success", null);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame()) {
                analytics.loadingOAuthWebViewScreen("error", String.valueOf(error.getDescription()));
            }
        }
    }
}
