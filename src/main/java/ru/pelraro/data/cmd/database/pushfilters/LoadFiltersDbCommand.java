/*
 * Builds the push filter state in one read, and writes nothing. Every filter type first gets an
 * empty item list and a disabled group filter. The stored items, the stored group filters and the
 * newest action then fill these in, read in turn through the command's own dao and two more got
 * from getDao.
 */
package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterActionEntity;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushFilterItem;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;

/**
 * Reads the stored push filters into a {@link FilterAccessor} (the response's object): the items
 * by type, the group filter of each type (a type without a stored group is off) and the id of the
 * last filter action (-1 when there is none).
 */
public class LoadFiltersDbCommand extends DatabaseCommandBase<Void, PushFilterEntity, Long> {

    public LoadFiltersDbCommand(Context context) {
        // The params are null, since the command takes no input and every stored row is read with
        // queryForAll.
        super(context, PushFilterEntity.class, null);
    }

    @Override
    public AsyncDbHandler.CommonResponse<PushFilterEntity, Long> buildResponse(Dao<PushFilterEntity, Long> dao)
            throws SQLException {
        Map<PushFilter.Type, List<PushFilterItem>> filters = new EnumMap<>(PushFilter.Type.class);
        Map<PushFilter.Type, PushFilter> groups = new EnumMap<>(PushFilter.Type.class);
        // Filling every type up front means the get below finds a list for any item's type. A type
        // with no stored rows still appears, mapped to an empty list and an off group.
        for (PushFilter.Type type : PushFilter.Type.values()) {
            filters.put(type, new ArrayList<>());
            groups.put(type, new PushGroupFilterEntity(type, false));
        }
        List<PushFilterEntity> items = dao.queryForAll();
        for (PushFilterEntity item : items) {
            filters.get(item.getFilterType()).add(item);
        }
        Dao<PushGroupFilterEntity, Long> groupDao = getDao(PushGroupFilterEntity.class);
        // A stored group replaces the default of its type; were two stored for one type, the one
        // read last would stay.
        for (PushGroupFilterEntity group : groupDao.queryForAll()) {
            groups.put(group.getFilterType(), group);
        }
        Dao<PushFilterActionEntity, Long> actionDao = getDao(PushFilterActionEntity.class);
        // Sorting by _id descending makes the first row the one with the highest id, which is
        // taken as the last action.
        PushFilterActionEntity lastAction = actionDao.queryBuilder().orderBy("_id", false).queryForFirst();
        Long lastActionId = lastAction != null ? lastAction.getGeneratedId() : -1L;
        return new AsyncDbHandler.CommonResponse<>(items, items.size(), new FilterAccessor(filters, groups, lastActionId));
    }
}
