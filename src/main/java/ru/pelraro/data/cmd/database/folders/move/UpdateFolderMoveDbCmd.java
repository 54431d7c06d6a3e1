package ru.pelraro.data.cmd.database.folders.move;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.MailEntityReferenceRepository;
import ru.pelraro.data.cmd.database.folders.UpdateFolderBase;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.util.ReferenceRepoFactory;

/**
 * Moves every letter of whole folders into one destination folder in the local database: the
 * letters and the threads shown there go to the destination (their folder references follow),
 * the emptied folders and their meta threads count nothing, and every folder involved waits for
 * the sync (not synced) that sends the move. The rows as they were are kept for undo; the response
 * counts the letters, meta threads and folders moved (a meta thread's letters may not be stored here).
 */
public class UpdateFolderMoveDbCmd extends UpdateFolderBase<UpdateFolderMoveParams, MailMessage, Integer> {

    private final String login;
    private final ReferenceRepoFactory referenceRepoFactory;

    public UpdateFolderMoveDbCmd(Context context, String login, UpdateFolderMoveParams params, ReferenceRepoFactory referenceRepoFactory) {
        super(context, MailMessage.class, params);
        this.login = login;
        this.referenceRepoFactory = referenceRepoFactory;
    }

    private long destination() {
        return getParams().getDestinationFolderId();
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> buildResponse(Dao<MailMessage, Integer> dao) throws SQLException {
        List<Long> folderIds = getParams().getFolderIds();
        MailEntityReferenceRepository references = referenceRepoFactory.create(getDataSource());
        List<MailMessage> letters = dao.queryBuilder().where().in("mFolder", folderIds).and().eq("account", login).query();
        int moved = updateMessagesByFolderIds(login, folderIds);
        for (MailMessage letter : letters) {
            references.deleteForMessage(letter);
            letter.setFolderId(destination());
            references.saveForMessage(letter);
        }

        Dao<MailThreadRepresentation, Integer> representationDao = daoFor(MailThreadRepresentation.class);
        QueryBuilder<MailThreadRepresentation, Integer> representationQuery = representationDao.queryBuilder();
        representationQuery.where().in(MailThreadRepresentation.COL_NAME_FOLDER_ID, folderIds);
        List<MailThreadRepresentation> representations = representationQuery.query();
        saveUndoInfo(MailThreadRepresentation.TABLE_NAME, MailThreadRepresentation.class, representationQuery);
        for (MailThreadRepresentation representation : representations) {
            references.deleteForRepresentation(representation);
            representation.setFolderId(destination());
            representationDao.update(representation);
            references.saveForRepresentation(representation);
        }

        moved += updateThreadsInFolders(login, folderIds);
        moved += updateFolders(login, folderIds);
        updateFolderItems(login, Collections.singletonList(destination()));
        return new AsyncDbHandler.CommonResponse<>(moved, getUndoHolder());
    }

    @Override
    protected int applyThreadUpdate(UpdateBuilder<MetaThread, Long> updateBuilder) throws SQLException {
        updateBuilder.updateColumnValue(MetaThread.COL_NAME_MESSAGES_COUNT, 0);
        updateBuilder.updateColumnValue(MetaThread.COL_NAME_UNREAD_COUNT, 0);
        return updateBuilder.update();
    }

    @Override
    protected int applyFolderUpdate(UpdateBuilder<MailBoxFolder, Integer> updateBuilder) throws SQLException {
        updateBuilder.updateColumnValue(MailBoxFolder.COL_NAME_MESSAGES_COUNT, 0);
        updateBuilder.updateColumnValue(MailBoxFolder.COL_NAME_UNREAD_COUNT, 0);
        updateBuilder.updateColumnValue(MailBoxFolder.COL_NAME_IS_SYNCED, false);
        return updateBuilder.update();
    }

    /**
     * The destination: it waits for the sync, which brings its counters with the moved letters.
     */
    @Override
    protected void applyFolderIdUpdate(UpdateBuilder<MailBoxFolder, Long> updateBuilder) throws SQLException {
        updateBuilder.updateColumnValue(MailBoxFolder.COL_NAME_IS_SYNCED, false);
    }

    @Override
    protected void applyMessageUpdate(UpdateBuilder<MailMessage, Integer> updateBuilder) throws SQLException {
        updateBuilder.updateColumnValue("mFolder", destination());
    }

    @Override
    protected void configureMessageQuery(QueryBuilder<MailMessage, Integer> builder) {
    }

    @Override
    protected void applyMessageConditionUpdate(Where<MailMessage, Integer> messageQuery, UpdateBuilder<MailMessage, Integer> messageUpdate) throws SQLException {
        applyMessageUpdate(messageUpdate);
    }
}
