package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Sends a letter's category change made on the device to the server: the letter, the category it
 * got (or that its category was dropped), and whether the sender's later letters get it too (a
 * filter). The server answers with its status only. The path and the field names are guesses:
 * nothing else in the code names them.
 */
@LogConfig(logLevel = Level.D, logTag = "SyncMailCategoryCommand")
@UrlPath(pathSegments = {"api", "v1", "messages", "category", "change"})
public class SyncMailCategoryCommand extends PostServerRequest<SyncMailCategoryCommand.Params, EmptyResult> {

    public SyncMailCategoryCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "id")
        private final String mailId;

        @Param(method = HttpMethod.POST, name = "category")
        private final String category;

        @Param(method = HttpMethod.POST, name = "drop", useGetter = true, getterName = "getDropValue")
        private final boolean drop;

        @Param(method = HttpMethod.POST, name = "add_filter", useGetter = true, getterName = "getAddFilterValue")
        private final boolean addFilter;

        public Params(MailboxContext mailboxContext, String mailId, String category, boolean drop, boolean addFilter) {
            super(MailboxContextUtil.createAccountInfo(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
            this.mailId = mailId;
            this.category = category == null ? "" : category;
            this.drop = drop;
            this.addFilter = addFilter;
        }

        public int getDropValue() {
            return drop ? 1 : 0;
        }

        public int getAddFilterValue() {
            return addFilter ? 1 : 0;
        }
    }
}
