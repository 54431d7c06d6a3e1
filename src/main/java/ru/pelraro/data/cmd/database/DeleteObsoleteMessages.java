/*
 * Params wraps the LoadMailsParams of a letter list load, which gives the account and the
 * container id. It adds the id of the last letter loaded and the name of the column that ties
 * letters to that container. buildResponse first reads that letter's date, then deletes below that
 * date in one statement on the database executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.DataManager;

/**
 * Deletes the stored letters of a container (its column named by the caller) that are older than
 * the last letter the server listed: the server no longer holds them there. Nothing is deleted
 * when the last listed letter is not stored.
 */
public class DeleteObsoleteMessages extends DatabaseCommandBase<DeleteObsoleteMessages.Params<?>, MailMessage, Integer> {

    public DeleteObsoleteMessages(Context context, Params<?> params) {
        super(context, MailMessage.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> buildResponse(Dao<MailMessage, Integer> dao) throws SQLException {
        Params<?> params = getParams();
        // Values go in as SelectArg so they are bound as arguments; the lookup is limited to the
        // account, so a letter with the same id in another account is not taken.
        MailMessage lastLoaded = dao.queryBuilder().where()
                .eq("_id", new SelectArg(params.getLastLoadedId()))
                .and().eq(MailMessage.COL_NAME_ACCOUNT, new SelectArg(params.getAccount()))
                .queryForFirst();
        // Without a stored last letter or its date there is no bound to delete below, so the count
        // is 0.
        if (lastLoaded == null || lastLoaded.getDate() == null) {
            return new AsyncDbHandler.CommonResponse<>(0);
        }
        DeleteBuilder<MailMessage, Integer> delete = dao.deleteBuilder();
        // The container id is compared in its string form, e.g. folder id 5 as "5"; the date test
        // is strict, so with the last listed letter dated 10:00, stored letters of 09:59 go and
        // those of 10:00 stay.
        delete.where().eq(params.getContainerColumn(), new SelectArg(String.valueOf(params.getContainerId())))
                .and().eq(MailMessage.COL_NAME_ACCOUNT, new SelectArg(params.getAccount()))
                .and().lt(MailMessage.COL_NAME_DATE_SERV, lastLoaded.getDate());
        return new AsyncDbHandler.CommonResponse<>(delete.delete());
    }

    public static class Params<ID> {

        private final LoadMailsParams<ID> loadParams;
        private final String lastLoadedId;
        private final String containerColumn;

        public Params(LoadMailsParams<ID> loadParams, DataManager dataManager, String lastLoadedId, String containerColumn) {
            this.loadParams = loadParams;
            this.lastLoadedId = lastLoadedId;
            this.containerColumn = containerColumn;
        }

        public String getAccount() {
            return loadParams.getAccount();
        }

        public ID getContainerId() {
            return loadParams.getContainerId();
        }

        public String getLastLoadedId() {
            return lastLoadedId;
        }

        public String getContainerColumn() {
            return containerColumn;
        }
    }
}
