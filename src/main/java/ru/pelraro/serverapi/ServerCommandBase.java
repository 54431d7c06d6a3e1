package ru.pelraro.serverapi;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.AuthCommandCreator;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.NoAuthInfo;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * A request to the mail API for an account. Its API type says how it is authorized (the account's
 * access token in the URL, or its Mpop session as a cookie; both read from the account manager)
 * and how its answers are read (tornado JSON {status, body}, or the legacy HTTP status).
 */
@LogConfig(logLevel = Level.D, logTag = "ServerCommandBase")
public abstract class ServerCommandBase<P, T> extends NetworkCommandWithSession<P, T> {

    private static final Log LOG = Log.getLog(ServerCommandBase.class);
    static final String ACCOUNT_TYPE = "com.my.mail";

    public ServerCommandBase(Context context, P params) {
        super(context, params);
    }

    public ServerCommandBase(Context context, P params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    protected MailAuthorizationApiType getAuthorizationApiType() {
        // The access token of an OAuth sign-in; without OAuth the sign-in keeps the Mpop session alone.
        return AuthenticatorConfig.getInstance().getConfig().isAuthEnabled()
                ? MailAuthorizationApiType.TORNADO : MailAuthorizationApiType.TORNADO_MPOP;
    }

    /**
     * Whether the request may be answered while the device is offline; no request of this base
     * asks for that.
     */
    protected boolean isOfflineEnabled() {
        return false;
    }

    public String getLogin() {
        P params = getParams();
        return params instanceof ServerCommandBaseParams ? ((ServerCommandBaseParams) params).getLogin() : null;
    }

    @Override
    protected ServerApi getServerApi() {
        return new MailServerApi();
    }

    @NonNull
    @Override
    protected AuthCommandCreator createAuthCommandCreator() {
        Locator locator = Locator.from(getContext());
        return getAuthorizationApiType().create(new MailAuthCommandCreatorFactory(
                locator.locate(PlatformInfo.class), locator.locate(AccountManagerSettings.class)));
    }

    @Override
    public NoAuthInfo getNoAuthInfo() {
        return new NoAuthInfo(getLogin(), getAuthCommandCreator(), null);
    }

    /**
     * The account's token of this request's API type, as the account manager holds it; a request
     * for an account without one can't be authorized.
     */
    @NonNull
    protected String getAuthToken() throws BadSessionException {
        String login = getLogin();
        String token = login == null ? null : AccountManager.get(getContext()).peekAuthToken(
                new Account(login, ACCOUNT_TYPE), getAuthorizationApiType().create(new MailApiTokenTypeFactory()));
        if (token == null) {
            throw new BadSessionException("No token for " + getAuthorizationApiType(), getNoAuthInfo());
        }
        return token;
    }

    @Override
    protected void addAuthParams(Uri.Builder builder) throws BadSessionException {
        appendUrlParams(builder);
    }

    /**
     * Adds the URL parameters of the API type: the access token for tornado requests (the session
     * types carry their session as a cookie); a request for no account, like the configuration
     * request, carries none.
     */
    protected void appendUrlParams(Uri.Builder url) {
        if (!getAuthorizationApiType().usesMpopSession() && getLogin() != null) {
            url.appendQueryParameter("access_token", getAuthToken());
        }
    }

    @Override
    protected void prepareSession(NetworkService service) throws BadSessionException {
        checkSession(service);
    }

    /**
     * Puts the account's session on a request of a session API type.
     */
    protected void checkSession(NetworkService service) throws BadSessionException {
        if (getAuthorizationApiType().usesMpopSession() && getLogin() != null) {
            service.setRequestProperty("Cookie", "Mpop=" + getAuthToken());
        }
    }

    @Override
    protected void onPrepareConnection(NetworkService service) throws BadSessionException, java.io.IOException {
        super.onPrepareConnection(service);
        addRequestHeaders(service);
    }

    /**
     * Headers of a kind of request, set after all others; none for a plain mail API request.
     */
    protected void addRequestHeaders(NetworkService networkService) {
    }

    /**
     * Reads the answers of this command's requests; a folder the account may not open ends as
     * FOLDER_ACCESS_DENIED for the folder of the request.
     */
    public abstract class ServerCommandBaseDelegate extends NetworkCommandBaseDelegate {

        @Override
        public CommandStatus<?> onFolderAccessDenied() {
            P params = getParams();
            FolderState folderState = params instanceof ServerCommandBaseParams
                    ? ((ServerCommandBaseParams) params).getFolderState() : null;
            return new NetworkCommandStatus.FOLDER_ACCESS_DENIED(folderState != null ? folderState.getFolderId() : -1L);
        }
    }

    /**
     * The status of a tornado answer is its "status" field; "-1" where the text is no JSON object.
     */
    public class TornadoDelegate extends ServerCommandBaseDelegate {

        @Override
        protected String getResponseStatusImpl(String responseText) {
            try {
                return String.valueOf(new JSONObject(responseText).optInt("status", -1));
            } catch (JSONException e) {
                LOG.w("Response is no JSON object", e);
                return "-1";
            }
        }
    }

    /**
     * A legacy answer has no status of its own: its HTTP status (200 by the time the delegate is
     * asked) stands.
     */
    public class LegacyDelegate extends ServerCommandBaseDelegate {

        @Override
        protected String getResponseStatusImpl(String responseText) {
            return "200";
        }
    }

    /**
     * The mail API: its host, and the delegate and processor of the command's API type.
     */
    private class MailServerApi implements ServerApi<ServerCommandBase<P, T>> {

        @Override
        public HostProvider getHostProvider(Context context) {
            return new MailHostProvider(context, "mail_api", Locator.from(context).locate(PlatformInfo.class));
        }

        @Override
        public NetworkCommand<?, ?>.NetworkCommandBaseDelegate getDelegate(ServerCommandBase<P, T> command) {
            return getAuthorizationApiType().isTornado() ? new TornadoDelegate() : new LegacyDelegate();
        }

        @Override
        public ResponseProcessor getResponseProcessor(NetworkCommand.Response response,
                                                      NetworkCommand<?, ?>.NetworkCommandBaseDelegate delegate) {
            return getAuthorizationApiType().isTornado()
                    ? new TornadoResponseProcessor(response, delegate)
                    : new LegacyResponseProcessor(response, delegate);
        }
    }
}
