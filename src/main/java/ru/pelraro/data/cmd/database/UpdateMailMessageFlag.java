/*
 * Sets or clears the unread or flagged mark on a list of messages of one account.
 * buildCountersDigest selects the messages whose mark field does not already hold the target value
 * and records them for undo. It counts each one as a set or an unset per thread and folder. Next
 * it sets the operation's bit in the "changes" column, then writes the mark, rereads the rows when
 * the DAO keeps objects, and flushes the thread updater.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.dao.UpdatableObjectsDao;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.CountersChangesDigest;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "UpdateMailMessageFlag")
public class UpdateMailMessageFlag extends UpdateMailMessageBase<UpdateMailMessageFlag.Params> {

    private static final Log log = Log.getLog(UpdateMailMessageFlag.class);

    /**
     * Holds the mark operation and the message ids. The constructor copies the array, so the
     * caller's later edits to it do not reach the command.
     */
    public static class Params extends ServerCommandBaseParams {
        final MarkOperation operation;
        final String[] mails;

        public Params(@NotNull MarkOperation operation,
                      @NotNull String[] mails,
                      @NotNull AccountInfo accountInfo,
                      @Nullable FolderState folderState) {
            super(accountInfo, folderState);
            this.operation = operation;
            this.mails = Arrays.copyOf(mails, mails.length);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Params)) return false;
            if (!super.equals(o)) return false;

            Params params = (Params) o;

            // The id arrays are compared element by element and in order, so the same ids given in
            // another order make the Params unequal.
            return Arrays.equals(mails, params.mails) && operation == params.operation;

        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + (operation != null ? operation.hashCode() : 0);
            result = 31 * result + (mails != null ? Arrays.hashCode(mails) : 0);
            return result;
        }
    }

    /**
     * Gives MetaThreadUpdater this command's DAOs and sends the changes it records into this
     * command's undo info, so thread edits are saved next to the message edits.
     */
    private class DbDaoProvider implements MetaThreadUpdater.DaoProvider {

        @Override
        public <T> Dao<T, Integer> getDao(Class<T> tClass) {
            return UpdateMailMessageFlag.this.getDao(tClass);
        }

        @Override
        public <V> void recordChange(String tableName, Class<V> tClass, QueryBuilder<V, ?> builder) throws SQLException {
            UpdateMailMessageFlag.this.saveUndoInfo(tableName, tClass, builder);
        }
    }

    public UpdateMailMessageFlag(Context context, Params params) {
        super(context, params);
    }

    /**
     * Matches messages whose id is in the list and whose account is the login, and whose mark
     * field differs from the target value. For example, UNREAD_SET on three ids, one of them
     * already unread, matches two rows.
     */
    private void applyMessageFilter(StatementBuilder<MailMessage, Integer> mailBuilder) throws SQLException {
        String fieldName = getParams().operation.getMarkableFieldName(MailMessage.stub());
        mailBuilder.where()
                .in("_id", getParams().mails)
                .and().eq("account", getParams().getLogin())
                .and().ne(fieldName, getParams().operation.getOperationResult());
    }

    /**
     * Each matched message counts as one set or one unset for its thread and folder; an operation
     * outside the four cases adds nothing.
     */
    private void countFlagChange(CountersChangesDigest changesDigest, MailMessage mail) {
        switch (getParams().operation) {
            case UNREAD_UNSET:
                changesDigest.getUnreadChanges().registerUnset(mail.getMailThreadId(), mail.getFolderId());
                break;
            case UNREAD_SET:
                changesDigest.getUnreadChanges().registerSet(mail.getMailThreadId(), mail.getFolderId());
                break;
            case FLAG_UNSET:
                changesDigest.getFlaggedChanges().registerUnset(mail.getMailThreadId(), mail.getFolderId());
                break;
            case FLAG_SET:
                changesDigest.getFlaggedChanges().registerSet(mail.getMailThreadId(), mail.getFolderId());
                break;
            default:
                break;
        }
    }

    private int updateMarkableField(Dao<MailMessage, Integer> mailsDao) throws SQLException {
        UpdateBuilder<MailMessage, Integer> mailBuilder = mailsDao.updateBuilder();
        String fieldName = getParams().operation.getMarkableFieldName(MailMessage.stub());
        applyMessageFilter(mailBuilder);
        mailBuilder.updateColumnValue(fieldName, getParams().operation.getOperationResult());
        return mailBuilder.update();
    }

    /**
     * Sets the bit at the operation's bit index inside the "changes" column of the filtered rows,
     * leaving the other bits as they were.
     */
    private int updateChangesBitmask(Dao<MailMessage, Integer> mailsDao) throws SQLException {
        UpdateBuilder<MailMessage, Integer> mailBuilder = mailsDao.updateBuilder();
        applyMessageFilter(mailBuilder);
        mailBuilder.updateColumnExpression("changes",
                BaseThreadsAndMailsDbCmd.applySingleFlag("changes", getParams().operation.getBitIndex(), true));
        log.d("updateStatement : " + mailBuilder.prepareStatementString());
        return mailBuilder.update();
    }

    @Override
    protected CountersChangesDigest buildCountersDigest(Dao<MailMessage, Integer> mailsDao) throws SQLException {
        CountersChangesDigest changesDigest = new CountersChangesDigest();
        QueryBuilder<MailMessage, Integer> mailQuery = mailsDao.queryBuilder();
        applyMessageFilter(mailQuery);
        // The undo snapshot is taken from the same filter before any write, so it holds the values
        // as they were before the change.
        saveUndoInfo("mail_message", MailMessage.class, mailQuery);
        MetaThreadUpdater threadUpdater = new MetaThreadUpdater(new DbDaoProvider(), getParams().getLogin()
                , getParams().getFolderState().getFolderId(), getContext());
        List<Integer> ids = new ArrayList<>();
        // The query runs once; its rows feed the counters and give the ids to reread after the
        // updates.
        for (MailMessage mail : mailQuery.query()) {
            countFlagChange(changesDigest, mail);
            ids.add(mail.getGeneratedId());
        }
        // The bitmask update must run before the mark update: once the mark is written, the filter
        // no longer matches those rows, and the bit would be set on none of them.
        updateChangesBitmask(mailsDao);
        updateMarkableField(mailsDao);
        // The updates go past the object cache, which would hand out the letters as they were (the
        // list and the sync would not see the mark): they are read again.
        if (mailsDao instanceof UpdatableObjectsDao) {
            ((UpdatableObjectsDao<MailMessage, Integer>) mailsDao).refresh(ids);
        }
        // The thread updater is flushed only after the message rows are written and reread.
        threadUpdater.flush();
        return changesDigest;
    }
}
