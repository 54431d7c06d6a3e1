/*
 * Posts a confirmation-code request with a registration token, an action target and a phone
 * number, and reads the answer into a TokenResult. The target is sent as its lowercase name
 * through a getter. The answer is read by a static helper, so the parsing needs no command
 * instance.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Asks the server to send a confirmation code to the account's phone for an action (the target);
 * the answer names the token the code is checked against.
 */
@UrlPath(pathSegments = {"api", "v1", "tokens", "send"})
public class TokensSendCommand extends PostServerRequest<TokensSendCommand.Params, TokenResult> {

    public TokensSendCommand(Context context, Params params) {
        super(context, params);
    }

    /**
     * Reads "reg_token", "code_length" and "timeout" from the answer's body.
     */
    @Override
    protected TokenResult onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        return readTokenResult(response);
    }

    // Package-private and static, so any response can be read with it. The whole response text is
    // parsed as one JSON object. Text that is not JSON, a missing body, or a missing or
    // non-integer field throws JSONException.
    static TokenResult readTokenResult(NetworkCommand.Response response) throws PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            return new TokenResult(body.getString("reg_token"), body.getInt("code_length"), body.getInt("timeout"));
        } catch (JSONException e) {
            // The JSON error is kept as the cause and its message is reused, so a malformed answer
            // fails the command.
            throw new PostExecuteException(e.getMessage(), e);
        }
    }

    /** The actions a code is sent for. */
    public enum Target {
        DELETE_ACCOUNT,
        CHANGE_PHONE;

        public String getValue() {
            // Example: CHANGE_PHONE becomes change_phone; Locale.ROOT keeps the lowercasing the
            // same whatever the device language.
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public static class Params extends ServerCommandEmailParams {

        /**
         * Posted under the same name that readTokenResult reads the returned token from.
         */
        @Param(method = HttpMethod.POST, name = "reg_token")
        private final String regTokenId;

        @Param(method = HttpMethod.POST, name = "target", useGetter = true, getterName = "getTargetValue")
        private final Target target;

        @Param(method = HttpMethod.POST, name = "phone")
        private final String phone;

        public Params(MailboxContext mailboxContext, DataManager dataManager, String regTokenId, Target target, String phone) {
            super(MailboxContextUtil.createAccountInfoWithManager(mailboxContext, dataManager),
                    MailboxContextUtil.toFolderState(mailboxContext));
            this.regTokenId = regTokenId;
            this.target = target;
            this.phone = phone;
        }

        public String getTargetValue() {
            // target must be non-null, since this getter dereferences it when the parameter is
            // built.
            return target.getValue();
        }
    }
}
