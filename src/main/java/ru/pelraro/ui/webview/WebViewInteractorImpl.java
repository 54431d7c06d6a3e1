/*
 * Implements WebViewInteractor on top of a single WebView: settings toggles, navigation, client
 * and chrome-client wiring, a web events JavaScript bridge, and file downloads through
 * DownloadManager. The constructor builds a UserAgentConfigurator from the default shared
 * preferences, the WebView config flag and a cookie setter from the factory. setUserAgent,
 * setWebViewClient and loadUrl all pass through the configurator, so loadUrl prepares cookies,
 * observer and bridge before the page starts loading.
 */
package ru.pelraro.ui.webview;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;

import androidx.annotation.NonNull;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.my.mail.R;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.MailWebViewEventsConfig;
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;
import ru.pelraro.portal.app.adapter.web.configurator.cookie.EmptyCookieKitFactory;
import ru.pelraro.ui.utils.DarkThemeUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;

@LogConfig(logLevel = Level.D, logTag = "WebViewInteractorImpl")
public class WebViewInteractorImpl implements WebViewInteractor {
    private static final Log LOG = Log.getLog(WebViewInteractorImpl.class);
    private final UserAgentConfigurator userAgentConfigurator;
    private WebEventsInterface webEventsInterface;
    protected final WebView webView;

    public WebViewInteractorImpl(WebView webView) {
        this(webView, new EmptyCookieKitFactory());
    }

    public WebViewInteractorImpl(WebView webView, CookieKitFactory cookieKitFactory) {
        this.webView = webView;
        Context appContext = webView.getContext().getApplicationContext();
        // The WebView config flag is read once here, so later configuration changes do not affect
        // this instance.
        this.userAgentConfigurator = new UserAgentConfigurator(webView, PreferenceManager.getDefaultSharedPreferences(appContext), ConfigurationRepository.from(appContext).getConfiguration().getWebViewConfig().isEnabled(), cookieKitFactory.create());
    }

    private int toWebViewMixedMode(MixedContentMode mixedContentMode) {
        // The returned values are WebSettings mixed-content constants: ALWAYS_ALLOW is 0,
        // NEVER_ALLOW is 1 and COMPATIBILITY_MODE is 2. Any other mode falls to 1, and a null mode
        // throws from the switch.
        switch (mixedContentMode) {
            case ALWAYS_ALLOW:
                return 0;
            case COMPATIBILITY_MODE:
                return 2;
            default:
                return 1;
        }
    }

    private void downloadFile(Context appContext, String url, String contentDisposition) {
        LOG.d("Attempt to download file from " + url + " with contentDisposition = " + contentDisposition);
        try {
            // "download" is the DownloadManager system service name. A null manager means no
            // download and no message.
            DownloadManager manager = (DownloadManager) appContext.getSystemService("download");
            if (manager != null) {
                // Visibility 1 shows the notification while running and after completion. The file
                // goes to the app's own external Downloads folder, named from the
                // Content-Disposition header.
                manager.enqueue(new DownloadManager.Request(Uri.parse(url)).setNotificationVisibility(1).setDestinationInExternalFilesDir(appContext, Environment.DIRECTORY_DOWNLOADS, extractFileName(contentDisposition)));
            }
        } catch (Exception fileDownloadingException) {
            // Reached on any failure, including a null contentDisposition reaching extractFileName
            // or a URL the download request rejects. The user only sees a generic error.
            LOG.e("Downloading file failed!", fileDownloadingException);
            AppReporter.from(appContext).createBuilder().withMessageRes(R.string.error).show();
        }
    }

    @NonNull
    private String extractFileName(String contentDisposition) {
        // Keeps only the text after filename=, without quotes. For example, 'attachment;
        // filename="report.pdf"' gives "report.pdf".
        String fileName = contentDisposition.replaceFirst("(?i)^.*filename=\"?([^\"]+)\"?.*$", "$1");
        // When nothing matches, replaceFirst returns the string unchanged, so an equal length
        // means no file name was found.
        if (TextUtils.isEmpty(fileName) || fileName.length() >= contentDisposition.length()) {
            return "document.pdf";
        }
        // getName drops path parts, so "../x/a.txt" becomes "a.txt". A result of "." or ".." still
        // falls back to the default.
        String safeName = new File(fileName).getName();
        return (TextUtils.isEmpty(safeName) || ".".equals(safeName) || "..".equals(safeName)) ? "document.pdf" : safeName;
    }

    @Override // ru.pelraro.ui.webview.WebViewInteractor
    public void setUserAgent(String appName) {
        this.userAgentConfigurator.setUserAgent(appName);
    }

    @Override // ru.pelraro.ui.webview.WebViewInteractor
    public void enableDomStorage() {
        this.webView.getSettings().setDomStorageEnabled(true);
    }

    @Override // ru.pelraro.ui.webview.WebViewInteractor
    public void applyForceDark() {
        int mode;
        // These are setForceDark modes: 2 is FORCE_DARK_ON and 0 is FORCE_DARK_OFF. A light theme
        // explicitly turns force dark off.
        if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
            if (DarkThemeUtils.isDarkTheme(this.webView.getContext())) {
                LOG.i("Applying force dark on mode in WebView");
                mode = 2;
            } else {
                mode = 0;
            }
            WebSettingsCompat.setForceDark(this.webView.getSettings(), mode);
        } else {
            LOG.i("WebView force dark feature is not supported");
        }
    }

    @Override // ru.pelraro.ui.webview.WebViewInteractor
    @SuppressLint({"SetJavaScriptEnabled"})
    public void enableJavaScript() {
        this.webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override // ru.pelraro.ui.webview.WebViewInteractor
    public void setAcceptThirdPartyCookies(boolean enable) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, enable);
    }

    @Override // ru.pelraro.ui.webview.WebViewInteractor
    public WebEventsInterface getWebEventsInterface() {
        // Null until initWebEvents has run.
        return this.webEventsInterface;
    }

    @Override // ru.pelraro.ui.webview.WebViewInteractor
    public String getTitle() {
        return this.webView.getTitle();
    }

    @Override // ru.pelraro.ui.webview.WebViewInteractor
    public String getUserAgent() {
        return this.webView.getSettings().getUserAgentString();
    }

    @Override // ru.pelraro.ui.webview.WebViewInteractor
    public boolean goBack() {
        // Returns false when there is no history, so the caller can handle back itself.
        if (!this.webView.canGoBack()) {
            return false;
        }
        this.webView.goBack();
        return true;
    }

    @Override // ru.pelraro.ui.webview.WebViewInteractor
    public void setMixedContentMode(MixedContentMode mode) {
        this.webView.getSettings().setMixedContentMode(toWebViewMixedMode(mode));
    }

    @Override // ru.pelraro.ui.webview.WebViewInteractor
    public void setWebViewClient(ObservableWebViewClient client) {
        this.webView.setWebViewClient(client);
        // The configurator subscribes to this client on the next loadUrl instead of creating its
        // own. Calling this after a load moves the subscription to the new client, while the
        // earlier client keeps the observer.
        this.userAgentConfigurator.setObservableClient(client);
    }

    @Override // ru.pelraro.ui.webview.WebViewInteractor
    public void initWebEvents(MailWebViewEventsConfig mailWebViewEventsConfig) {
        // Only the first call creates and registers the bridge. Later calls, even with another
        // config, are ignored.
        if (this.webEventsInterface == null) {
            this.webEventsInterface = new WebEventsInterface(this.webView.getContext().getApplicationContext(), mailWebViewEventsConfig, null);
            this.webView.addJavascriptInterface(this.webEventsInterface, "MailRuWebviewInterface");
        }
    }

    @Override // ru.pelraro.ui.webview.WebViewInteractor
    public void setMultipleWindowsEnabled(boolean enabled) {
        // Both settings are changed together, so a script's window.open is routed as a new-window
        // request to the chrome client.
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(enabled);
        this.webView.getSettings().setSupportMultipleWindows(enabled);
    }

    @Override // ru.pelraro.ui.webview.WebViewInteractor
    public void evaluateJavascript(String script) {
        this.webView.evaluateJavascript(script, null);
    }

    @Override // ru.pelraro.ui.webview.WebViewInteractor
    public void loadUrl(String url) {
        // Must run before loadUrl so that cookies, observer and bridge are in place for this page.
        this.userAgentConfigurator.prepareForUrl(url);
        this.webView.loadUrl(url);
    }

    @Override // ru.pelraro.ui.webview.WebViewInteractor
    public void attachTransport(@NonNull WebView.WebViewTransport webViewTransport) {
        // Lets a new-window request show its content in this interactor's WebView.
        webViewTransport.setWebView(this.webView);
    }

    @Override // ru.pelraro.ui.webview.WebViewInteractor
    public void setupDownloadListener() {
        // Captured once, so every download uses the application context.
        final Context appContext = this.webView.getContext().getApplicationContext();
        this.webView.setDownloadListener(new DownloadListener() {
            @Override // android.webkit.DownloadListener
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The mime type, user agent and content length are ignored.
                WebViewInteractorImpl.this.downloadFile(appContext, url, contentDisposition);
            }
        });
    }

    @Override // ru.pelraro.ui.webview.WebViewInteractor
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        this.webView.setWebChromeClient(webChromeClient);
    }
}
