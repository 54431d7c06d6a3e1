/*
 * Fetches one letter again by its id with a GET and turns the attachments listed in the answer
 * into AttachLink objects for the letter's stored content. Params holds both the id sent as the
 * "id" query parameter and the content given to the parser. onPostExecuteRequest walks from body
 * to attaches to list, and Result wraps the parsed links. A letter with no attaches object, or
 * with one that has no list, yields an empty result rather than an error.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.server.parser.AttachLinkParser;
import ru.pelraro.data.entities.AttachLink;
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
 * Loads the current links of a letter's attachments kept in the cloud (their download urls and
 * due dates change on the server): the letter is asked for again and the "link" entries of its
 * attaches' list are read, for the stored content, by AttachLinkParser. AttachLinkCmd stores them.
 */
@LogConfig(logLevel = Level.D, logTag = "AttachLinkLoadCommand")
@UrlPath(pathSegments = {"api", "v1", "messages", "message"})
public class AttachLinkLoadCommand extends GetServerRequest<AttachLinkLoadCommand.Params, AttachLinkLoadCommand.Result> {

    public AttachLinkLoadCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            // "body" is required here: if it is absent, getJSONObject throws and the command
            // fails. "attaches" and "list" are optional because they are read with the opt calls.
            JSONObject letter = new JSONObject(response.getText()).getJSONObject("body");
            JSONObject attaches = letter.optJSONObject("attaches");
            JSONArray list = attaches != null ? attaches.optJSONArray("list") : null;
            if (list == null) {
                // For example, a letter without attachments answers with no "attaches" key, and
                // the result holds an empty list rather than null.
                return new Result(Collections.<AttachLink>emptyList());
            }
            // The parser gets the content held in Params, so links are read against the same
            // letter this command was built for.
            return new Result(new AttachLinkParser(getContext(), getParams().content).parseArray(list));
        } catch (JSONException e) {
            // A malformed answer, or one missing a required field, ends as a post-execute failure
            // of the command.
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(name = "id", method = HttpMethod.GET)
        private final String msgId;

        private final MailMessageContent content;

        public Params(AccountInfo accountInfo, FolderState folderState, MailMessageContent content) {
            super(accountInfo, folderState);
            // The id is taken from the content when Params is built, so the id sent and the
            // content used for parsing always refer to the same letter.
            this.msgId = content.getId();
            this.content = content;
        }
    }

    public static class Result {

        private final List<AttachLink> attachLinks;

        public Result(List<AttachLink> attachLinks) {
            this.attachLinks = attachLinks;
        }

        public List<AttachLink> getAttachLinks() {
            return attachLinks;
        }
    }
}
