/*
 * Takes one PongUrl off the table: the row with the fewest retries is read, deleted and returned,
 * and the response holds null when the table is empty.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.PongUrl;

public class PollPongUrlCommand extends DatabaseCommandBase<Void, PongUrl, Integer> {

    public PollPongUrlCommand(Context context) {
        super(context, PongUrl.class, null);
    }

    @Override
    public AsyncDbHandler.CommonResponse<PongUrl, Integer> buildResponse(Dao<PongUrl, Integer> dao) throws SQLException {
        // Among rows with equal retries, the database's row order decides which one is taken.
        PongUrl first = dao.queryBuilder().orderBy("retries", true).queryForFirst();
        if (first != null) {
            dao.delete(first);
        }
        return new AsyncDbHandler.CommonResponse<>(first);
    }
}
