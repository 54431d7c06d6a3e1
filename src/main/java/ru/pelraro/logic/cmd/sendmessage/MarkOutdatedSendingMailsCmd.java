/*
 * Marks as OUTDATED every pending or sending-exception row whose create date falls on or before
 * the start of the day that lies the given lifetime before now. The constructor converts the
 * lifetime from seconds to milliseconds and stores it as the command parameter. The response
 * carries the number of rows changed.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.utils.TimeUtils;

public class MarkOutdatedSendingMailsCmd extends DatabaseCommandBase<Long, SendMessagePersistParamsImpl, Long> {

    public MarkOutdatedSendingMailsCmd(Context context, long lifeTimeInSeconds) {
        super(context, SendMessagePersistParamsImpl.class, TimeUnit.SECONDS.toMillis(lifeTimeInSeconds));
    }

    @Override
    public AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> buildResponse(Dao<SendMessagePersistParamsImpl, Long> dao) throws SQLException {
        UpdateBuilder<SendMessagePersistParamsImpl, Long> updateBuilder = dao.updateBuilder();
        // The cutoff is rounded down to a day start by TimeUtils.startOfDay. For example, a
        // lifetime of 86400 s becomes 86,400,000 ms, so the cutoff is the start of the day one day
        // back. Rows created on that day after its start are therefore not marked yet.
        long time = TimeUtils.startOfDay(System.currentTimeMillis() - getParams().longValue());
        updateBuilder.updateColumnValue("state", SendMessageState.OUTDATED);
        // The le test includes rows whose create date equals the cutoff exactly.
        updateBuilder.where()
                .in("state", SendMessageState.PENDING, SendMessageState.SENDING_EXCEPTION_ERROR)
                .and().le("create_date", time);
        int result = updateBuilder.update();
        return new AsyncDbHandler.CommonResponse<>(result);
    }
}
