/*
 * Fetches one letter by its server id and returns it parsed. Params puts the id in the "id" GET
 * parameter. onPostExecuteRequest takes the "body" object of the answer and passes it to a new
 * SingleMessageParser, built with the command's context and login. A JSONException from either
 * step, such as a missing "body", becomes PostExecuteException.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.server.parser.SingleMessageParser;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Loads one letter with its body from the server. The answer's "body" is the letter, read by the
 * single-message parser into the content of the account, with its files; the caller stores it.
 */
@LogConfig(logLevel = Level.D, logTag = "MessageContentRequest")
@UrlPath(pathSegments = {"api", "v1", "messages", "message"})
public class MessageContentRequest extends GetServerRequest<MessageContentRequest.Params, MailMessageContent> {

    public MessageContentRequest(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected MailMessageContent onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            JSONObject letter = new JSONObject(response.getText()).getJSONObject("body");
            // A fresh parser is made for each answer. getLogin comes from the base request, so the
            // letter is parsed for the account the request was sent for.
            return new SingleMessageParser<JSONObject>(getContext(), getLogin(), 0, true).parseLetter(letter);
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params extends ServerCommandEmailParams {

        /**
         * Sent as the "id" query parameter of the GET request.
         */
        @Param(name = "id", method = HttpMethod.GET)
        private final String msgId;

        public Params(AccountInfo accountInfo, FolderState folderState, String msgId) {
            super(accountInfo, folderState);
            this.msgId = msgId;
        }
    }
}
