/*
 * Counts the messages of one thread within one account, taking the thread id and the account from
 * the params, and returns the count narrowed to int.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.network.AccountAndIDParams;

public class CountThreadMessagesDbCmd extends BaseThreadsAndMailsDbCmd<AccountAndIDParams<String>, MailMessage, String> {

    public CountThreadMessagesDbCmd(Context context, AccountAndIDParams<String> params) {
        super(context, MailMessage.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, String> buildResponse(Dao<MailMessage, String> dao) throws SQLException {
        // Both conditions must hold, so messages of the same thread id under another account are
        // not counted.
        long count = dao.queryBuilder().where().eq("mail_thread_id", getParams().getItemId())
                .and().eq("account", getParams().getAccount())
                .countOf();
        return new AsyncDbHandler.CommonResponse<>((int) count);
    }
}
