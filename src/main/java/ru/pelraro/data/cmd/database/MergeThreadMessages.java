/*
 * Merges the messages of one mail thread. The delegate selects stored messages whose
 * mail_thread_id equals the container id and whose folder row passes LoadThreadFoldersFilter's
 * folder query. When a stored message is an empty placeholder, the incoming fields are mapped onto
 * it, keeping its thread and folder ids, before the base update runs.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.logic.content.MailPriority;

public class MergeThreadMessages extends MergeMailItems<String> {

    public MergeThreadMessages(Context context, MergeMailItems.Params<String> params) {
        super(context, params);
    }

    @Override
    protected ContentMerger.ContentMergerDelegate<String, MailMessage> createDelegate(Dao<MailMessage, Integer> dao) {
        Dao<MailThreadRepresentation, Integer> representationDao = getDao(MailThreadRepresentation.class);
        Dao<MailThread, Integer> threadDao = getDao(MailThread.class);
        // The folder DAO's id type is Object, unlike the Integer-keyed DAOs beside it.
        Dao<MailBoxFolder, Object> folderDao = getDao(MailBoxFolder.class);
        Dao<MessageLabel, Integer> labelDao = getDao(MessageLabel.class);
        return new MergerDelegate(dao, getContentDao(),
                representationDao, threadDao, folderDao, labelDao, getParams().getAccount(), getParams().getContainerId());
    }

    static class MergerDelegate extends MailsMergerDelegate {
        private final String threadId;
        private final LoadThreadFoldersFilter folderFilter;

        public MergerDelegate(Dao<MailMessage, Integer> dao, Dao<MailMessageContent, Integer> contentDao,
                              Dao<MailThreadRepresentation, Integer> threadRepresentationDao,
                              Dao<MailThread, Integer> threadDao,
                              Dao<MailBoxFolder, Object> folderDao,
                              Dao<MessageLabel, Integer> metaThreadDao,
                              String accountName, String threadId) {
            super(dao, contentDao, threadRepresentationDao, threadDao, metaThreadDao, accountName, null, null);
            this.threadId = threadId;
            // Built once for each delegate with the account, and reused by every createSelection
            // call.
            folderFilter = new LoadThreadFoldersFilter(folderDao, accountName);
        }

        /**
         * All five checks must hold. Any subject, snippet, sender or recipient, or a priority
         * other than NORMAL, makes the message count as filled; a null priority counts as empty.
         */
        private boolean isEmptyMessage(MailMessage message) {
            return TextUtils.isEmpty(message.getSubject()) &&
                    TextUtils.isEmpty(message.getSnippet()) &&
                    (message.getPriority() == null || message.getPriority() == MailPriority.NORMAL) &&
                    message.getFrom() == null &&
                    message.getTo() == null;
        }

        @NotNull
        @Override
        Where<MailMessage, Integer> createSelection() throws SQLException {
            QueryBuilder<MailMessage, Integer> builder = getDao().queryBuilder();
            Where<MailMessage, Integer> selection = builder.where();
            // The inner join on mFolder to _id keeps only messages whose folder appears in the
            // filter's folder query.
            builder.join("mFolder", "_id", folderFilter.buildFolderQuery());
            selection.eq("mail_thread_id", threadId);
            return selection;
        }

        @Override
        public void updateItem(MailMessage toMerge, MailMessage inDb, int index) {
            if (isEmptyMessage(inDb)) {
                // Saved before mapFrom and restored after it, so whatever mapFrom copies, the
                // placeholder stays in its own thread and folder.
                String mailThreadId = inDb.getMailThreadId();
                long folderId = inDb.getFolderId();
                inDb.mapFrom(toMerge, inDb);
                inDb.setMailThreadId(mailThreadId);
                inDb.setFolderId(folderId);
            }
            // The base update runs for every stored message, whether or not it was a placeholder.
            super.updateItem(toMerge, inDb, index);
        }
    }

}
