/*
 * Builds avatar picture URLs on top of the host provider's base URL. Each URL has a pic path
 * segment, an encoded email/name query, equal width and height values, and a theme parameter. The
 * Builder supplies the host provider and the fixed theme string. The public getters differ only in
 * the size text: "max", or a pixel size chosen by AvatarSize.
 */
package ru.pelraro.imageloader;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import ru.pelraro.network.HostProvider;

public class AvatarUrlCreatorImpl implements AvatarUrlCreator {
    private final HostProvider hostProvider;
    private final String theme;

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
     * Returns null when buildQuery yields null or an empty string, so a call with neither a usable
     * email nor a name produces no URL at all.
     */
    private String buildUrl(String email, String name, String size) {
        String query = buildQuery(email, name);
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        // The pre-encoded query is set as is, then width and height get the same value appended.
        // For example, size "max" gives ...pic?email=...&width=max&height=max.
        Uri.Builder urlBuilder = this.hostProvider.getUrlBuilder().appendPath("pic").encodedQuery(query).appendQueryParameter("width", size).appendQueryParameter("height", size);
        if (!TextUtils.isEmpty(this.theme)) {
            urlBuilder = urlBuilder.appendQueryParameter("theme", "shan01");
        }
        return urlBuilder.build().toString();
    }

    /**
     * The email is encoded first as email=..., and the name is appended as &name=.... For example,
     * email "a b@x" becomes email=a+b%40x. If only a name is given, the result starts with &name=.
     * If encoding the email fails, the whole query is null.
     */
    private String buildQuery(String email, String name) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(email)) {
            try {
                sb.append("email=");
                sb.append(URLEncoder.encode(email, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
        if (!TextUtils.isEmpty(name)) {
            try {
                sb.append("&name=");
                sb.append(URLEncoder.encode(name, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    @Override // ru.pelraro.imageloader.AvatarUrlCreator
    public String getMaxSizeAvatarUrl(String email, String name) {
        return buildUrl(email, name, "max");
    }

    @Override // ru.pelraro.imageloader.AvatarUrlCreator
    public String getAvatarUrl(String email, String name, int size) {
        // The requested pixel size is first mapped by AvatarSize.getBestAvatarImageSize, so the
        // URL carries that chosen size, which may differ from the raw size.
        return buildUrl(email, name, String.valueOf(AvatarSize.getBestAvatarImageSize(size)));
    }
}
