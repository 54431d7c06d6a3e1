/*
 * Fetches one stored message by its _id and account.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.network.AccountAndIDParams;

public class SelectMessageCommand extends DatabaseCommandBase<AccountAndIDParams<String>, MailMessage, String> {

    public SelectMessageCommand(Context context, AccountAndIDParams<String> params) {
        super(context, MailMessage.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, String> buildResponse(Dao<MailMessage, String> dao) throws SQLException {
        MailMessage item = dao.queryBuilder()
                .where().eq("_id", getParams().getItemId())
                .and().eq("account", getParams().getAccount())
                .queryForFirst();
        // The second argument is 1 when a row matched and 0 when none did. queryForFirst returns
        // null when nothing matches, so the item may be null.
        return new AsyncDbHandler.CommonResponse<>(item, item != null ? 1 : 0);
    }
}
