/*
 * Builds its POST from a Params made with the mailbox's account and folder state, then filled
 * through chained setters; the answer becomes an empty Result. Each setter returns the same
 * Params, so calls chain as in spamFolder().withRemoveTime(t). Fields that are never set keep
 * Java's defaults: spam false, folder 0 and time 0.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.auth.ActiveProfileManager;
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
 * Removes for good every letter of the spam folder or of a trash folder on the server. With a
 * remove time set, letters that came after it stay.
 */
@LogConfig(logLevel = Level.D, logTag = "RemoveAllMessageCommand")
@UrlPath(pathSegments = {"api", "v1", "folders", "messages", "remove"})
public class RemoveAllMessageCommand extends PostServerRequest<RemoveAllMessageCommand.Params, RemoveAllMessageCommand.Result> {

    public RemoveAllMessageCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) {
        // The answer's body is not read.
        return new Result();
    }

    public static class Params extends ServerCommandEmailParams {

        /** Sent as 1 when the spam folder is emptied. */
        @Param(method = HttpMethod.POST, name = "spam", useGetter = true, getterName = "getSpamValue")
        private boolean spam;

        /**
         * Id of the folder to empty; it stays 0 unless folderFromId was called.
         */
        @Param(method = HttpMethod.POST, name = "folder")
        private long folderFromId;

        @Param(method = HttpMethod.POST, name = "time")
        private long removeTime;

        /**
         * Leaves spam, folder and time unset; the fields are not final so that the chained setters
         * below can fill them afterwards.
         */
        public Params(MailboxContext mailboxContext, ActiveProfileManager activeProfileManager) {
            super(MailboxContextUtil.createAccountInfoWithManager(mailboxContext, activeProfileManager),
                    MailboxContextUtil.toFolderState(mailboxContext));
        }

        /**
         * Stored as given, with no range check.
         */
        public Params withRemoveTime(long removeTime) {
            this.removeTime = removeTime;
            return this;
        }

        /**
         * Only turns the flag on; nothing turns it back off.
         */
        public Params spamFolder() {
            this.spam = true;
            return this;
        }

        public Params folderFromId(long folderId) {
            this.folderFromId = folderId;
            return this;
        }

        /**
         * Converts the flag for the "spam" parameter, which the annotation reads through this
         * getter: a Params on which spamFolder() was called gives 1, any other gives 0.
         */
        public int getSpamValue() {
            return spam ? 1 : 0;
        }
    }

    /** The server answers with its status only. */
    public static class Result extends EmptyResult {
    }
}
