package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.network.AccountAndIDParams;

/**
 * Counts the threads of one folder of one account: the thread representations in the folder whose
 * thread belongs to the account. The params id is the folder id.
 */
public class CountThreadsInFolderDbCmd extends BaseThreadsDbCmd<AccountAndIDParams<Long>> {

    public CountThreadsInFolderDbCmd(Context context, AccountAndIDParams<Long> params) {
        super(context, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> buildResponse(Dao<MailThreadRepresentation, Integer> dao) throws SQLException {
        long count = dao.queryBuilder().where().eq("folder_id", getParams().getItemId())
                .and().in("mail_thread", buildAccountThreadQuery(getParams().getAccount()))
                .countOf();
        return new AsyncDbHandler.CommonResponse<>((int) count);
    }
}
