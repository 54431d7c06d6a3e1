/*
 * Preview download that overrides both session hooks with empty bodies, so no session cookie is
 * set and no auth parameters are added to the URL. Header parsing, expiry calculation and the
 * Result built are all inherited unchanged, and both constructors forward to the matching parent
 * ones.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;
import android.net.Uri;

import java.io.OutputStream;

import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.service.NetworkService;

public class LoadPreviewCommandWithoutCookie extends LoadPreviewCommand {

    public LoadPreviewCommandWithoutCookie(Context context, Params params, int maxAgeSeconds) {
        super(context, params, maxAgeSeconds);
    }

    public LoadPreviewCommandWithoutCookie(OutputStream outputStream, Context context, Params params, int maxAgeSeconds) {
        super(outputStream, context, params, maxAgeSeconds);
    }

    @Override
    protected void prepareSession(NetworkService service) throws NetworkCommandWithSession.BadSessionException {
        // do nothing: no session cookie is sent
    }

    @Override
    protected void addAuthParams(Uri.Builder builder) throws NetworkCommandWithSession.BadSessionException {
        // do nothing: no session params are added
    }

}
