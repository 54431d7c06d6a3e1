package ru.pelraro.serverapi;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.NoAuthInfo;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.util.log.LogFilter;

/**
 * Authorizes requests with the session its keeper holds: as the "Mpop" cookie of the request and,
 * where a subclass needs it, as URL parameters. A request without a session is refused with the
 * keeper's no-auth information.
 */
public abstract class BaseSessionSetter {

    protected final Context context;
    protected final AccountManagerSettings settings;
    private final SessionKeeper sessionKeeper;

    public BaseSessionSetter(Context context, SessionKeeper keeper, AccountManagerSettings settings) {
        this.context = context;
        this.sessionKeeper = keeper;
        this.settings = settings;
    }

    public abstract void authorizeRequest(NetworkService request) throws NetworkCommandWithSession.BadSessionException;

    public abstract void addAuthParams(Uri.Builder urlBuilder) throws NetworkCommandWithSession.BadSessionException;

    protected SessionKeeper getSessionKeeper() {
        return sessionKeeper;
    }

    protected void applySession(NetworkService request, String session, NoAuthInfo noAuthInfo)
            throws NetworkCommandWithSession.BadSessionException {
        if (TextUtils.isEmpty(session)) {
            throw new NetworkCommandWithSession.BadSessionException("No session to authorize the request", noAuthInfo);
        }
        request.setRequestProperty("Cookie", LegacyMpopSession.COOKIE_MPOP + "=" + session);
    }

    /** The filter that hides the session in the logs of the request. */
    protected LogFilter prepareTokenFilter() {
        return new LogFilter();
    }
}
