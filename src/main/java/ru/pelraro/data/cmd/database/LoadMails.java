/*
 * Loads a page of messages for one folder of one account, using limit and offset from the params
 * with the largest "_id" first. The outbox uses a separate query ordered by send date. Other
 * folders are also bounded by the folder's stored last message id when the folder row holds one.
 * The response carries the list and its size, and the command runs on the "DATABASE" executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "LoadMails")
public class LoadMails extends DatabaseCommandBase<LoadMailsParams<Long>, MailMessage, Integer> {

    private static final Log log = Log.getLog(LoadMails.class);

    public LoadMails(Context context, LoadMailsParams<Long> params) {
        super(context, MailMessage.class, params);
    }

    /**
     * Reads the folder row matching the container id and account. It returns null when no row is
     * found or the row has no last message id, and then the message query gets no lower bound.
     */
    private String findLastMessageId() throws SQLException {
        Dao<MailBoxFolder, Integer> folderDao = getDao(MailBoxFolder.class);
        QueryBuilder<MailBoxFolder, Integer> builder = folderDao.queryBuilder();
        final Where<MailBoxFolder, Integer> where = builder.where();
        where.eq("_id", getParams().getContainerId());
        where.and().eq("account", getParams().getAccount());
        List<MailBoxFolder> folders = where.query();
        return folders == null || folders.size() == 0 ? null : folders.get(0).getLastMessageId();
    }

    private List<MailMessage> queryMessagesByFolder(Dao<MailMessage, Integer> mailMessagesDao) throws SQLException {
        QueryBuilder<MailMessage, Integer> queryBuilder = mailMessagesDao.queryBuilder();
        // Descending "_id" with limit and offset pages through messages; for example, limit 20
        // with offset 40 returns the third page of 20.
        queryBuilder.orderBy("_id", false).limit((long) getParams().getLimit()).offset((long) getParams().getOffset());
        String lastShowedMessageId = findLastMessageId();
        final Where<MailMessage, Integer> where = queryBuilder.where();
        where.eq("mFolder", getParams().getContainerId());
        where.and().eq("account", getParams().getAccount());
        // Keeps only messages whose "_id" is greater than or equal to the folder's stored last
        // message id.
        if (lastShowedMessageId != null) {
            where.and().ge("_id", lastShowedMessageId);
        }
        return mailMessagesDao.query(queryBuilder.prepare());
    }

    private List<MailMessage> queryOutboxMessages(Dao<MailMessage, Integer> mailMessagesDao) throws SQLException {

        // The CASE yields 1 for rows with send_date 0 and 0 for all others, so unsent rows sort
        // last. Ties are ordered by send_date ascending, then by "_id" descending. For example,
        // send dates 0, 500 and 300 come out as 300, 500, 0.
        String orderByStatus = String.format("CASE WHEN `%1$s` = 0 THEN 1 ELSE 0 END, `%1$s`", "send_date");
        return mailMessagesDao.query(mailMessagesDao.queryBuilder()
                .orderByRaw(orderByStatus)
                .orderBy("_id", false)
                .limit((long) getParams().getLimit())
                .offset((long) getParams().getOffset())
                .where()
                .eq("mFolder", getParams().getContainerId())
                .and()
                .eq("account", getParams().getAccount())
                .prepare());
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> buildResponse(Dao<MailMessage, Integer> dao) throws SQLException {
        List<MailMessage> mailMessages;
        // Which query runs depends only on the container id.
        if (ContextualMailBoxFolder.isOutbox(getParams().getContainerId())) {
            mailMessages = queryOutboxMessages(dao);
        } else {
            mailMessages = queryMessagesByFolder(dao);
        }
        log.d(String.format("Loaded %d messages in folder %d from DB.", mailMessages.size(), getParams().getContainerId()));
        return new AsyncDbHandler.CommonResponse<>(mailMessages, mailMessages.size());
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
