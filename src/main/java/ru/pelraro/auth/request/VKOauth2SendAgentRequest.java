package ru.pelraro.auth.request;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Signs in to the mail server with what the VK Connect sign-in gave: the address it returned to
 * (carrying VK's answer) and the mailbox's email. The server answers like any authorize request.
 */
@LogConfig(logLevel = Level.V, logTag = "VKOauth2SendAgentRequest")
public class VKOauth2SendAgentRequest extends AuthorizeRequest<VKOauth2SendAgentRequest.VkSendAgentCommand> {

    /** For a mailbox the VK account is already bound to: the server finds it by the VK answer. */
    public VKOauth2SendAgentRequest(Context context, HostProvider hostProvider, String authUrl) {
        this(context, hostProvider, authUrl, null);
    }

    public VKOauth2SendAgentRequest(Context context, HostProvider hostProvider, String authUrl, String email) {
        super(context, new VkSendAgentCommand(context, new VkSendAgentCommand.Params(authUrl, email), hostProvider));
    }

    @UrlPath(pathSegments = {"cgi-bin", "auth"})
    public static class VkSendAgentCommand extends AuthorizeRequestCommand<VkSendAgentCommand.Params, AuthorizeResult> {

        public VkSendAgentCommand(Context context, Params params, HostProvider hostProvider) {
            super(context, params, hostProvider);
        }

        @NonNull
        @Override
        protected AuthorizeResult onPostExecuteRequest(Response rsp) throws PostExecuteException {
            return getAuthResult(rsp);
        }

        public static class Params {
            @Keep
            @Param(method = HttpMethod.GET, name = "mob_json")
            private static final int MOB_JSON = 1;

            @Param(method = HttpMethod.GET, name = "vkc_auth_url")
            private final String mAuthUrl;

            @Param(method = HttpMethod.GET, name = "Login")
            private final String mLogin;

            public Params(String authUrl, String login) {
                mAuthUrl = authUrl;
                mLogin = login;
            }
        }
    }
}
