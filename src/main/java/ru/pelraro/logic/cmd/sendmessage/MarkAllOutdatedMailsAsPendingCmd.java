/*
 * Turns every stored send-message parameter row in the OUTDATED state back to PENDING with a
 * single update and returns the number of rows changed.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public class MarkAllOutdatedMailsAsPendingCmd extends DatabaseCommandBase<Void, SendMessagePersistParamsImpl, Long> {

    public MarkAllOutdatedMailsAsPendingCmd(Context context) {
        super(context, SendMessagePersistParamsImpl.class, null);
    }

    @Override
    public AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> buildResponse(Dao<SendMessagePersistParamsImpl, Long> dao) throws SQLException {
        UpdateBuilder<SendMessagePersistParamsImpl, Long> updateBuilder = dao.updateBuilder();
        updateBuilder.updateColumnValue("state", SendMessageState.PENDING);
        updateBuilder.where().eq("state", SendMessageState.OUTDATED);
        // For example, three outdated rows give 3; with none, the count is 0 and no row changes.
        int result = updateBuilder.update();
        return new AsyncDbHandler.CommonResponse<>(result);
    }
}
