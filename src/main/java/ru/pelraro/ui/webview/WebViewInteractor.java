package ru.pelraro.ui.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import ru.pelraro.config.MailWebViewEventsConfig;

/**
 * What the in-app web screens ask of their WebView: settings, clients, navigation and the page's
 * event bridge.
 */
public interface WebViewInteractor {

    /**
     * Whether an https page may load http content.
     */
    enum MixedContentMode {
        ALWAYS_ALLOW,
        NEVER_ALLOW,
        COMPATIBILITY_MODE
    }

    void setUserAgent(String appName);

    String getUserAgent();

    void enableJavaScript();

    void enableDomStorage();

    void applyForceDark();

    void setAcceptThirdPartyCookies(boolean enable);

    void setMixedContentMode(MixedContentMode mode);

    void setWebViewClient(ObservableWebViewClient client);

    void setWebChromeClient(WebChromeClient webChromeClient);

    void initWebEvents(MailWebViewEventsConfig mailWebViewEventsConfig);

    WebEventsInterface getWebEventsInterface();

    void setMultipleWindowsEnabled(boolean enabled);

    void setupDownloadListener();

    void attachTransport(@NonNull WebView.WebViewTransport webViewTransport);

    void evaluateJavascript(String script);

    void loadUrl(String url);

    String getTitle();

    boolean goBack();
}
