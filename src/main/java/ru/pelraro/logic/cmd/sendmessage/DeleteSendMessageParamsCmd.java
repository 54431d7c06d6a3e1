/*
 * Deletes one stored send-message parameter row by id after dealing with the rows tied to it.
 * Attachment info rows and removed-attachment index rows that reference the id are deleted. Money
 * attachment rows that reference it are kept but unlinked by nulling their link column. The
 * response count comes only from the final delete by id.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.data.entities.RemovedAttachedFileIndex;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public class DeleteSendMessageParamsCmd extends DatabaseCommandBase<Long, SendMessagePersistParamsImpl, Long> {

    public DeleteSendMessageParamsCmd(Context context, Long id) {
        super(context, SendMessagePersistParamsImpl.class, id);
    }

    /**
     * Removes the attachment info rows whose send_params_id equals the id being deleted.
     */
    private void deleteAttachPersistInfo() throws SQLException {
        DeleteBuilder attachPersistInfoDeleteBuilder = getDao(AttachPersistInfo.class).deleteBuilder();
        attachPersistInfoDeleteBuilder.where().eq("send_params_id", getParams());
        attachPersistInfoDeleteBuilder.delete();
    }

    /**
     * Removes the removed-attachment index rows that reference the id being deleted.
     */
    private void deleteRemovedAttachIndexes() throws SQLException {
        DeleteBuilder removedAttachedFileIndexDeleteBuilder = getDao(RemovedAttachedFileIndex.class).deleteBuilder();
        removedAttachedFileIndexDeleteBuilder.where().eq("send_params_id", getParams());
        removedAttachedFileIndexDeleteBuilder.delete();
    }

    /**
     * These rows are unlinked rather than deleted: they survive with send_mail_persist_params set
     * to null.
     */
    private void clearAttachMoneyLinks() throws SQLException {
        UpdateBuilder attachMoneyUpdateBuilder = getDao(AttachMoney.class).updateBuilder();
        attachMoneyUpdateBuilder.where().eq("send_mail_persist_params", getParams());
        attachMoneyUpdateBuilder.updateColumnValue("send_mail_persist_params", null);
        attachMoneyUpdateBuilder.update();
    }

    @Override
    public AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> buildResponse(Dao<SendMessagePersistParamsImpl, Long> dao) throws SQLException {
        // Dependent tables are handled before the parent so that none keeps an id of a deleted
        // row. Each step is a separate statement.
        deleteAttachPersistInfo();
        deleteRemovedAttachIndexes();
        clearAttachMoneyLinks();
        // The count reflects only this delete. For example, it is 0 when no row has this id, even
        // though the three cleanup steps above still ran.
        int result = dao.deleteById(getParams());
        return new AsyncDbHandler.CommonResponse<>(result);
    }
}
