/*
 * Sets the is_synced flag on the given folders of one account in a single UPDATE and returns the
 * number of rows changed. Unlike the undo-aware commands, it records no undo snapshot. The params
 * hold a private copy of the folder ids, so changes the caller makes to its collection afterwards
 * have no effect.
 */
package ru.pelraro.data.cmd.database.folders;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailBoxFolder;

public class UpdateFolderSyncStatusDbCmd extends DatabaseCommandBase<UpdateFolderSyncStatusDbCmd.Params, MailBoxFolder, Integer> {


    public static class Params {
        private final String account;
        private final List<Long> ids;
        private final boolean synced;

        public Params(String account, Collection<Long> ids, boolean synced) {
            this.account = account;
            // Copying into a new ArrayList decouples the ids from the caller's collection; a null
            // collection throws here.
            this.ids = new ArrayList<>(ids);
            this.synced = synced;
        }

        public String getAccount() {
            return account;
        }

        public List<Long> getIds() {
            return ids;
        }

        public boolean isSynced() {
            return synced;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Classes are compared with getClass, so a subclass instance is never equal to a plain
            // Params.
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            return synced == params.synced &&
                    Objects.equals(account, params.account) &&
                    Objects.equals(ids, params.ids);
        }

        @Override
        public int hashCode() {

            return Objects.hash(account, ids, synced);
        }
    }

    public UpdateFolderSyncStatusDbCmd(Context context, Params params) {
        super(context, MailBoxFolder.class, params);
    }


    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> buildResponse(Dao<MailBoxFolder, Integer> dao) throws SQLException {

        // The query builder only supplies the where clause for the update below and is never run
        // as a query.
        final QueryBuilder<MailBoxFolder, Integer> queryBuilder = dao.queryBuilder();
        final Where<MailBoxFolder, Integer> queryWhere = queryBuilder.where();
        queryWhere.eq("account", getParams().getAccount()).and();
        queryWhere.in("_id", getParams().getIds());
        final UpdateBuilder<MailBoxFolder, Integer> updateBuilder = dao.updateBuilder();
        updateBuilder.setWhere(queryWhere);
        updateBuilder.updateColumnValue("is_synced", getParams().isSynced());
        // The count is 0 when none of the ids belongs to that account.
        return new AsyncDbHandler.CommonResponse<>(updateBuilder.update());
    }
}
