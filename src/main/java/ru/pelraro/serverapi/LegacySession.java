/*
 * Attaches the session held by the session keeper to each outgoing request and reports it back to
 * the keeper once it is applied. It adds nothing to the URL and widens the log token filter to
 * cover the "Mpop" URL value.
 */
package ru.pelraro.serverapi;

import android.content.Context;
import android.net.Uri;

import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.util.log.Formats;
import ru.pelraro.util.log.LogFilter;

public class LegacySession extends BaseSessionSetter {

    public LegacySession(Context context, SessionKeeper keeper, AccountManagerSettings settings) {
        super(context, keeper, settings);
    }

    @Override
    public void authorizeRequest(NetworkService request) throws NetworkCommandWithSession.BadSessionException {
        // The session is read once into a local, so the value applied to the request and the value
        // passed to onSessionApplied are the same string even if the keeper is asked twice.
        String mpopSession = getSessionKeeper().getSession();
        applySession(request, mpopSession, getSessionKeeper().getNoAuthInfo());
        getSessionKeeper().onSessionApplied(mpopSession);
    }

    @Override
    public void addAuthParams(Uri.Builder urlBuilder) throws NetworkCommandWithSession.BadSessionException {
        // No URL parameters are needed for this session type
    }

    @Override
    protected LogFilter prepareTokenFilter() {
        LogFilter filter = super.prepareTokenFilter();
        filter.addTokenConstraints(Formats.newUrlFormat("Mpop"));
        return filter;
    }
}
