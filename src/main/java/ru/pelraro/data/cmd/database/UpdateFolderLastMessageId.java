/*
 * Moves a folder's stored last message id toward smaller values. It loads the folder matching the
 * given id and account, skipping header-type folders. It replaces the last message id only when
 * forced, when none is stored yet, or when the stored id sorts after the new one. Undo information
 * for the folder query is saved before the change. SQL errors are returned inside the response
 * instead of thrown.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Objects;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.FolderType;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "UpdateFolderLastMessageId", logLevel = Level.D)
public class UpdateFolderLastMessageId extends DatabaseCommandBase<UpdateFolderLastMessageId.Params, MailBoxFolder, Integer> {
    private static final Log LOG = Log.getLog(UpdateFolderLastMessageId.class);

    public UpdateFolderLastMessageId(Context context, Params params) {
        super(context, MailBoxFolder.class, params);
    }

    /**
     * Uses plain String.compareTo, so the ordering is lexicographic by character. For example, "9"
     * is greater than "10" because '9' sorts after '1', even though 9 is numerically smaller.
     */
    private boolean isGreater(String sourceId, String updatedId) {
        return sourceId.compareTo(updatedId) > 0;
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> buildResponse(Dao<MailBoxFolder, Integer> dao) {
        try {
            QueryBuilder<MailBoxFolder, Integer> folderQueryBuilder = dao.queryBuilder();
            // Header folders are excluded by type, so an id that points at one yields no folder
            // and a count of 0.
            folderQueryBuilder.where()
                    .eq("_id", getParams().folderId)
                    .and()
                    .eq("account", getParams().getAccountName())
                    .and()
                    .ne("type", FolderType.HEADER.getType());
            MailBoxFolder folder = folderQueryBuilder.queryForFirst();
            if (folder != null) {
                LOG.d("update folder id=" + folder.getId());
                if (getParams().isForce()
                        || folder.getLastMessageId() == null
                        || isGreater(folder.getLastMessageId(), getParams().lastMessageId)) {
                    // Undo information is recorded from the same folder query before
                    // setLastMessageId and update run, and the holder is returned in the response.
                    saveUndoInfo("folder", MailBoxFolder.class, folderQueryBuilder);
                    folder.setLastMessageId(getParams().lastMessageId);
                    int result = dao.update(folder);
                    LOG.d("set new last MessageId=" + getParams().lastMessageId);
                    return new AsyncDbHandler.CommonResponse<>(result, getUndoHolder());
                }
            }
            // Reached when no folder matched or the new id did not qualify; the response still
            // carries the undo holder.
            return new AsyncDbHandler.CommonResponse<>(0, getUndoHolder());
        } catch (SQLException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    /**
     * Inputs for one update. equals and hashCode cover the folder id, last message id, account
     * name and force flag.
     */
    public static class Params {
        final long folderId;
        final String lastMessageId;
        final boolean force;

        public String getAccountName() {
            return accountName;
        }

        public boolean isForce() {
            return force;
        }

        final String accountName;

        public Params(long folderId, String lastMessageId, boolean force, String accountName){
            this.folderId = folderId;
            this.lastMessageId = lastMessageId;
            this.accountName = accountName;
            this.force = force;
        }

        @Override
        public boolean equals(Object obj) {
            if(this == obj) {
                return true;
            }
            if(!(obj instanceof Params)) {
                return false;
            }
            Params comparingParams = (Params)obj;
            return this.folderId == comparingParams.folderId && this.force == comparingParams.force&& Objects.equals(this.lastMessageId, comparingParams.lastMessageId) && Objects.equals(this.accountName, comparingParams.accountName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(folderId, lastMessageId, accountName, force);
        }
    }
}
