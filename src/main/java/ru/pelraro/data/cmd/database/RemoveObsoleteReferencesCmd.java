/*
 * Deletes stale mail entity references of one folder after a page of the folder is loaded. The
 * command looks up the stored reference of the last loaded item and selects the folder's
 * references with a lower sort token. It deletes them through the reference repository and answers
 * with how many were selected.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.logic.content.MailEntityContainerType;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.content.MailListItem;

/**
 * Drops the references of a folder that lie past the last item the server listed: the server no
 * longer holds them there. The last loaded item's reference gives the sort token; every older
 * reference of the folder goes. With nothing loaded (a page past the list's end), none goes.
 */
public class RemoveObsoleteReferencesCmd extends DatabaseCommandBase<RemoveObsoleteReferencesCmd.Params, MailEntityReference, String> {

    public RemoveObsoleteReferencesCmd(Context context, Params params) {
        super(context, MailEntityReference.class, params);
    }

    /**
     * Matches one account's references in one folder container. Each call builds a fresh Where,
     * because the and() calls below extend the Where they are called on.
     */
    private Where<MailEntityReference, String> whereFolder(Dao<MailEntityReference, String> dao) throws SQLException {
        return dao.queryBuilder().where()
                .eq("account", new SelectArg(getParams().getLogin()))
                .and().eq("container_type", MailEntityContainerType.FOLDER)
                .and().eq("container_id", new SelectArg(String.valueOf(getParams().getContainerId())));
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailEntityReference, String> buildResponse(Dao<MailEntityReference, String> dao) throws SQLException {
        MailListItem<?> lastLoaded = getParams().getLastLoaded();
        Where<MailEntityReference, String> where = whereFolder(dao);
        // The comparison is strict: with tokens 10, 20 and 30 and the last loaded item at 20, only
        // the reference at 10 is selected, and the item's own reference stays.
        if (lastLoaded != null) {
            MailEntityReference lastReference = whereFolder(dao)
                    .and().eq("entity_id", new SelectArg(String.valueOf(lastLoaded.getId())))
                    .queryForFirst();
            // The last loaded item has no stored reference in this folder, so there is no token to
            // cut at and nothing is deleted.
            if (lastReference == null) {
                return new AsyncDbHandler.CommonResponse<>(0);
            }
            where.and().lt("sort_token", new SelectArg(lastReference.getSortToken()));
        } else {
            return new AsyncDbHandler.CommonResponse<>(0);
        }
        List<MailEntityReference> obsolete = where.query();
        // The repository is called only when something matched; the count in the response is the
        // number of references selected.
        if (!obsolete.isEmpty()) {
            new MailEntityReferenceRepositoryImpl(getDataSource()).deleteReferences(obsolete, getParams().getLogin());
        }
        return new AsyncDbHandler.CommonResponse<>(obsolete.size());
    }

    public static class Params {

        private final String login;
        private final Long containerId;
        @Nullable
        private final MailListItem<?> lastLoaded;

        public Params(String login, Long containerId, @Nullable MailListItem<?> lastLoaded) {
            this.login = login;
            this.containerId = containerId;
            this.lastLoaded = lastLoaded;
        }

        public String getLogin() {
            return login;
        }

        public Long getContainerId() {
            return containerId;
        }

        @Nullable
        public MailListItem<?> getLastLoaded() {
            return lastLoaded;
        }
    }
}
