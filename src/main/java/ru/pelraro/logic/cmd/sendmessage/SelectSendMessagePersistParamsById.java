/*
 * Loads one persisted send-message parameter record by its numeric id. It builds an ORMLite where
 * clause matching the id column against the command's parameter and passes it to the inherited
 * loadFullParams. The loaded record is returned wrapped in a CommonResponse.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public class SelectSendMessagePersistParamsById extends LoadSendMessagePersistParamsCmd<Long> {

    public SelectSendMessagePersistParamsById(Context context, Long id) {
        super(context, id);
    }

    @Override
    public AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> buildResponse(Dao<SendMessagePersistParamsImpl, Long> dao) throws SQLException {
        QueryBuilder<SendMessagePersistParamsImpl, Long> queryBuilder = dao.queryBuilder();
        // The id given to the constructor is read back through getParams() here, when the query is
        // built, not when the command is created.
        Where<SendMessagePersistParamsImpl, Long> where = queryBuilder.where().eq("id", getParams());
        SendMessagePersistParamsImpl result = loadFullParams(dao, where);
        return new AsyncDbHandler.CommonResponse<>(result);
    }

}
