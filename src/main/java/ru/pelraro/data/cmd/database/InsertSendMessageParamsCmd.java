/*
 * Persists a copy of send-message parameters with a fresh creation timestamp, then writes its
 * attachment records, money attachments and removed-attachment indexes through their own DAOs.
 * buildResponse runs the steps in a fixed order: the main entity's createOrUpdate first, then the
 * three child collections. It returns the copy and the number of rows changed for the main entity.
 * Money attachments are matched by transaction id, so saving them again updates the existing row
 * instead of adding another.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collection;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.data.entities.RemovedAttachedFileIndex;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "InsertSendMessageParamsCmd")
public class InsertSendMessageParamsCmd extends DatabaseCommandBase<SendMessagePersistParamsImpl, SendMessagePersistParamsImpl, Long> {
    private static final Log log = Log.getLog(InsertSendMessageParamsCmd.class);

    public InsertSendMessageParamsCmd(Context context, SendMessagePersistParamsImpl params) {
        super(context, SendMessagePersistParamsImpl.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> buildResponse(Dao<SendMessagePersistParamsImpl, Long> dao) throws SQLException {
        // Works on a copy, so the params object held by the command keeps its original create
        // date; the copy is what gets stored and returned.
        SendMessagePersistParamsImpl entity = getParams().copy();
        String login = entity.getLogin();
        log.d("EmptyLogin insert to database, login: " + login);
        // The timestamp is set on every call, so saving an existing entity again overwrites its
        // creation date with the current time.
        entity.setCreateDate(System.currentTimeMillis());
        Dao.CreateOrUpdateStatus status = dao.createOrUpdate(entity);
        saveAttachInfos(entity.getAttachInfos());
        saveAttachMoney(entity.getMoneyAttaches());
        saveRemovedAttachIndexes(entity.getRemovedAttachedFileIndexes());
        log.d("Request insert send message params : " + entity + " , with lines changed = " + status.getNumLinesChanged());
        // The count covers only the main entity's createOrUpdate; rows written for attachments are
        // not included.
        return new AsyncDbHandler.CommonResponse<>(entity, status.getNumLinesChanged());
    }

    private void saveAttachInfos(Collection<AttachPersistInfo> infos) throws SQLException {
        Dao<AttachPersistInfo, String> dao = getDao(AttachPersistInfo.class);
        // Each info is upserted by its own key; an empty collection writes nothing.
        for (AttachPersistInfo info : infos) {
            dao.createOrUpdate(info);
        }
    }

    private void saveAttachMoney(Collection<AttachMoney> infos) throws SQLException {
        for (AttachMoney info : infos) {
            Dao<AttachMoney, String> dao = getDao(AttachMoney.class);
            // Looks up a stored row with the same "tr_id". Copying its generated id onto the
            // incoming item makes createOrUpdate update that row rather than insert a duplicate.
            // With no match, the item keeps the id it already has.
            AttachMoney existedInfo = dao.queryBuilder().where().eq("tr_id", info.getTransactionId()).queryForFirst();
            if (existedInfo != null) {
                info.setGeneratedId(existedInfo.getGeneratedId());
            }
            dao.createOrUpdate(info);
        }
    }

    private void saveRemovedAttachIndexes(Collection<RemovedAttachedFileIndex> removed) throws SQLException {
        Dao<RemovedAttachedFileIndex, String> dao = getDao(RemovedAttachedFileIndex.class);
        for (RemovedAttachedFileIndex index : removed) {
            dao.createOrUpdate(index);
        }
    }
}
