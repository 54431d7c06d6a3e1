/*
 * Builds the prefetch list in two stages inside one database call. The first stage reads up to
 * twenty of the newest thread representations in the folder that belong to the account's threads.
 * The second stage runs a query made by the subclass for each of those threads, directly on the
 * same message DAO. The messages are joined in thread order, newest thread first.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.SelectMessagesInThreadDbCmd;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.AccountAndIDParams;

/**
 * Selects messages of the newest threads in the mailbox's current folder, for the prefetch: the
 * folder's first page of threads is read, then each thread's messages through the query of the
 * subclass (createThreadCmd). The response lists the messages of all those threads.
 */
public abstract class BaseMailsInThreadsInFoldersSelectCmd
        extends DatabaseCommandBase<AccountAndIDParams<Long>, MailMessage, String> {

    /**
     * One page of the thread list.
     */
    private static final int THREADS_LIMIT = 20;
    /**
     * Caps each thread's query, so the response holds at most 20 × 20 = 400 messages.
     */
    private static final int MESSAGES_PER_THREAD_LIMIT = 20;

    public BaseMailsInThreadsInFoldersSelectCmd(MailboxContext mailboxContext, Context context) {
        super(context, MailMessage.class,
                new AccountAndIDParams<>(mailboxContext.getFolderId(), MailboxContextUtil.getLogin(mailboxContext)));
    }

    /**
     * The query of one thread's messages.
     */
    @NonNull
    protected abstract SelectMessagesInThreadDbCmd createThreadCmd(SelectMessagesInThreadDbCmd.Params params);

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, String> buildResponse(Dao<MailMessage, String> dao) throws SQLException {
        String account = getParams().getAccount();
        QueryBuilder<MailThread, String> accountThreads = this.<Dao<MailThread, String>, MailThread>getDao(MailThread.class).queryBuilder();
        // Only the ids are selected because this query feeds the IN clause below; it keeps a
        // folder id that other accounts share from bringing in their threads.
        accountThreads.selectColumns("id").where().eq("account", account);
        // Descending date with the limit keeps the newest: with 35 representations in the folder,
        // the 20 newest are read.
        List<MailThreadRepresentation> threads = this.<Dao<MailThreadRepresentation, Integer>, MailThreadRepresentation>getDao(MailThreadRepresentation.class)
                .queryBuilder()
                .orderBy(MailThreadRepresentation.COL_NAME_DATE, false)
                .limit((long) THREADS_LIMIT)
                .where().eq(MailThreadRepresentation.COL_NAME_FOLDER_ID, getParams().getItemId())
                .and().in(MailThreadRepresentation.COL_NAME_MAIL_THREAD, accountThreads)
                .query();
        List<MailMessage> mails = new ArrayList<>();
        for (MailThreadRepresentation thread : threads) {
            SelectMessagesInThreadDbCmd threadCmd = createThreadCmd(
                    new SelectMessagesInThreadDbCmd.Params(account, thread.getMailThread().getId(), MESSAGES_PER_THREAD_LIMIT));
            // The thread query is built and run at once on the message DAO given here rather than
            // queued as a command; a null list adds nothing.
            List<MailMessage> threadMails = threadCmd.buildResponse(dao).getList();
            if (threadMails != null) {
                mails.addAll(threadMails);
            }
        }
        // The count is the number of messages gathered, not the number of threads.
        return new AsyncDbHandler.CommonResponse<>(mails, mails.size());
    }
}
