package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.webkit.WebResourceResponse;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import ru.pelraro.util.log.Log;

/**
 * Serves the script that squashes a letter's quotes behind a button (its clicks come back through
 * MessageRenderJsBridge.onSquashButtonClicked) from the app's assets, so the letter page never
 * fetches it. The page asks for it at SCRIPT_URL. Null, which lets the WebView load the address
 * itself, when the app carries no such asset.
 */
public class WebViewSquashQuotesDownloader {

    private static final Log LOG = Log.getLog(WebViewSquashQuotesDownloader.class);
    static final String SCRIPT_URL = "https://squash-quotes.example/squash_quotes.js";
    static final String ASSET_NAME = "squash_quotes.js";

    public boolean matches(String url) {
        return SCRIPT_URL.equals(url);
    }

    @Nullable
    public WebResourceResponse download(@NonNull Activity activity) {
        try {
            return new WebResourceResponse("application/javascript", "utf-8", activity.getAssets().open(ASSET_NAME));
        } catch (IOException e) {
            LOG.w("No " + ASSET_NAME + " among the assets");
            return null;
        }
    }
}
