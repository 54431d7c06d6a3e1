/*
 * Looks up one mail message by account and string item id. It returns the message as a one-element
 * list, or an empty list when no row matches.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.network.AccountAndIDParams;

public class LoadMessageDbCmd extends DatabaseCommandBase<AccountAndIDParams<String>, MailMessage, String> {

    public LoadMessageDbCmd(final Context context, AccountAndIDParams<String> params) {
        super(context, MailMessage.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, String> buildResponse(Dao<MailMessage, String> dao) throws SQLException {
        MailMessage result = dao.queryBuilder().where()
                .eq("account", getParams().getAccount())
                .and()
                .eq("_id", getParams().getItemId()).queryForFirst();
        // A missing message becomes an empty list rather than null.
        List<MailMessage> list = result == null ? Collections.<MailMessage>emptyList() : Collections.singletonList(result);
        return new AsyncDbHandler.CommonResponse<>(list);
    }
}
