/*
 * Looks up the meta thread stored for the folder id given as params; the count is 1 when one is
 * found and 0 otherwise.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MetaThread;

public class SelectMetaThreadCommand extends DatabaseCommandBase<Long, MetaThread, Integer> {

    public SelectMetaThreadCommand(Context context, Long params) {
        super(context, MetaThread.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MetaThread, Integer> buildResponse(Dao<MetaThread, Integer> dao) throws SQLException {
        QueryBuilder<MetaThread, Integer> builder = dao.queryBuilder();
        // If several rows share the folder id, only the first row the query returns is used, and
        // no ordering is set.
        builder.where().eq("folder_id", getParams());
        MetaThread mailThread = builder.queryForFirst();
        return new AsyncDbHandler.CommonResponse<>(mailThread, mailThread == null ? 0 : 1);
    }

}
