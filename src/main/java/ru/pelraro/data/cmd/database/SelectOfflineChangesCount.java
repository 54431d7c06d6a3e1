package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * Counts the letters and the thread representations of the login that carry local changes not yet
 * sent to the server (a non-zero changes value): the sync sends changes while the count is above
 * zero.
 */
public class SelectOfflineChangesCount extends DatabaseCommandBase<ServerCommandBaseParams, MailMessage, Integer> {

    public SelectOfflineChangesCount(Context context, ServerCommandBaseParams params) {
        super(context, MailMessage.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> buildResponse(Dao<MailMessage, Integer> dao) throws SQLException {
        long count = dao.queryBuilder().where()
                .ne(MailMessage.COL_NAME_LOCAL_CHANGES_BITMASK, 0)
                .and().eq(MailMessage.COL_NAME_ACCOUNT, new SelectArg(getParams().getLogin()))
                .countOf();
        // Threads marked or moved on the device keep their changes on their representations.
        QueryBuilder<MailThread, String> accountThreads = this.<Dao<MailThread, String>, MailThread>getDao(MailThread.class).queryBuilder();
        accountThreads.selectColumns("id").where().eq("account", new SelectArg(getParams().getLogin()));
        count += this.<Dao<MailThreadRepresentation, Integer>, MailThreadRepresentation>getDao(MailThreadRepresentation.class)
                .queryBuilder().where().ne(MailThreadRepresentation.COL_NAME_LOCAL_CHANGES_BITMASK, 0)
                .and().in(MailThreadRepresentation.COL_NAME_MAIL_THREAD, accountThreads)
                .countOf();
        return new AsyncDbHandler.CommonResponse<>((int) count);
    }
}
