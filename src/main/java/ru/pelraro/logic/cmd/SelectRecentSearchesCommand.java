/*
 * Reads up to 10 of the most recent saved mailbox searches, newest first by search_date. It can
 * keep only those whose text starts with the filter string given as the params.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.RecentMailboxSearch;

public class SelectRecentSearchesCommand extends DatabaseCommandBase<String, RecentMailboxSearch, Integer> {

    public SelectRecentSearchesCommand(Context context, String filter) {
        super(context, RecentMailboxSearch.class, filter);
    }

    /**
     * The case-sensitive prefix match is applied after the limit of 10. Fewer rows may therefore
     * come back even when older matching searches exist.
     */
    private List<RecentMailboxSearch> filterByPrefix(List<RecentMailboxSearch> all) {
        List<RecentMailboxSearch> filtered = new ArrayList<>();
        for (RecentMailboxSearch recentSearch : all) {
            if (recentSearch.getSearchText().startsWith(getParams())) {
                filtered.add(recentSearch);
            }
        }
        return filtered;
    }

    @Override
    public AsyncDbHandler.CommonResponse<RecentMailboxSearch, Integer> buildResponse(Dao<RecentMailboxSearch, Integer> dao) throws SQLException {
        List<RecentMailboxSearch> results = dao.queryBuilder().orderBy("search_date", false).limit(10L).query();
        // A null or empty filter returns the queried rows as they are.
        List<RecentMailboxSearch> filtered = TextUtils.isEmpty(getParams()) ? results : filterByPrefix(results);

        //noinspection unchecked
        return new AsyncDbHandler.CommonResponse<RecentMailboxSearch, Integer>(filtered);
    }
}
