package ru.pelraro.utils;

import android.net.Uri;
import android.text.TextUtils;

public final class DeeplinkUtil {

    private DeeplinkUtil() {
    }

    /**
     * A deep link opens an app: its scheme is neither http nor https.
     */
    public static boolean isDeeplink(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return !TextUtils.isEmpty(scheme) && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme);
    }
}
