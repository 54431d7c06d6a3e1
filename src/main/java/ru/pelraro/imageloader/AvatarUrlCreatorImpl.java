package ru.pelraro.imageloader;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import ru.pelraro.network.HostProvider;

public class AvatarUrlCreatorImpl implements AvatarUrlCreator {
    private final HostProvider hostProvider;
    private final String theme;

    /**
     * The theme always starts at its default because the builder has no setter for it.
     */
    public static class Builder {
        private final HostProvider hostProvider;
        private String theme = "shan01";

        public Builder(HostProvider hostProvider2) {
            this.hostProvider = hostProvider2;
        }

        public AvatarUrlCreator build() {
            return new AvatarUrlCreatorImpl(this);
        }
    }

    private AvatarUrlCreatorImpl(Builder builder) {
        this.hostProvider = builder.hostProvider;
        this.theme = builder.theme;
    }

    /**
     * Returns null when neither email nor name yields a query, so callers must handle a missing
     * URL.
     */
    private String buildUrl(String str, String str2, String str3) {
        String buildQuery = buildQuery(str, str2);
        if (TextUtils.isEmpty(buildQuery)) {
            return null;
        }
        // Width and height get the same value, which is either a pixel size or the literal "max".
        Uri.Builder appendQueryParameter = this.hostProvider.getUrlBuilder().appendPath("pic").encodedQuery(buildQuery).appendQueryParameter("width", str3).appendQueryParameter("height", str3);
        if (!TextUtils.isEmpty(this.theme)) {
            // The theme parameter is written as the fixed literal, not the stored field; the field
            // only decides whether the parameter is added.
            appendQueryParameter = appendQueryParameter.appendQueryParameter("theme", "shan01");
        }
        return appendQueryParameter.build().toString();
    }

    private String buildQuery(String str, String str2) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(str)) {
            try {
                // An empty email with a non-empty name gives a query that starts with "&name=".
                sb.append("email=");
                sb.append(URLEncoder.encode(str, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Failing to encode the email drops the whole URL, while failing on the name only
                // leaves it out.
                return null;
            }
        }
        if (!TextUtils.isEmpty(str2)) {
            try {
                sb.append("&name=");
                sb.append(URLEncoder.encode(str2, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    @Override // ru.pelraro.imageloader.AvatarUrlCreator
    public String getMaxSizeAvatarUrl(String str, String str2) {
        return buildUrl(str, str2, "max");
    }

    @Override // ru.pelraro.imageloader.AvatarUrlCreator
    public String getAvatarUrl(String str, String str2, int i) {
        // The requested size is rounded to a supported avatar size before it goes into the URL.
        return buildUrl(str, str2, String.valueOf(AvatarSize.getBestAvatarImageSize(i)));
    }
}
