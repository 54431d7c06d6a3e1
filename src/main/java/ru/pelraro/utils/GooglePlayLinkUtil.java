package ru.pelraro.utils;

import android.net.Uri;
import android.text.TextUtils;

public final class GooglePlayLinkUtil {

    private static final String MARKET_SCHEME = "market";
    private static final String PLAY_HOST = "play.google.com";

    private GooglePlayLinkUtil() {
    }

    /**
     * A link to the store: a market:// link or a page of play.google.com.
     */
    public static boolean isGooglePlayLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return MARKET_SCHEME.equalsIgnoreCase(uri.getScheme()) || PLAY_HOST.equalsIgnoreCase(uri.getHost());
    }
}
