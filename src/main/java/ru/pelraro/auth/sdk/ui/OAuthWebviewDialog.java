package ru.pelraro.auth.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.vk.auth.oauth.utils.VkPkceUtils;

import java.security.SecureRandom;

import ru.pelraro.auth.sdk.MailRuAuthSdk;
import ru.pelraro.auth.sdk.MailRuSdkServiceActivity;
import ru.pelraro.auth.sdk.OAuthParams;

/**
 * The OAuth sign-in page of a client app in a web view over the sign-in activity. The page is
 * opened for the client's id and redirect URL (with a PKCE challenge when the client asks for
 * one); once the page redirects to the client's URL, the activity gets the authorization code and
 * the verifier (RESULT_OK), 2 for a denied access, or an error. Closing the dialog cancels.
 */
public class OAuthWebviewDialog extends Dialog {

    /**
     * Told how the sign-in page ended.
     */
    public interface WebViewAuthFlowListener {
        void onAuthResult(int resultCode, @Nullable Intent data);

        void onAuthError();
    }

    /**
     * Told when no web view can be made, so the user is offered a web view update.
     */
    public interface OnShowWebViewUpdateDialogListener {
        void onShowWebViewUpdateDialog();
    }

    private static final int RESULT_ACCESS_DENIED = 2;

    private final WebViewAuthFlowListener authFlowListener;
    private final OnShowWebViewUpdateDialogListener updateDialogListener;
    private final String clientId;
    private final String redirectUrl;
    private final String authUrl;
    @Nullable
    private final String codeVerifier;
    private String userAgent;
    private String login;
    private boolean finished;

    /**
     * For the client set up in the app's own sign-in SDK.
     */
    public <T extends Activity & WebViewAuthFlowListener & OnShowWebViewUpdateDialogListener> OAuthWebviewDialog(T activity) {
        this(activity, MailRuAuthSdk.getInstance().getOAuthParams());
    }

    public <T extends Activity & WebViewAuthFlowListener & OnShowWebViewUpdateDialogListener> OAuthWebviewDialog(
            T activity, OAuthParams params) {
        super(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        this.authFlowListener = activity;
        this.updateDialogListener = activity;
        this.clientId = params.getClientId();
        this.redirectUrl = params.getRedirectUrl();
        this.authUrl = params.getAuthUrl();
        this.codeVerifier = params.isUseCodeChallenge()
                ? VkPkceUtils.INSTANCE.generateRandomCodeVerifier(new SecureRandom()) : null;
        setOnCancelListener(dialog -> finish(Activity.RESULT_CANCELED, null));
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * The login to fill in on the page.
     */
    public void setLogin(String login) {
        this.login = login;
    }

    @Override
    public void show() {
        WebView webView;
        try {
            webView = new WebView(getContext());
        } catch (RuntimeException e) {
            // The system web view is missing or broken.
            updateDialogListener.onShowWebViewUpdateDialog();
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        if (userAgent != null) {
            webView.getSettings().setUserAgentString(userAgent);
        }
        webView.setWebViewClient(new RedirectClient());
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(buildAuthUrl());
        super.show();
    }

    private String buildAuthUrl() {
        Uri.Builder builder = Uri.parse(authUrl).buildUpon()
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("redirect_uri", redirectUrl)
                .appendQueryParameter("response_type", "code");
        if (!TextUtils.isEmpty(login)) {
            builder.appendQueryParameter("login_hint", login);
        }
        if (codeVerifier != null) {
            builder.appendQueryParameter("code_challenge", VkPkceUtils.INSTANCE.deriveCodeVerifierChallenge(codeVerifier))
                    .appendQueryParameter("code_challenge_method", "S256");
        }
        return builder.build().toString();
    }

    /**
     * The redirect to the client's URL ends the page: its code, or its error.
     */
    private boolean onRedirect(Uri uri) {
        String code = uri.getQueryParameter("code");
        String error = uri.getQueryParameter("error");
        if (!TextUtils.isEmpty(code)) {
            finish(Activity.RESULT_OK, MailRuSdkServiceActivity.createResultIntent(code, codeVerifier));
        } else if ("access_denied".equals(error)) {
            finish(RESULT_ACCESS_DENIED, null);
        } else {
            finished = true;
            dismiss();
            authFlowListener.onAuthError();
        }
        return true;
    }

    private void finish(int resultCode, @Nullable Intent data) {
        if (finished) {
            return;
        }
        finished = true;
        dismiss();
        authFlowListener.onAuthResult(resultCode, data);
    }

    private class RedirectClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            return redirectUrl != null && url.startsWith(redirectUrl) && onRedirect(request.getUrl());
        }
    }
}
