package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;

import ru.pelraro.util.push.NewMailPush;

/**
 * Stores a received push of a new letter: a push of the same letter and account stored before is
 * replaced, so each letter has one row.
 */
public class InsertNewMailPushCommand extends DatabaseCommandBase<NewMailPush, NewMailPush, Integer> {

    public InsertNewMailPushCommand(Context context, NewMailPush push) {
        super(context, NewMailPush.class, push);
    }

    @Override
    public AsyncDbHandler.CommonResponse<NewMailPush, Integer> buildResponse(Dao<NewMailPush, Integer> dao) throws SQLException {
        DeleteBuilder<NewMailPush, Integer> earlier = dao.deleteBuilder();
        earlier.where().eq(NewMailPush.COL_NAME_PROFILE_ID, new SelectArg(getParams().getProfileId()))
                .and().eq(NewMailPush.COL_NAME_MESSAGE_ID, new SelectArg(getParams().getMessageId()));
        earlier.delete();
        return new AsyncDbHandler.CommonResponse<>(dao.create(getParams()));
    }
}
