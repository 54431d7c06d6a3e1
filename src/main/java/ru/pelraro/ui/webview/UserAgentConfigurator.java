/*
 * Manages one WebView's user agent. Once a user agent is set and the JS interface flag is on, it
 * also subscribes itself to an ObservableWebViewClient and exposes a JavaScript bridge. After each
 * finished page it runs a script that unregisters all service workers and reports their scopes. If
 * a persisted refresh flag is pending and a scope has a fixed prefix, the flag is cleared and the
 * page reloads after 500 ms. Each URL also goes to the CookieSetter before loading and after
 * finishing.
 */
package ru.pelraro.ui.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import org.json.JSONArray;
import org.json.JSONException;

import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieSetter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "UserAgentConfigurator")
public class UserAgentConfigurator implements ObservableWebViewClient.Observer {
    private static final Log LOG = Log.getLog(UserAgentConfigurator.class);
    private final boolean enableJsInterface;
    /**
     * Bound to the main looper because bridge methods run off the UI thread, while loadUrl must be
     * called on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SharedPreferences preferences;
    /**
     * Read once from preferences in the constructor. Only the bridge callback clears it, and it
     * writes false back at the same time.
     */
    private boolean refreshPending;
    protected final CookieSetter cookieSetter;
    /**
     * Becomes true on the first setUserAgent and is never reset. It gates both the page script and
     * the bridge setup.
     */
    private boolean userAgentSet;
    @Nullable
    private ObservableWebViewClient webViewClient;
    @Nullable
    private ObservableWebViewClient observedClient;
    private final WebView webView;

    public UserAgentConfigurator(WebView webView, SharedPreferences sharedPreferences, boolean enableJsInterface, CookieSetter cookieSetter) {
        this.webView = webView;
        this.preferences = sharedPreferences;
        this.enableJsInterface = enableJsInterface;
        this.refreshPending = sharedPreferences.getBoolean("key_refresh_page", false);
        this.cookieSetter = cookieSetter;
    }

    public static String appendUserAgent(String defaultUserAgent, Context context) {
        return defaultUserAgent + " MRMAILAPP/android/" + context.getString(R.string.app_version);
    }

    @Override
    // ru.pelraro.ui.webview.ObservableWebViewClient.Observer
    public void onPageFinished(String url) {
        // Skipped until a user agent has been set. The script calls the bridge only when at least
        // one registration existed.
        if (this.userAgentSet) {
            this.webView.evaluateJavascript("navigator.serviceWorker.getRegistrations().then(function(registrations) {\n    var serviceWorkerScopes = [];\n    for (let registration of registrations) {\n        registration.unregister();\n        serviceWorkerScopes.push(registration.scope);\n    }\n    if (serviceWorkerScopes.length > 0) {\n        AndroidMailAppInterface.onServiceWorkerUnregistered(window.location.href, JSON.stringify(serviceWorkerScopes));\n    }\n});",null);
        }
        if (!TextUtils.isEmpty(url)) {
            this.cookieSetter.onPageFinished(url);
        }
    }

    @Override
    // ru.pelraro.ui.webview.ObservableWebViewClient.Observer
    public void onReceivedError(String failingUrl) {
    }

    public void prepareForUrl(String url) {
        // The empty branch skips subscription when the interface is disabled or no user agent is
        // set; the cookie hook below still runs.
        if (!this.enableJsInterface || !this.userAgentSet) {
        } else {
            if (this.webViewClient == null) {
                ObservableWebViewClient observableWebViewClient = new ObservableWebViewClient();
                this.webViewClient = observableWebViewClient;
                this.webView.setWebViewClient(observableWebViewClient);
            }
            if (this.observedClient != this.webViewClient) {
                this.webViewClient.addObserver(this);
                this.webView.addJavascriptInterface(new JavaScriptInterface(), "AndroidMailAppInterface");
                this.observedClient = this.webViewClient;
            }
        }
        if (!TextUtils.isEmpty(url)) {
            this.cookieSetter.onBeforeLoad(url);
        }
    }

    public void setUserAgent(String userAgentString) {
        this.webView.getSettings().setUserAgentString(userAgentString);
        this.userAgentSet = true;
    }

    public void setObservableClient(@NonNull ObservableWebViewClient client) {
        this.webViewClient = client;
    }

    private static boolean isWebUrl(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }

    @Keep
    public class JavaScriptInterface {
        public JavaScriptInterface() {
        }

        @JavascriptInterface
        public void onServiceWorkerUnregistered(String url, String serviceWorkerScopesJson) {
            if (UserAgentConfigurator.this.refreshPending && isWebUrl(url)) {
                try {
                    JSONArray serviceWorkerScopes = new JSONArray(serviceWorkerScopesJson);
                    int i = 0;
                    boolean targetServiceWorkerUnregistered = false;
                    while (true) {
                        // Stops at the first matching scope. For two scopes where only the second
                        // matches, i reaches 1, the flag is set, and the next check breaks.
                        if (i >= serviceWorkerScopes.length() || targetServiceWorkerUnregistered) {
                            break;
                        } else if (serviceWorkerScopes.getString(i).startsWith("https://inbox.example")) {
                            targetServiceWorkerUnregistered = true;
                        }
                        i++;
                    }
                    // With no match the flag stays pending, so a later report can still trigger
                    // the reload.
                    if (targetServiceWorkerUnregistered) {
                        UserAgentConfigurator.this.refreshPending = false;
                        UserAgentConfigurator.this.preferences.edit().putBoolean("key_refresh_page", false).apply();
                        // Posted to the main thread with a 500 ms delay; it reloads the page URL
                        // that the script reported.
                        UserAgentConfigurator.this.handler.postDelayed(new Runnable() {
                            public void run() {
                                UserAgentConfigurator.this.webView.loadUrl(url);
                            }
                        }, 500);
                    }
                } catch (JSONException e) {
                    UserAgentConfigurator.LOG.e("Unable to parse worker scopes", e);
                }
            }
        }
    }
}
