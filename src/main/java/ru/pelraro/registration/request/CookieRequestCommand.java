/*
 * Fetches a URL passed in as the command params and handles it as an authorization request,
 * returning the authorization result read from the response. The default host provider is wrapped
 * by one that builds the request URL from that string instead of the usual host and adds an oauth2
 * flag. User agent, platform parameters and signing still come from the default provider.
 */
package ru.pelraro.registration.request;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.request.AuthorizeRequestCommand;
import ru.pelraro.auth.request.AuthorizeResult;
import ru.pelraro.network.HostProvider;

public class CookieRequestCommand extends AuthorizeRequestCommand<String, AuthorizeResult> {

    public CookieRequestCommand(Context context, String params) {
        super(context, params);
    }

    public CookieRequestCommand(Context context, String params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    @NonNull
    @NotNull
    @Override
    protected AuthorizeResult onPostExecuteRequest(Response rsp) throws PostExecuteException {
        return getAuthResult(rsp);
    }

    @NotNull
    @Override
    protected HostProvider getHostProvider() {
        // A new wrapper is created around the inherited provider on every call, so the URL always
        // comes from getParams().
        return new CookieHostProvider(super.getHostProvider(), getParams());
    }

    private static class CookieHostProvider implements HostProvider {
        private final String mUrl;
        private final HostProvider mHostProvider;

        private CookieHostProvider(HostProvider hostProvider, String url) {
            mUrl = url;
            mHostProvider = hostProvider;
        }

        @Override
        public void getPlatformSpecificParams(Uri.Builder builder) {
            mHostProvider.getPlatformSpecificParams(builder);
        }

        @Override
        public Uri.Builder getUrlBuilder() {
            // Keeps the URL's own path and query and appends oauth2=1 when auth is enabled in the
            // authenticator config, else oauth2=0. For example, a URL ending in ?a=b becomes
            // ?a=b&oauth2=1.
            Uri.Builder builder = Uri.parse(mUrl).buildUpon();
            builder.appendQueryParameter("oauth2", String.valueOf(AuthenticatorConfig.getInstance().getConfig().isAuthEnabled() ? 1 : 0));
            return builder;
        }

        @Override
        public String getUserAgent() {
            return mHostProvider.getUserAgent();
        }

        @Override
        public void sign(Uri.Builder builder, SignCreator creator) {
            mHostProvider.sign(builder, creator);
        }
    }

}
