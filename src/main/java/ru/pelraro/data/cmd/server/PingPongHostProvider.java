package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import ru.pelraro.MailApplication;
import ru.pelraro.serverapi.MailHostProvider;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.UriUtils;

/**
 * Uses the host and scheme from preferences when both are set; otherwise it falls back to baseUri
 * merged with the platform query parameters.
 */
public class PingPongHostProvider extends MailHostProvider {
    public final static Log log = Log.getLog(MailApplication.class);
    private final Uri baseUri;
    private Uri.Builder urlBuilder;

    public PingPongHostProvider(Context context, Uri baseUri) {
        super(context, "ping", new PlatformInfoImpl(context));
        this.baseUri = baseUri;
    }

    /**
     * Built once and cached. Later changes to the platform parameters are not seen, and each
     * caller is handed its own copy of the cached builder.
     */
    private Uri.Builder getOrCreateUrlBuilder() {
        if(urlBuilder == null){
            Uri.Builder platformBuilder = new Uri.Builder();
            getPlatformSpecificParams(platformBuilder);
            Uri platformSpecificUri = platformBuilder.build();
            final Uri resultUri = UriUtils.appendQueryParams(baseUri, platformSpecificUri);
            urlBuilder = resultUri.buildUpon();
        }
        return urlBuilder.build().buildUpon();
    }

    @Override
    public Uri.Builder getUrlBuilder() {
        final String scheme = getScheme();
        final String host = getHost();
        // If only one of scheme or host is set, that still counts as missing, and the fallback URL
        // is used.
        if(TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)){
            return getOrCreateUrlBuilder();
        }
        return super.getUrlBuilder();
    }

    /**
     * @return server host stored in preferences, or an empty string
     */
    @Override
    public String getHost() {
        // An empty default means an unset preference triggers the baseUri fallback in
        // getUrlBuilder.
        return getSharedPreferences().getString(getHostPreferenceKey(), "");
    }

    /**
     * @return server scheme stored in preferences, or an empty string
     */
    @Override
    public String getScheme() {
        return getSharedPreferences().getString(getSchemePreferenceKey(), "");
    }
}
