/*
 * Wraps a CookieRequestCommand for the given URL in the AuthorizeRequest machinery, so fetching
 * that URL is handled as an authorization request.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import ru.pelraro.auth.request.AuthorizeRequest;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "CookieRequest")
public class CookieRequest extends AuthorizeRequest<CookieRequestCommand> {
    private static final Log LOG = Log.getLog(CookieRequest.class);

    protected CookieRequest(Context context, String url) {
        super(context, new CookieRequestCommand(context, url));
    }
}
