package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.webkit.WebResourceResponse;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;
import java.util.regex.Pattern;

import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.downloader.CommonImageDownloader;
import ru.pelraro.util.log.Log;

/**
 * Loads a letter's inline image that the page asks for by its read-message link: the image is
 * fetched with the account's authorization (the web view has none) and handed to the page.
 */
public class WebViewInlineImagesDownloader {

    private static final Log LOG = Log.getLog(WebViewInlineImagesDownloader.class);

    private final Pattern readMsgPattern;
    private final Context context;

    public WebViewInlineImagesDownloader(@NonNull Pattern readMsgPattern, @NonNull Context context) {
        this.readMsgPattern = readMsgPattern;
        this.context = context.getApplicationContext();
    }

    public boolean matches(String url) {
        return readMsgPattern.matcher(url).matches();
    }

    /**
     * Null when the image could not be loaded; the web view then tries the link itself.
     */
    @Nullable
    public WebResourceResponse download(@NonNull String url, @Nullable String login) {
        ImageDownloader.Result result = new CommonImageDownloader()
                .loadImage(new ImageParameters(url, null, null, 0, login), context, 0, 0);
        InputStream stream = result.getStream();
        if (!result.isSuccessful() || stream == null) {
            LOG.w("Inline image not loaded: " + url);
            return null;
        }
        return new WebResourceResponse("image/*", null, stream);
    }
}
