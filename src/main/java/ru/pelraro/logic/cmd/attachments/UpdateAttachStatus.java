/*
 * Database command run after an attachment request: it reloads the attachment's row by its
 * generated id, logs the request's errors against that row, then increments its request and
 * download counters. The download counter, and for unstable data the stored content length, change
 * only when the request returned OK and the downloaded file exists. The response holds the number
 * of rows updated, 0 when counting is off or the row is gone.
 */
package ru.pelraro.logic.cmd.attachments;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.fs.AttachRequestCompositeCommand;
import ru.pelraro.data.entities.RawId;
import ru.pelraro.logic.cmd.AttachmentsLogger;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachStatus;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;

public class UpdateAttachStatus<T extends AttachInformation> extends DatabaseCommandBase<AttachRequestCompositeCommand, T, Integer> {

    public UpdateAttachStatus(Context context, Class<T> itemClass, AttachRequestCompositeCommand params) {
        super(context, itemClass, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<T, Integer> buildResponse(Dao<T, Integer> dao) throws SQLException {
        // The attach from the request params is cast to AttachStatus and, in findAttachStatus, to
        // RawId, so it must implement both.
        AttachStatus inDatabase = findAttachStatus(dao, (AttachStatus) getParams().getRequestParams().getAttach());
        // Errors are logged against the row as currently stored, before counters change; a row
        // deleted meanwhile has nothing to log or count.
        if (inDatabase != null) {
            new AttachmentsLogger(getParams(), inDatabase).logErrors();
        }
        return new AsyncDbHandler.CommonResponse<>(updateAttachCounters(dao, inDatabase));
    }

    private AttachStatus findAttachStatus(Dao<T, Integer> dao, AttachStatus attachStatus) throws SQLException {
        // queryForFirst returns null when no row has this id, which the callers treat as deleted.
        return (AttachStatus) dao.queryBuilder().where().eq(attachStatus.getIdColumn(), ((RawId) attachStatus).getGeneratedId()).queryForFirst();
    }

    private int updateAttachCounters(Dao<T, Integer> dao, AttachStatus inDatabase) throws SQLException {
        // the request counter is incremented always, the download counter only when the file exists
        if (getParams().shouldCountRequest() && inDatabase != null) {
            UpdateBuilder<T, Integer> updateBuilder = dao.updateBuilder();
            incrementColumn(updateBuilder, "times_requested");
            // Failed requests still add to times_requested, as the update below runs whatever this
            // status is.
            CommandStatus status = (CommandStatus) getParams().getResult();
            if (NetworkCommand.statusOK(status)) {
                AttachRequest.Result result = ((CommandStatus.OK<AttachRequest.Result>) status).getData();
                if (result.getFile().exists()) {
                    incrementColumn(updateBuilder, "times_downloaded");
                    // For attachments whose data can change, the stored length is refreshed from
                    // the download just made.
                    if(getParams().getRequestParams().getAttach().isUnstableData()) {
                        updateBuilder.updateColumnValue("content_length", result.getContentLength());
                    }
                }
            }
            // Restricting to the row's id keeps the update from touching every attachment row.
            restrictToStatus(updateBuilder.where(), inDatabase);
            return updateBuilder.update();
        }
        return 0;
    }

    private StatementBuilder<T, ?> incrementColumn(UpdateBuilder<T, ?> updateBuilder, String columnName) throws SQLException {
        // The increment is done in SQL on the stored value; for example times_requested becomes (
        // times_requested + 1 ), so 4 turns into 5 with no read in Java.
        return updateBuilder.updateColumnExpression(columnName, " ( " + columnName + " + 1 )");
    }

    private void restrictToStatus(Where<T, ?> where, AttachStatus inDatabase) throws SQLException {
        where.eq(inDatabase.getIdColumn(), ((RawId) inDatabase).getGeneratedId());
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        // Runs on the database executor, like the other database commands.
        return executorSelector.getExecutor("DATABASE");
    }
}
