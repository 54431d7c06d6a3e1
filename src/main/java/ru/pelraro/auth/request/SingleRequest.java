/*
 * Base for one-off requests to the mail API. Subclasses pass their params and, if they like, a
 * host provider. Otherwise DefaultServerApi supplies the "mail_api" host, its delegate and the
 * legacy response processor. Both session hooks are left empty, and the auth command creator is
 * the legacy one. extractCookie lets subclasses pull a cookie value out of the answer's headers.
 */
package ru.pelraro.auth.request;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.network.AuthCommandCreator;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.serverapi.AccountManagerSettings;
import ru.pelraro.serverapi.LegacyResponseProcessor;
import ru.pelraro.serverapi.MailAuthCommandCreatorFactory;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.MailHostProvider;
import ru.pelraro.serverapi.PlatformInfo;
import ru.pelraro.util.log.Formats;
import ru.pelraro.utils.Locator;

/**
 * A request made once, outside an account's session (sign-in, registration, OAuth code
 * exchange): it carries no token or session cookie, and its answer is read by its HTTP status
 * unless the request brings its own delegate.
 */
public abstract class SingleRequest<P, T> extends NetworkCommandWithSession<P, T> {

    public SingleRequest(Context context, P params) {
        super(context, params);
    }

    public SingleRequest(Context context, P params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    /**
     * The value of the named cookie that the answer sets (Set-Cookie), null when it sets none.
     */
    public static String extractCookie(NetworkService service, String name, Formats.ParamFormat format) {
        // Captures one or more supported symbols between the format's prefix and suffix, which are
        // inserted as raw regex. For example, prefix "sid=", symbols "[a-z]" and suffix ";" turn
        // "sid=abc; Path=/" into "abc".
        Pattern pattern = Pattern.compile(format.getPrefix() + "(" + format.getSupportedSymbols() + "+)(?:" + format.getSuffix() + ")");
        for (Map.Entry<String, List<String>> header : service.getHeaderFields().entrySet()) {
            // Header names are compared without case. A null key never equals "Set-Cookie", so it
            // is skipped.
            if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
                continue;
            }
            for (String cookie : header.getValue()) {
                Matcher matcher = pattern.matcher(cookie.trim());
                // lookingAt anchors only at the start of the trimmed cookie, so anything after the
                // suffix is ignored. The first matching cookie across all Set-Cookie headers wins.
                if (matcher.lookingAt()) {
                    return matcher.group(1);
                }
            }
        }
        return null;
    }

    @Override
    protected ServerApi getServerApi() {
        return new DefaultServerApi();
    }

    @NonNull
    @Override
    protected AuthCommandCreator createAuthCommandCreator() {
        // Builds a fresh creator on every call from the PlatformInfo and AccountManagerSettings
        // that the context's Locator finds.
        Locator locator = Locator.from(getContext());
        return MailAuthorizationApiType.LEGACY.create(new MailAuthCommandCreatorFactory(
                locator.locate(PlatformInfo.class), locator.locate(AccountManagerSettings.class)));
    }

    /**
     * Left empty so that no account auth parameters are added to the URL.
     */
    @Override
    protected void addAuthParams(Uri.Builder builder) {
    }

    /**
     * Left empty so that no session cookie or token is set on the connection.
     */
    @Override
    protected void prepareSession(NetworkService service) {
    }

    /**
     * The mail API host, answers read by their HTTP status.
     */
    public static class DefaultServerApi implements ServerApi<NetworkCommand<?, ?>> {

        @Override
        public HostProvider getHostProvider(Context context) {
            // "mail_api" picks which mail host the provider resolves.
            return new MailHostProvider(context, "mail_api", Locator.from(context).locate(PlatformInfo.class));
        }

        @Override
        public NetworkCommand<?, ?>.NetworkCommandBaseDelegate getDelegate(NetworkCommand<?, ?> command) {
            return new DefaultServerApiDelegate(this, command);
        }

        @Override
        public ResponseProcessor getResponseProcessor(NetworkCommand.Response response,
                                                      NetworkCommand<?, ?>.NetworkCommandBaseDelegate delegate) {
            // Pairs the answer with the delegate, so a subclass's custom delegate still decides
            // the outcome.
            return new LegacyResponseProcessor(response, delegate);
        }
    }
}
