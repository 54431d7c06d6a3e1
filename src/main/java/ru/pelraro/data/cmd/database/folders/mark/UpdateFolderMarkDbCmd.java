/*
 * Applies one mark operation to every letter of the given folders of an account. buildResponse
 * adds up counts: first the letters changed by the inherited updateMessagesByFolderIds, then, for
 * an unread mark only, the meta threads and folders from the inherited updateThreadsInFolders and
 * updateFolders. Between these steps, the thread representation rows of the folders are saved for
 * undo and then given a counter that is either full or zero. Every overridden hook takes its
 * column and value from the same MarkOperation held in the params.
 */
package ru.pelraro.data.cmd.database.folders.mark;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.folders.UpdateFolderBase;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.MarkOperation;

/**
 * Marks every letter of whole folders in the local database (read, unread, flagged or
 * unflagged): the letters and the threads shown there take the mark, and the unread counters of
 * the folders and their meta threads follow an unread mark. The rows as they were are kept for
 * undo; the response counts the letters, meta threads and folders marked (a meta thread's
 * letters may not be stored here).
 */
public class UpdateFolderMarkDbCmd extends UpdateFolderBase<UpdateFolderMarkParams, MailMessage, Integer> {

    private final String login;

    public UpdateFolderMarkDbCmd(Context context, String login, UpdateFolderMarkParams params) {
        super(context, MailMessage.class, params);
        this.login = login;
    }

    private MarkOperation operation() {
        return getParams().getOperation();
    }

    /**
     * Bit index 0 is taken as the unread mark. It picks the unread counter over the flagged one,
     * and it is the only case that also updates meta threads and folders.
     */
    private boolean isUnreadMark() {
        return operation().getBitIndex() == 0;
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> buildResponse(Dao<MailMessage, Integer> dao) throws SQLException {
        List<Long> folderIds = getParams().getFolderIds();
        int marked = updateMessagesByFolderIds(login, folderIds);

        Dao<MailThreadRepresentation, Integer> representationDao = daoFor(MailThreadRepresentation.class);
        QueryBuilder<MailThreadRepresentation, Integer> representationQuery = representationDao.queryBuilder();
        representationQuery.where().in(MailThreadRepresentation.COL_NAME_FOLDER_ID, folderIds);
        // This runs before the update below, so the undo holder keeps the counters as they were;
        // run afterwards, it would store the new values.
        saveUndoInfo(MailThreadRepresentation.TABLE_NAME, MailThreadRepresentation.class, representationQuery);
        UpdateBuilder<MailThreadRepresentation, Integer> representationUpdate = representationDao.updateBuilder();
        representationUpdate.where().in(MailThreadRepresentation.COL_NAME_FOLDER_ID, folderIds);
        String countColumn = isUnreadMark() ? MailThreadRepresentation.COL_NAME_LENGTH_UNREAD : MailThreadRepresentation.COL_NAME_LENGTH_FLAGGED;
        // The operation result is the value the marked field takes. True puts the mark on every
        // letter, so the counter becomes the row's message count, copied by a column expression
        // row by row; false makes it 0.
        if (operation().getOperationResult()) {
            representationUpdate.updateColumnExpression(countColumn, MailThreadRepresentation.COL_NAME_MESSAGES_COUNT);
        } else {
            representationUpdate.updateColumnValue(countColumn, 0);
        }
        representationUpdate.update();

        if (isUnreadMark()) {
            marked += updateThreadsInFolders(login, folderIds);
            marked += updateFolders(login, folderIds);
        }
        return new AsyncDbHandler.CommonResponse<>(marked, getUndoHolder());
    }

    @Override
    protected int applyThreadUpdate(UpdateBuilder<MetaThread, Long> updateBuilder) throws SQLException {
        // The same rule as the representation counter: a true result sets the unread count to the
        // meta thread's message count, and a false result sets it to 0.
        if (operation().getOperationResult()) {
            updateBuilder.updateColumnExpression(MetaThread.COL_NAME_UNREAD_COUNT, MetaThread.COL_NAME_MESSAGES_COUNT);
        } else {
            updateBuilder.updateColumnValue(MetaThread.COL_NAME_UNREAD_COUNT, 0);
        }
        return updateBuilder.update();
    }

    @Override
    protected int applyFolderUpdate(UpdateBuilder<MailBoxFolder, Integer> updateBuilder) throws SQLException {
        if (operation().getOperationResult()) {
            updateBuilder.updateColumnExpression(MailBoxFolder.COL_NAME_UNREAD_COUNT, MailBoxFolder.COL_NAME_MESSAGES_COUNT);
        } else {
            updateBuilder.updateColumnValue(MailBoxFolder.COL_NAME_UNREAD_COUNT, 0);
        }
        return updateBuilder.update();
    }

    /**
     * Folders are marked as a whole (updateFolders), never one by one.
     */
    @Override
    protected void applyFolderIdUpdate(UpdateBuilder<MailBoxFolder, Long> updateBuilder) {
    }

    @Override
    protected void applyMessageUpdate(UpdateBuilder<MailMessage, Integer> updateBuilder) throws SQLException {
        // The column is the one the operation names for a message, looked up on a stub
        // MailMessage; the value written is the operation result itself.
        updateBuilder.updateColumnValue(operation().getMarkableFieldName(MailMessage.stub()), operation().getOperationResult());
    }

    @Override
    protected void configureMessageQuery(QueryBuilder<MailMessage, Integer> builder) {
    }

    /**
     * Only the letters whose mark changes are written.
     */
    @Override
    protected void applyMessageConditionUpdate(Where<MailMessage, Integer> messageQuery, UpdateBuilder<MailMessage, Integer> messageUpdate) throws SQLException {
        messageQuery.and().ne(operation().getMarkableFieldName(MailMessage.stub()), operation().getOperationResult());
        applyMessageUpdate(messageUpdate);
    }
}
