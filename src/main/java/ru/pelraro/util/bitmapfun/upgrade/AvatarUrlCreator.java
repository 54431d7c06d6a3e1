/*
 * Builds avatar image URLs: getAvatarUrl creates a preference-backed host provider, wraps it in a
 * Builder and calls buildUrl. buildUrl encodes the email and name into a query through buildQuery,
 * snaps the size through AvatarSize, and adds the path, width, height and theme parameters. A null
 * or empty query makes buildUrl return null, so callers must handle a null URL.
 */
package ru.pelraro.util.bitmapfun.upgrade;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.my.mail.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import ru.pelraro.imageloader.AvatarSize;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.PreferenceHostProvider;

public class AvatarUrlCreator {

    private final String theme;
    private final HostProvider hostProvider;

    private AvatarUrlCreator(Builder builder) {
        this.hostProvider = builder.hostProvider;
        this.theme = builder.theme;
    }

    /**
     * A new host provider and a new creator are made on each call, and nothing is kept between
     * calls.
     */
    public static String getAvatarUrl(Context context, String email, String name, int size) {
        HostProvider hostProvider = new PreferenceHostProvider(context, "avatar", R.string.avatar_default_scheme, R.string.avatar_default_host);
        return new Builder(hostProvider)
                .build()
                .buildUrl(email, name, size);
    }

    /**
     * Returns null only when encoding the email throws; if encoding the name fails, the name is
     * simply left out. When both inputs are empty the result is "", which buildUrl treats as no
     * URL.
     */
    private static String buildQuery(String email, String name) {
        StringBuilder b = new StringBuilder();
        if (!TextUtils.isEmpty(email)) {
            try {
                // URLEncoder turns spaces into '+' and escapes '@', so "a b@c" becomes "a+b%40c".
                b.append("email=").append(URLEncoder.encode(email, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
        if (!TextUtils.isEmpty(name)) {
            try {
                b.append("&name=").append(URLEncoder.encode(name, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return b.toString();
    }

    public String buildUrl(String email, String name, int requestedSize) {
        String query = buildQuery(email, name);
        // Catches both the null from a failed email encoding and the empty string returned when
        // email and name are both missing.
        if (TextUtils.isEmpty(query)) {
            return null;
        }

        // Width and height both take this one snapped value, so the requested image is square.
        int balancedSize = AvatarSize.getBestAvatarImageSize(requestedSize);

        Uri.Builder builder = this.hostProvider
                .getUrlBuilder()
                .appendPath("pic")
                .encodedQuery(query)
                .appendQueryParameter("width", String.valueOf(balancedSize))
                .appendQueryParameter("height", String.valueOf(balancedSize));

        if (!TextUtils.isEmpty(theme)) {
            builder.appendQueryParameter("theme", "shan01");
        }

        return builder.build().toString();
    }

    public static class Builder {

        /**
         * The default is non-empty, so every creator built from a Builder adds the theme
         * parameter.
         */
        private String theme = "shan01";
        private final HostProvider hostProvider;

        public Builder(HostProvider hostProvider) {
            this.hostProvider = hostProvider;
        }

        public AvatarUrlCreator build() {
            return new AvatarUrlCreator(this);
        }
    }
}
