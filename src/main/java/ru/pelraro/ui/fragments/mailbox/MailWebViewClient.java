/*
 * WebViewClient for a mail message's WebView: it answers resource requests from local or
 * downloaded data and sends link clicks into the app's navigation. shouldInterceptRequest passes
 * each URL to resolveResponse, which tries these in order: a cid: reference to an inline
 * attachment loaded through the transport, a script that matches the AMP pattern, the
 * squash-quotes resource, an inline image when enabled, and otherwise a cached sticker. A null
 * result lets the WebView load the URL itself. The owning core is held weakly, and clearReferences
 * drops it together with the transport and mailbox context, after which nothing is intercepted.
 * Links are never loaded in place; shouldOverrideUrlLoading dispatches them as open-URL events.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.transport.Transport;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.StickersImageLoader;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.navigation.NavigatorOpenUrlEvent;
import ru.pelraro.logic.tls.TlsManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "MailWebViewClient")
public class MailWebViewClient<T extends AbstractAccessFragmentCore> extends WebViewClient {

    /**
     * Group 5 holds the encoded address after mailto= in a web compose link, and group 6 holds a
     * whole mailto: URI; parseMailtoUri depends on these group numbers.
     */
    private static final Pattern mailtoPattern = Pattern.compile("((http|https)://(.*postbox\\.example|.*webpost\\.example)/(cgi-bin/sentmsg|compose/)\\?mailto=(.*?)$)|(mailto:.*$)");
    private static final Pattern ampScriptPattern = Pattern.compile("https://cdn.ampproject.org/.+\\.js");
    public static final Pattern readMsgPattern = Pattern.compile("https://(.*?)postbox.example/cgi-bin/readmsg.*");
    private static final Log log = Log.getLog(WebViewClient.class);
    private static final Pattern cidPattern = Pattern.compile("cid:(.*)");
    private final MessageContentEntity contentEntity;
    /**
     * Weak, so this client does not keep the core alive; getActivity and getCore return null once
     * it is collected or cleared.
     */
    private WeakReference<T> coreRef;
    private final MailApplication application;
    /**
     * Not final, like transport, because clearReferences sets both to null; readers copy them to
     * locals before checking for null.
     */
    private MailboxContext mailboxContext;
    private final StickersImageLoader stickersLoader;
    private Transport transport;
    private final @Nullable AMPCallback ampCallback;
    private final InlineAttachProvider attachProvider;
    private final WebViewJavascriptDownloader javascriptDownloader;
    private final WebViewSquashQuotesDownloader squashQuotesDownloader;
    private final WebViewInlineImagesDownloader inlineImagesDownloader;
    /**
     * Read once at construction; later config changes do not reach this client.
     */
    private boolean inlineImagesEnabled;
    private final AppendingQueryParamsProcessor queryParamsProcessor;
    private final TlsManager tlsManager;

    public MailWebViewClient(T core, MessageContentEntity contentEntity, InlineAttachProvider provider, @Nullable AMPCallback ampCallback) {
        this.contentEntity = contentEntity;
        coreRef = new WeakReference<T>(core);
        application = (MailApplication) core.getActivity().getApplicationContext();
        mailboxContext = application.getMailboxContext();
        stickersLoader = Locator.from(application).locate(ImageLoaderRepository.class).getStickersImageLoader();
        transport = mailboxContext.getTransport();
        attachProvider = provider;
        this.ampCallback = ampCallback;
        javascriptDownloader = new WebViewJavascriptDownloader(ampScriptPattern, application);
        squashQuotesDownloader = new WebViewSquashQuotesDownloader();
        inlineImagesDownloader = new WebViewInlineImagesDownloader(readMsgPattern, application);
        inlineImagesEnabled = AuthenticatorConfig.getInstance().isInlineImagesEnabled();
        queryParamsProcessor = new AppendingQueryParamsProcessor(application, AppendingQueryParamsProcessor.LocationContext.LETTER);
        tlsManager = Locator.locate(application, TlsManager.class);
    }

    private boolean isInlineImageUrl(String url) {
        // All three must hold: the feature is on, the message has inline attaches, and the URL
        // matches the readmsg pattern.
        return inlineImagesEnabled && contentEntity.hasInlineAttaches() && inlineImagesDownloader.matches(url);
    }

    @Nullable
    private WebResourceResponse buildAttachResponse(Attach attach, AttachRequest.Result loadingResult) {
        try {
            // The WebView reads the loaded attachment file through this stream, typed with the
            // attachment's own content type.
            WebResourceResponse response = new WebResourceResponse(attach.getContentType(),
                    "binary",
                    new FileInputStream(loadingResult.getFile()));
            setOkStatus(response);
            return response;
        } catch (FileNotFoundException e) {
            log.w(String.format("Could not find file '%s' file after loading", loadingResult.getFile().getAbsoluteFile()));
            return null;
        }
    }

    private Attach findAttachByCid(String cid) {
        Attach attachByCid = null;
        // Linear search: the first attach whose cid equals the given one wins, and later
        // duplicates are ignored.
        for (Attach attach : attachProvider.getAttaches()) {
            if (cid.equals(attach.getCid())) {
                attachByCid = attach;
                break;
            }
        }
        return attachByCid;
    }

    private WebResourceResponse resolveResponse(String url) {
        final Activity activity = getActivity();
        // A null activity means the core is gone or cleared; then nothing is intercepted and the
        // WebView loads the URL itself.
        if (activity != null) {
            Matcher matcher = cidPattern.matcher(url);
            // matches() needs the whole URL to fit; for example, "cid:img1" gives the cid "img1".
            if (matcher.matches()) {
                log.i(url + " loading intercepted");
                return loadAttachResponse(activity, matcher.group(1));
            } else if (javascriptDownloader.matches(url)) {
                return interceptJavascript(url);
            } else if (squashQuotesDownloader.matches(url)) {
                return squashQuotesDownloader.download(activity);
            } else if (isInlineImageUrl(url)){
                final MailboxContext context = mailboxContext;
                // Needs the mailbox context to still be set; the profile login is passed to the
                // downloader with the URL.
                return context == null ? null : inlineImagesDownloader.download(url, context.getProfile().getLogin());
            } else {
                // Fallback for every other URL: only a sticker already in the cache is served,
                // otherwise null.
                return loadStickerResponse(activity, url);
            }
        }
        return null;
    }

    @Nullable
    public static String parseMailtoUri(String data) {
        try {
            Matcher matcher = mailtoPattern.matcher(data);
            if (matcher.matches()) {
                final String toEncoded;
                // For a web compose link group 5 is set and group 6 is null; for a bare mailto:
                // URI it is the other way round, so the whole "mailto:..." text is decoded.
                if (matcher.group(5) != null) {
                    toEncoded = matcher.group(5);
                } else {
                    toEncoded = matcher.group(6);
                }
                if (toEncoded != null) {
                    // URLDecoder turns "+" into a space and "%40" into "@". A malformed % escape
                    // throws IllegalArgumentException, which is caught below.
                    return URLDecoder.decode(toEncoded, "UTF-8");
                }
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
        }
        return null;
    }

    private WebResourceResponse interceptJavascript(String url) {
        // When the script download fails, the AMP callback, if any, is told to fall back, and the
        // WebView then loads the URL itself.
        WebResourceResponse response = javascriptDownloader.download(url);
        if (response != null) {
            return response;
        } else if (ampCallback != null) {
            ampCallback.onFallback();
        }
        return null;
    }

    private WebResourceResponse loadAttachResponse(Activity activity, String cid) {
        Attach attach = findAttachByCid(cid);
        if (attach != null) {
            CommandStatus<AttachRequest.Result> loadingResult = executeAttachLoad(activity, attach);
            // A null from executeAttachLoad also ends here, since instanceof is false for null; it
            // is logged and null is returned.
            if (loadingResult instanceof CommandStatus.OK) {
                return buildAttachResponse(attach, loadingResult.getData());
            } else {
                log.w(String.format("Error getting attach (cid %s): %s", cid, loadingResult));
            }
        } else {
            log.w(String.format("Attach (cid %s) not found in message content", cid));
        }
        return null;
    }

    private WebResourceResponse loadStickerResponse(Activity activity, String url) {
        File file = stickersLoader.getCachedFile(new ImageParameters(url));
        // A missing or zero-length cache file counts as not cached.
        if (file != null && file.exists() && file.length() > 0) {
            try {
                // Cached stickers are always served as image/png.
                return new WebResourceResponse("image/png", "binary", new FileInputStream(file));
            }catch (FileNotFoundException unused) {
            }
        }
        return null;
    }

    @Nullable
    private CommandStatus<AttachRequest.Result> executeAttachLoad(Activity activity, Attach attach) {
        RequestArbiter arbiter = Locator.locate(activity.getApplicationContext(), RequestArbiter.class);
        // Copied to locals so that a clearReferences call between the check and the use cannot set
        // them to null.
        final Transport currentTransport = transport;
        final MailboxContext currentContext = mailboxContext;
        if (currentTransport == null || currentContext == null) {
            return null;
        }
        Command<?, ?> cmd = currentTransport.createLoadAttachCommand(activity, currentContext, contentEntity.getFrom(), contentEntity.getId(), attach, null);
        try {
            // Blocks the calling thread until the command finishes. The unchecked cast assumes the
            // load command yields attach results.
            return (CommandStatus<AttachRequest.Result>) cmd.execute(arbiter).getOrThrow();
        } catch (InterruptedException | ExecutionException e) {
            log.i("Unable to execute load attach command", e);
        }
        return null;
    }

    private void setOkStatus(WebResourceResponse response) {
        response.setStatusCodeAndReasonPhrase(200, "OK");
    }

    public void clearReferences() {
        // After this, getActivity and getCore return null, so requests are no longer intercepted
        // and link clicks are dropped.
        coreRef.clear();
        transport = null;
        mailboxContext = null;
    }

    @Nullable
    protected Activity getActivity() {
        T core = coreRef.get();
        return core == null ? null : core.getActivity();
    }

    @Nullable
    protected T getCore() {
        return coreRef.get();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // A null error is logged as "unknown" for both the code and the description.
        final StringBuilder logMessage = new StringBuilder()
                .append("Load resource: ")
                .append(request.getUrl())
                .append(" error code: ")
                .append(error == null? "unknown" : error.getErrorCode())
                .append(" ")
                .append(error == null? "unknown" : error.getDescription());
        log.e(logMessage.toString());
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse error) {
        final StringBuilder logMessage = new StringBuilder()
                .append("Load resource: ")
                .append(request.getUrl())
                .append(" http error code: ")
                .append(error == null? "unknown" : error.getStatusCode())
                .append(" ")
                .append(error == null? "unknown" : error.getReasonPhrase());
        log.e(logMessage.toString());
        super.onReceivedHttpError(view, request, error);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (Arrays.asList("alpha", "branchAlpha").contains("release")) {
            handler.proceed();
        } else {
            // an untrusted certificate is accepted only if the TLS manager knows it
            if (error.getPrimaryError() == SslError.SSL_UNTRUSTED) {
                if (tlsManager.isCertificateTrusted(error.getCertificate())) {
                    handler.proceed();
                    return;
                }
            }
            // Other SSL errors, and untrusted certificates the manager does not recognise, get the
            // default handling.
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Called for every resource the page requests; a null return leaves loading to the
        // WebView.
        return resolveResponse(request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        T core = getCore();
        if (core != null) {
            Map<String,String> additionalData = null;
            // The message id goes along as "uidl" only when there is one; otherwise the extra data
            // stays null.
            if (contentEntity != null && contentEntity.getId() != null) {
                additionalData = new HashMap<>();
                additionalData.put("uidl", contentEntity.getId());
            }
            // The URL first goes through the query-params processor, together with the message
            // content, before it is dispatched.
            core.getAccessorComponent().dispatchAccessEvent(new NavigatorOpenUrlEvent<>(core, queryParamsProcessor.process(url, contentEntity), additionalData));

        }
        // Returning true even when the core is gone means the WebView never navigates away from
        // the message.
        return true;
    }

    /**
     * Supplies the attachments searched by cid; it is queried again on each cid request.
     */
    public interface InlineAttachProvider {
        Collection<Attach> getAttaches();
    }

    /**
     * Told when an AMP script cannot be downloaded.
     */
    public interface AMPCallback {
        void onFallback();
    }
}
