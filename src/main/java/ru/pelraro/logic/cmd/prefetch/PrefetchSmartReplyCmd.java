/*
 * Prefetches smart replies by chaining commands. The constructor queues a database select of the
 * folder's unread letters received within the last day. onExecuteCommand then queues one server
 * request per selected letter, and one save for each successful answer that has replies. Each
 * follow-up command is added only after the command it depends on has finished, so the order is
 * select, then requests, then saves. The login taken in the constructor is shared by the select.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import org.json.JSONException;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.server.SmartReplyRequestCmd;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.utils.TimeProvider;

/**
 * Prefetches the smart replies of the new mail: the unread letters of the folder that came within
 * the last day get their replies asked from the server and saved, so that a letter opened from a
 * push shows them at once.
 */
public class PrefetchSmartReplyCmd extends OrdinaryPrefetch {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms. For example, if now is 100,000,000, the cutoff is
     * 13,600,000, and letters with that exact server date are still selected because the
     * comparison is inclusive (ge).
     */
    private static final long NEW_MAIL_PERIOD_MILLIS = 24L * 60 * 60 * 1000;
    /**
     * This caps the rows the select returns, so one run sends at most ten smart-reply requests.
     */
    private static final long MAX_LETTERS = 10;

    private final String login;

    public PrefetchSmartReplyCmd(Context context, MailboxContext mailboxContext, TimeProvider timeProvider) {
        super(context, mailboxContext);
        this.login = MailboxContextUtil.getLogin(mailboxContext);
        // The cutoff date is fixed here, when the prefetch is built, not when the select runs.
        addCommand(new SelectNewLetters(context, new SelectNewLetters.Params(login, getFolderId(),
                new Date(timeProvider.getCurrentTimeMillis() - NEW_MAIL_PERIOD_MILLIS))));
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        // The parent class runs the command first; the code below only inspects its result to
        // decide what to queue next.
        T result = super.onExecuteCommand(command, executorSelector);
        // If the select fails, nothing further is queued and the result passes through unchanged.
        if (command instanceof SelectNewLetters && DatabaseCommandBase.statusOK(result)) {
            List<MailMessage> letters = ((AsyncDbHandler.CommonResponse<MailMessage, Integer>) result).getList();
            for (MailMessage letter : letters) {
                // Each request's result comes back through this same method, which leads to the
                // second branch.
                addCommand(new SmartReplyRequestCmd(getContext(), getMailboxContext(), letter.getId()));
            }
        } else if (command instanceof SmartReplyRequestCmd && result instanceof Result.Success) {
            SmartReplyInfo info = ((Result.Success<SmartReplyInfo, ?>) result).getValue();
            // An empty reply list is skipped because SaveSmartReplies reads the first element to
            // find the letter.
            if (!info.getReplies().isEmpty()) {
                addCommand(new SaveSmartReplies(getContext(), info.getReplies()));
            }
        }
        return result;
    }

    /**
     * The newest unread letters of a folder of an account, received after a moment.
     */
    static class SelectNewLetters extends DatabaseCommandBase<SelectNewLetters.Params, MailMessage, Integer> {

        SelectNewLetters(Context context, Params params) {
            super(context, MailMessage.class, params);
        }

        @Override
        public AsyncDbHandler.CommonResponse<MailMessage, Integer> buildResponse(Dao<MailMessage, Integer> dao) throws SQLException {
            // Ordering by server date, newest first, before the limit keeps the ten most recent
            // matches. SelectArg binds the login as a query parameter.
            List<MailMessage> letters = dao.queryBuilder()
                    .orderBy(MailMessage.COL_NAME_DATE_SERV, false)
                    .limit(MAX_LETTERS)
                    .where().eq(MailMessage.COL_NAME_ACCOUNT, new SelectArg(getParams().login))
                    .and().eq(MailMessage.COL_NAME_FOLDER_ID, getParams().folderId)
                    .and().eq(MailMessage.COL_NAME_IS_NEW, true)
                    .and().ge(MailMessage.COL_NAME_DATE_SERV, getParams().since)
                    .query();
            return new AsyncDbHandler.CommonResponse<>(letters);
        }

        static class Params {
            final String login;
            final long folderId;
            final Date since;

            Params(String login, long folderId, Date since) {
                this.login = login;
                this.folderId = folderId;
                this.since = since;
            }
        }
    }

    /**
     * Replaces the saved smart replies of a letter with the given ones.
     */
    static class SaveSmartReplies extends DatabaseCommandBase<List<SmartReply>, SmartReply, Integer> {

        SaveSmartReplies(Context context, List<SmartReply> replies) {
            super(context, SmartReply.class, replies);
        }

        @Override
        public AsyncDbHandler.CommonResponse<SmartReply, Integer> buildResponse(Dao<SmartReply, Integer> dao) throws SQLException {
            // The delete uses only the first reply's account and message id. All replies in the
            // list are expected to belong to that same letter.
            SmartReply first = getParams().get(0);
            com.j256.ormlite.stmt.DeleteBuilder<SmartReply, Integer> delete = dao.deleteBuilder();
            delete.where().eq(SmartReply.COL_NAME_ACCOUNT, new SelectArg(first.getAccount()))
                    .and().eq(SmartReply.COL_NAME_MESSAGE_ID, new SelectArg(first.getMessageId()));
            // Old rows are deleted before the inserts, so the new replies replace the stored set
            // rather than adding to it.
            delete.delete();
            int created = 0;
            for (SmartReply reply : getParams()) {
                // Each dao.create call returns the number of rows it inserted, so three replies
                // give a total of 3.
                created += dao.create(reply);
            }
            return new AsyncDbHandler.CommonResponse<>(created);
        }
    }
}
