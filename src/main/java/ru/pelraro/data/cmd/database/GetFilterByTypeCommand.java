/*
 * buildResponse reads through the push filter DAO handed in by DatabaseCommandBase, and the params
 * are just the wanted PushFilter.Type.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;

/**
 * Reads the push filter items of one type, of every account.
 */
public class GetFilterByTypeCommand extends DatabaseCommandBase<PushFilter.Type, PushFilterEntity, Long> {

    public GetFilterByTypeCommand(Context context, PushFilter.Type type) {
        super(context, PushFilterEntity.class, type);
    }

    @Override
    public AsyncDbHandler.CommonResponse<PushFilterEntity, Long> buildResponse(Dao<PushFilterEntity, Long> dao)
            throws SQLException {
        // The type is matched on the item type column; the response holds the rows with their
        // number as count, an empty list and 0 when none match.
        List<PushFilterEntity> filters = dao.queryBuilder().where()
                .eq(PushFilterEntity.COL_NAME_ITEM_TYPE, getParams())
                .query();
        return new AsyncDbHandler.CommonResponse<>(filters, filters.size());
    }
}
