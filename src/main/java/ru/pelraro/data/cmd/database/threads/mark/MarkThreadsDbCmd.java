/*
 * Finds the threads through a subquery and loads their representations in the folder. Undo copies
 * of those rows and of the folder are saved first. Then each row gets the unread or flagged state
 * and the operation's bit, its unread change goes into a digest, and it is updated. Folder
 * counters are applied from the digest, and account counters are refreshed after.
 */
package ru.pelraro.data.cmd.database.threads.mark;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.BaseThreadsAndMailsDbCmd;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.CountersChangesDigest;
import ru.pelraro.logic.cmd.MarkOperation;

/**
 * Marks threads as shown in one folder read, unread, flagged or unflagged in the local database,
 * with the bit of their local changes that the sync of marked threads sends; the folder's unread
 * counter follows. The rows as they were are kept for undo; the response counts the threads
 * marked.
 */
public class MarkThreadsDbCmd extends BaseThreadsAndMailsDbCmd<MarkThreadsDbCmd.Params, MailThreadRepresentation, Integer> {

    public static class Params {
        private final String login;
        private final List<String> ids;
        private final long folderId;
        private final MarkOperation operation;

        public Params(String login, List<String> ids, long folderId, MarkOperation operation) {
            this.login = login;
            // The ids are copied into an unmodifiable list, so the params cannot change after the
            // command is made.
            this.ids = Collections.unmodifiableList(new ArrayList<>(ids));
            this.folderId = folderId;
            this.operation = operation;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Params)) return false;
            Params params = (Params) o;
            return folderId == params.folderId && operation == params.operation
                    && Objects.equals(login, params.login) && ids.equals(params.ids);
        }

        @Override
        public int hashCode() {
            return Objects.hash(login, ids, folderId, operation);
        }
    }

    public MarkThreadsDbCmd(Context context, Params params) {
        super(context, MailThreadRepresentation.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> buildResponse(Dao<MailThreadRepresentation, Integer> dao) throws SQLException {
        Params params = getParams();
        MarkOperation operation = params.operation;
        Dao<MailThread, String> threadDao = getDao(MailThread.class);
        QueryBuilder<MailThread, String> threads = threadDao.queryBuilder();
        // The subquery selects the id column of the account's threads whose _id is in the given
        // ids; representations are then matched on that id.
        threads.selectColumns("id").where().in("_id", params.ids).and().eq("account", params.login);
        QueryBuilder<MailThreadRepresentation, Integer> representationQuery = dao.queryBuilder();
        representationQuery.where().eq(MailThreadRepresentation.COL_NAME_FOLDER_ID, params.folderId)
                .and().in(MailThreadRepresentation.COL_NAME_MAIL_THREAD, threads);
        List<MailThreadRepresentation> representations = representationQuery.query();
        // When no thread is shown in the folder, the count is 0, no undo copy is saved and no
        // counter changes.
        if (representations.isEmpty()) {
            return new AsyncDbHandler.CommonResponse<>(0);
        }
        // Undo copies are saved before any row changes, so they hold the rows as they were. The
        // folder row is kept too, since its counters change below.
        saveUndoInfo(MailThreadRepresentation.TABLE_NAME, MailThreadRepresentation.class, representationQuery);
        Dao<MailBoxFolder, Integer> folderDao = getDao(MailBoxFolder.class);
        QueryBuilder<MailBoxFolder, Integer> folderQuery = folderDao.queryBuilder();
        folderQuery.where().eq("_id", params.folderId).and().eq("account", params.login);
        saveUndoInfo("folder", MailBoxFolder.class, folderQuery);

        CountersChangesDigest digest = new CountersChangesDigest();
        int marked = 0;
        for (MailThreadRepresentation representation : representations) {
            int unreadBefore = representation.getUnreadCount();
            // Bit index 0 selects the unread state; any other index sets the flag, with the
            // operation's result as the new value.
            if (operation.getBitIndex() == 0) {
                representation.setUnread(operation.getOperationResult());
            } else {
                representation.setFlagged(operation.getOperationResult());
            }
            // The diff is the unread count after minus before. A thread whose unread count goes
            // from 3 to 0 adds -3 to the folder, and an unchanged count adds 0.
            digest.getUnreadCountDiff().add(null, params.folderId, representation.getUnreadCount() - unreadBefore);
            // The operation's bit is set on top of earlier changes: bit index 2 adds 4, so a mask
            // of 1 becomes 5.
            representation.setLocalChangesBitmask(representation.getLocalChangesBitmask() | (1 << operation.getBitIndex()));
            marked += dao.update(representation);
        }
        // Account counters are refreshed only after the folder counters are applied.
        applyFolderCounters(digest, params.login);
        refreshAccountCounters(params.login);
        // The response holds the number of rows updated and the undo holder filled above.
        return new AsyncDbHandler.CommonResponse<>(marked, getUndoHolder());
    }
}
