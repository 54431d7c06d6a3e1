/*
 * Posts a filter's JSON together with the id of the filter it replaces to filters/edit. Three
 * steps rely on static helpers of AddFilterCommand: serialising the filter, reading the resulting
 * id, and turning a bad-request body into a status. A change to any of those formats therefore
 * changes this command and AddFilterCommand together.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONObject;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Replaces an existing filter on the server; the answer names the filter's id after the change.
 */
@LogConfig(logLevel = Level.D, logTag = "UpdateFilterCommand")
@UrlPath(pathSegments = {"api", "v1", "filters", "edit"})
public class UpdateFilterCommand extends PostServerRequest<UpdateFilterCommand.Params, UpdateFilterCommand.Result> {

    public UpdateFilterCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        // The resulting id is read exactly as AddFilterCommand reads it for a new filter.
        return new Result(AddFilterCommand.readFilterId(response));
    }

    @Override
    protected ServerCommandBase<Params, Result>.ServerCommandBaseDelegate getCustomDelegate() {
        // A bad-request answer's body is turned into a status by AddFilterCommand.reasonOf. That
        // status then becomes the command's result in place of the delegate's default.
        return new TornadoDelegate() {
            @Override
            public CommandStatus<?> onBadRequest(JSONObject body) {
                return AddFilterCommand.reasonOf(body);
            }
        };
    }

    public static class Params extends ServerCommandEmailParams {

        /**
         * The value sent is the string from getFilterJson, not the FilterParameters object,
         * because the annotation names that getter.
         */
        @Param(method = HttpMethod.POST, name = "filter", useGetter = true, getterName = "getFilterJson")
        private final FilterParameters filter;

        @Param(method = HttpMethod.POST, name = "id")
        private final String filterId;

        public Params(MailboxContext mailboxContext, DataManager dataManager, FilterParameters filter, String filterId) {
            super(MailboxContextUtil.createAccountInfoWithManager(mailboxContext, dataManager),
                    MailboxContextUtil.toFolderState(mailboxContext));
            this.filter = filter;
            this.filterId = filterId;
        }

        /**
         * The annotation calls this method by name, so renaming it breaks the "filter" field.
         */
        public String getFilterJson() {
            return AddFilterCommand.toJson(filter);
        }
    }

    public static class Result {
        private final String id;

        public Result(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
