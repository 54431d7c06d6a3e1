/*
 * Deletes every stored send-message parameter row whose subclass-chosen column equals the command
 * parameter. It also deletes the attachment link rows and removed-attachment index rows that point
 * at those rows through send_params_id. It first selects only the matching ids, then clears the
 * two dependent tables with one IN delete each, and finally deletes the parent rows by id. The
 * response carries the parent delete count.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.data.entities.RemovedAttachedFileIndex;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public abstract class BaseDeleteAllSendMessageParamsCmd<P> extends DatabaseCommandBase<P, SendMessagePersistParamsImpl, Long> {

    public BaseDeleteAllSendMessageParamsCmd(Context context, P param) {
        super(context, SendMessagePersistParamsImpl.class, param);
    }

    /**
     * Subclasses name the column that is compared with the command parameter in an equality test.
     */
    protected abstract String getIdFilterColumn();

    /**
     * Deletes all rows of the given DAO's table whose field value is in the list, using a single
     * IN statement.
     */
    private void deleteWhereIn(Dao<?, Long> dao, String field, List<Long> data) throws SQLException {
        DeleteBuilder<?, Long> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().in(field, data);
        deleteBuilder.delete();
    }

    @Override
    public AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> buildResponse(Dao<SendMessagePersistParamsImpl, Long> dao) throws SQLException {
        Dao sendAttachLinksDao = getDao(AttachPersistInfo.class);
        Dao removedAttachesDao = getDao(RemovedAttachedFileIndex.class);
        // Only the id column is selected, since the ids are all that is needed to find the
        // dependent rows and delete the parents.
        List<SendMessagePersistParamsImpl> messageParamList = dao.queryBuilder().selectColumns("id")
                .where().eq(getIdFilterColumn(), getParams()).query();
        List<Long> ids = new ArrayList<>();
        for (SendMessagePersistParamsImpl sendMessagePersistParams : messageParamList) {
            ids.add(sendMessagePersistParams.getId());
        }
        // Dependent rows are removed before their parents so that no link or index row keeps the
        // id of a deleted parameter row.
        deleteWhereIn(sendAttachLinksDao, "send_params_id", ids);
        deleteWhereIn(removedAttachesDao, "send_params_id", ids);
        // The count is what deleteIds reports; for example, three matching parameter rows give 3.
        return new AsyncDbHandler.CommonResponse<>(dao.deleteIds(ids));
    }
}
