/*
 * Checks that the folders differ, then loads the threads' representations in the source folder.
 * Undo copies are saved of them, of the folder's references to the threads, of the threads'
 * letters in the source folder and of both folders' rows, each before it changes. Letters then
 * move one by one, and each representation's references are rebuilt around its folder change. The
 * counters collected in a digest are applied to the folders before the account counters are
 * refreshed.
 */
package ru.pelraro.data.cmd.database.threads.move;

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
import ru.pelraro.data.cmd.database.MailEntityReferenceRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.CountersChangesDigest;
import ru.pelraro.logic.content.MailEntityContainerType;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.content.MailEntityType;
import ru.pelraro.util.ReferenceRepoFactory;

/**
 * Moves threads from one folder to another in the local database: the thread as shown in the
 * source folder goes to the destination with the move bit of its local changes (and the source
 * folder in its changes payload) for the sync to send, its letters in the source folder follow
 * it, and both folders' counters change. The rows as they were are kept for undo; the response
 * counts the threads moved.
 */
public class MoveThreadsDbCmd extends BaseThreadsAndMailsDbCmd<MoveThreadsDbCmd.Params, MailThreadRepresentation, Integer> {

    /**
     * The bit of the local changes mask that marks a thread moved (the one of letters too).
     */
    private static final int MOVE_BIT_INDEX = 4;

    /**
     * Builds the reference repository over this command's data source when the command runs.
     */
    private final ReferenceRepoFactory referenceRepoFactory;

    /**
     * The ids are kept as an unmodifiable copy; params compare by login, ids and both folder ids.
     */
    public static class Params {
        private final String login;
        private final List<String> ids;
        private final long fromFolderId;
        private final long toFolderId;

        public Params(String login, List<String> ids, long fromFolderId, long toFolderId) {
            this.login = login;
            this.ids = Collections.unmodifiableList(new ArrayList<>(ids));
            this.fromFolderId = fromFolderId;
            this.toFolderId = toFolderId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Params)) return false;
            Params params = (Params) o;
            return fromFolderId == params.fromFolderId && toFolderId == params.toFolderId
                    && Objects.equals(login, params.login) && ids.equals(params.ids);
        }

        @Override
        public int hashCode() {
            return Objects.hash(login, ids, fromFolderId, toFolderId);
        }
    }

    public MoveThreadsDbCmd(Context context, Params params, ReferenceRepoFactory referenceRepoFactory) {
        super(context, MailThreadRepresentation.class, params);
        this.referenceRepoFactory = referenceRepoFactory;
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> buildResponse(Dao<MailThreadRepresentation, Integer> dao) throws SQLException {
        Params params = getParams();
        // A move into the same folder changes nothing and saves no undo copy.
        if (params.fromFolderId == params.toFolderId) {
            return new AsyncDbHandler.CommonResponse<>(0);
        }
        Dao<MailThread, String> threadDao = getDao(MailThread.class);
        QueryBuilder<MailThread, String> threads = threadDao.queryBuilder();
        // Representations are matched on the id column of the account's threads whose _id is among
        // the given ids.
        threads.selectColumns("id").where().in("_id", params.ids).and().eq("account", params.login);
        QueryBuilder<MailThreadRepresentation, Integer> representationQuery = dao.queryBuilder();
        representationQuery.where().eq(MailThreadRepresentation.COL_NAME_FOLDER_ID, params.fromFolderId)
                .and().in(MailThreadRepresentation.COL_NAME_MAIL_THREAD, threads);
        List<MailThreadRepresentation> representations = representationQuery.query();
        // With no thread shown in the source folder, nothing is saved or changed and the count is
        // 0.
        if (representations.isEmpty()) {
            return new AsyncDbHandler.CommonResponse<>(0);
        }
        // An undo moves the threads back from the destination: they come back with the move bit.
        for (MailThreadRepresentation representation : representations) {
            // Bit 4 has the value 16, so a mask of 1 becomes 17.
            representation.setLocalChangesBitmask(representation.getLocalChangesBitmask() | (1 << MOVE_BIT_INDEX));
            representation.setPayloadAsFolderList(Collections.singletonList(params.toFolderId));
            // These rows are written before the undo copy is taken, so the copy holds them in the
            // source folder with the move bit and the destination as payload.
            dao.update(representation);
        }
        saveUndoInfo(MailThreadRepresentation.TABLE_NAME, MailThreadRepresentation.class, representationQuery);
        // The folder's references to the threads come back with an undo too.
        Dao<MailEntityReference, Object> referenceDao = getDao(MailEntityReference.class);
        QueryBuilder<MailEntityReference, Object> referenceQuery = referenceDao.queryBuilder();
        // The references matched are the source folder's references to the given threads in this
        // account, with the folder id stored as a string.
        referenceQuery.where().eq("account", params.login)
                .and().eq("container_type", MailEntityContainerType.FOLDER)
                .and().eq("container_id", String.valueOf(params.fromFolderId))
                .and().eq("entity_type", MailEntityType.THREAD)
                .and().in("entity_id", params.ids);
        saveUndoInfo("mail_entity_reference", MailEntityReference.class, referenceQuery);

        Dao<MailMessage, Integer> messageDao = getDao(MailMessage.class);
        QueryBuilder<MailMessage, Integer> messageQuery = messageDao.queryBuilder();
        // Letters are matched on the given ids directly, and only this account's letters in the
        // source folder move. Their copy is taken before any of them is updated.
        messageQuery.where().in(MailMessage.COL_NAME_MAIL_THREAD, params.ids)
                .and().eq("account", params.login)
                .and().eq("mFolder", params.fromFolderId);
        List<MailMessage> messages = messageQuery.query();
        saveUndoInfo("mail_message", MailMessage.class, messageQuery);

        MailEntityReferenceRepository references = referenceRepoFactory.create(getDataSource());
        CountersChangesDigest digest = new CountersChangesDigest();
        for (MailMessage message : messages) {
            // Each letter gets the destination folder and is written one at a time; the response
            // does not count them.
            message.setFolderId(params.toFolderId);
            messageDao.update(message);
        }
        int moved = 0;
        for (MailThreadRepresentation representation : representations) {
            // The folders' counters follow the thread's own counts: its letters may not be stored.
            digest.getMessagesCountDiff().add(null, params.fromFolderId, -representation.getMessagesCount());
            digest.getMessagesCountDiff().add(null, params.toFolderId, representation.getMessagesCount());
            digest.getUnreadCountDiff().add(null, params.fromFolderId, -representation.getUnreadCount());
            digest.getUnreadCountDiff().add(null, params.toFolderId, representation.getUnreadCount());
            // References are deleted while the representation still names the source folder and
            // saved after the update, so they are rebuilt for the destination.
            references.deleteForRepresentation(representation);
            representation.setFolderId(params.toFolderId);
            representation.setLocalChangesBitmask(representation.getLocalChangesBitmask() | (1 << MOVE_BIT_INDEX));
            // The payload now holds the source folder, replacing the destination written before
            // the undo copy.
            representation.setPayloadAsFolderList(Collections.singletonList(params.fromFolderId));
            moved += dao.update(representation);
            references.saveForRepresentation(representation);
        }

        Dao<MailBoxFolder, Integer> folderDao = getDao(MailBoxFolder.class);
        QueryBuilder<MailBoxFolder, Integer> folderQuery = folderDao.queryBuilder();
        // Both folders' rows are copied for undo before applyFolderCounters changes them.
        folderQuery.where().in("_id", params.fromFolderId, params.toFolderId).and().eq("account", params.login);
        saveUndoInfo("folder", MailBoxFolder.class, folderQuery);
        applyFolderCounters(digest, params.login);
        refreshAccountCounters(params.login);
        // The response holds the number of representations written and the undo holder filled by
        // every saveUndoInfo above.
        return new AsyncDbHandler.CommonResponse<>(moved, getUndoHolder());
    }
}
