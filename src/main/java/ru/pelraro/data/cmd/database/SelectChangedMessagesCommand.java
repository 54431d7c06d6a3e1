/*
 * Returns all messages of the parameter's login with any nonzero changes value, unlike
 * SelectChangedMailsCommand, which tests specific bits. The response count equals the number of
 * rows returned.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.serverapi.ServerCommandBaseParams;

public class SelectChangedMessagesCommand extends DatabaseCommandBase<ServerCommandBaseParams, MailMessage, Integer> {

    public SelectChangedMessagesCommand(Context context, ServerCommandBaseParams params) {
        super(context, MailMessage.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> buildResponse(Dao<MailMessage, Integer> dao) throws SQLException {
        final List<MailMessage> changed = dao.queryBuilder().where()
                .ne("changes", 0)
                .and().eq("account", getParams().getLogin()).query();
        // There is no bitmask filter, so every locally changed message of the account is included.
        return new AsyncDbHandler.CommonResponse<>(changed, changed.size(), null);
    }
}
