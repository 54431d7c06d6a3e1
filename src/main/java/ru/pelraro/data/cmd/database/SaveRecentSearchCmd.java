/*
 * Saves a recent mailbox search and caps the stored history. If a search with the same text is
 * already stored, its type and date are refreshed in place. A new text is inserted instead, and
 * the table is then trimmed to the ten newest search dates. The response carries the row count
 * returned by the update or the insert.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.RecentMailboxSearch;

public class SaveRecentSearchCmd extends DatabaseCommandBase<RecentMailboxSearch, RecentMailboxSearch, Long> {

    public SaveRecentSearchCmd(Context context, RecentMailboxSearch params) {
        super(context, RecentMailboxSearch.class, params);
    }

    /**
     * Keeps only rows whose search_date is among the ten newest dates and deletes the rest. Rows
     * that share one of those dates all survive, so more than ten rows can remain.
     */
    private void trimRecentSearches(Dao<RecentMailboxSearch, Long> dao) throws SQLException {
        final List<RecentMailboxSearch> searchList = dao.queryBuilder()
                .orderBy("search_date", false)
                .limit(10L).query();
        final DeleteBuilder<RecentMailboxSearch, Long> deleteBuilder = dao.deleteBuilder();
        final List<Long> ids = new ArrayList<>();
        for (RecentMailboxSearch recentMailboxSearch : searchList) {
            ids.add(recentMailboxSearch.getSearchDate());
        }
        deleteBuilder.where().notIn("search_date", ids);
        deleteBuilder.delete();
    }

    @Override
    public AsyncDbHandler.CommonResponse<RecentMailboxSearch, Long> buildResponse(Dao<RecentMailboxSearch, Long> dao) throws SQLException {
        final RecentMailboxSearch search = dao.queryBuilder().where()
                .eq("search_text", getParams().getSearchText()).queryForFirst();
        if (search != null) {
            search.setSearchType(getParams().getSearchType());
            search.setSearchDate(getParams().getSearchDate());
            int res = dao.update(search);
            return new AsyncDbHandler.CommonResponse<>(res);
        } else {
            final int res = dao.create(getParams());
            // Trimming runs only after an insert, because an update never adds a row.
            trimRecentSearches(dao);
            return new AsyncDbHandler.CommonResponse<>(res);
        }
    }
}
