package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Tells the server whether the category it gave a letter is right: a confirmed category is sent
 * by name, a rejected one without a name and flagged as wrong.
 */
@LogConfig(logLevel = Level.D, logTag = "MailCategoryFeedbackCommand")
@UrlPath(pathSegments = {"api", "v1", "messages", "category", "feedback"})
public class MailCategoryFeedbackCommand extends PostServerRequest<MailCategoryFeedbackCommand.Params, MailCategoryFeedbackCommand.Result> {

    public MailCategoryFeedbackCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) {
        return new Result();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "category")
        private final String category;

        @Param(method = HttpMethod.POST, name = "id")
        private final String messageId;

        /** Sent as 1 when the category was rejected, 0 when it was confirmed. */
        @Param(method = HttpMethod.POST, name = "wrong", useGetter = true, getterName = "getWrongValue")
        private final boolean wrong;

        public Params(String category, String messageId, boolean wrong, AccountInfo accountInfo, FolderState folderState) {
            super(accountInfo, folderState);
            this.category = category;
            this.messageId = messageId;
            this.wrong = wrong;
        }

        public int getWrongValue() {
            return wrong ? 1 : 0;
        }
    }

    /** The server answers with its status only. */
    public static class Result extends EmptyResult {
    }
}
