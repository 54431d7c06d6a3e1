/*
 * Counts stored send-message parameter records whose state column differs from
 * SENDING_EXCEPTION_ERROR and returns that count in a CommonResponse. The command needs no
 * parameters, so null is passed.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.SendMessageState;

public class GetValidSendMessageParamsCountCmd extends DatabaseCommandBase<Boolean, SendMessagePersistParamsImpl, Long> {

    public GetValidSendMessageParamsCountCmd(Context context) {
        super(context, SendMessagePersistParamsImpl.class, null);
    }

    @Override
    public AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> buildResponse(Dao<SendMessagePersistParamsImpl, Long> dao) throws SQLException {
        final long count = dao.queryBuilder().where().ne("state", SendMessageState.SENDING_EXCEPTION_ERROR).countOf();
        // countOf returns a long, narrowed here to int, which keeps the value intact only while it
        // fits the int range.
        return new AsyncDbHandler.CommonResponse<>((int) count);
    }
}
