/*
 * Merges an account's mail filters into the Filter table and keeps their FilterCondition rows in
 * step. The delegate uses Range.ENTITY and loads every filter of the account, ordered by _id, as
 * the database side of the merge. Tail removal deletes account filters below or above a boundary
 * _id; a null boundary deletes all of them. A new filter is created and its conditions saved. An
 * updated filter reuses the stored generated id and has its conditions deleted and saved again.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.logic.content.DbMergerDelegate;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.I, logTag = "MergeFilters")
public class MergeFilters extends MergeChunkToDb<MergeChunkToDb.Params<Filter>, Filter, Integer> {

    private static final Log log = Log.getLog(MergeFilters.class);

    public MergeFilters(Context context, Params<Filter> params) {
        super(context, Filter.class, params);
    }

    @Override
    protected ContentMerger.ContentMergerDelegate<?, Filter> createDelegate(Dao<Filter, Integer> dao) {
        return new DbMergerDelegate<String, Filter, Integer>(dao) {
            @Override
            public ContentMerger.Range getRange() {
                return ContentMerger.Range.ENTITY;
            }

            @Override
            public int removeTopTail(Filter lastItemFromDb) {
                int removed;
                try {
                    // A null boundary item removes every filter of the account.
                    if (lastItemFromDb == null) {
                        removed = deleteAllItems();
                    } else {
                        // The le and ne conditions together keep only ids strictly below the
                        // boundary. For example, boundary 5 removes 1 to 4 and keeps 5. The
                        // matching rows are fetched first and then deleted as a collection.
                        Where<Filter, Integer> queryForRemove = getDao().queryBuilder()
                                .orderBy("_id", true).where()
                                .eq("account", getParams().getAccount())
                                .and()
                                .le("_id", lastItemFromDb.getId())
                                .and()
                                .ne("_id", lastItemFromDb.getId());
                        removed = getDao().delete(queryForRemove.query());
                    }

                } catch (SQLException e) {
                    // A SQL failure here is logged and counted as zero removed, so the merge
                    // continues instead of aborting.
                    log.e("Removing top elements error", e);
                    removed = 0;
                }
                log.d(removed + " items removed before chunk");
                // removedCount is inherited and adds up removals from both tails.
                removedCount += removed;
                return removed;
            }

            private int deleteAllItems() {
                int removed;
                try {
                    // Loads the account's rows first, then deletes exactly those rows.
                    List<Filter> toDelete = getDao().queryForEq("account", getParams().getAccount());
                    removed = getDao().delete(toDelete);
                } catch (SQLException e) {
                    log.e("Removing elements error", e);
                    removed = 0;
                }
                return removed;
            }

            @Override
            public int removeBottomTail(Filter firstItemFromDb) {
                int removed;
                try {
                    if (firstItemFromDb == null) {
                        removed = deleteAllItems();
                    } else {
                        // The gt condition already leaves the boundary out. For example, boundary
                        // 5 removes ids 6 and above.
                        Where<Filter, Integer> queryForRemove = getDao().queryBuilder()
                                .orderBy("_id", true).where()
                                .eq("account", getParams().getAccount())
                                .and()
                                .gt("_id", firstItemFromDb.getId())
                                .and()
                                .ne("_id", firstItemFromDb.getId());
                        removed = getDao().delete(queryForRemove.query());
                    }

                } catch (SQLException e) {
                    log.e("Removing bottom elements error", e);
                    removed = 0;
                }
                log.d(removed + " items removed after chunk");
                removedCount += removed;
                return removed;
            }

            @Override
            protected PreparedQuery<Filter> createQuery(QueryBuilder<Filter, Integer> builder, Filter item, Filter dbItem, List<Filter> items) throws SQLException {
                // Ignores item, dbItem and items, so every comparison runs against the account's
                // full filter list ordered by _id.
                return builder.orderBy("_id", true).where()
                        .eq("account", getParams().getAccount())
                        .prepare();
            }

            @Override
            public void mapFrom(Filter item, Filter dbItem) {
                // Copies the incoming fields, including id, onto the stored row. The generated id
                // is not copied, so the stored primary key stays.
                dbItem.setAccountName(item.getAccountName());
                dbItem.setId(item.getId());
                dbItem.setDestFolder(item.getDestFolder());
                dbItem.setMarkRead(item.isRead());
                dbItem.setEnabled(item.isEnabled());
                dbItem.setDestFolderName(item.getDestFolderName());
                dbItem.setConditions(item.getConditions());
                dbItem.setOrderIndex(item.getOrderIndex());
            }

            @Override
            public void insertItem(Filter item, int nextIndex) {
                try {
                    // Unlike tail removal, a failure here is thrown as IllegalStateException
                    // rather than swallowed.
                    getDao().createOrUpdate(item);
                    saveConditions(item);
                    changedCount++;
                } catch (SQLException e) {
                    throw new IllegalStateException("Can't update element", e);
                }
            }

            @Override
            public void updateItem(Filter item, Filter dbItem, int existingItemIndex) {
                // Taking the stored generated id makes super.updateItem write to the existing row.
                // It also makes replaceConditions target that filter's existing conditions by
                // filter_id.
                item.setGeneratedId(dbItem.getGeneratedId());
                super.updateItem(item, dbItem, existingItemIndex);
                try {
                    replaceConditions(item);
                } catch (SQLException e) {
                    throw new IllegalStateException("Updating filter condition error", e);
                }
            }
        };
    }

    private void deleteConditions(Filter item) throws SQLException {
        Dao<FilterCondition, Object> conditionsDao = getDao(FilterCondition.class);
        DeleteBuilder<FilterCondition, Object> deleteBuilder = conditionsDao.deleteBuilder();
        // Removes every condition row whose filter_id equals the filter's generated id.
        deleteBuilder.where()
                .eq("filter_id", item.getGeneratedId());
        deleteBuilder.delete();
    }

    private void saveConditions(Filter item) throws SQLException {
        Dao<FilterCondition, Object> conditionsDao = getDao(FilterCondition.class);
        // Stores each condition returned by getFrom() with createOrUpdate.
        for (FilterCondition condition : item.getFrom()) {
            conditionsDao.createOrUpdate(condition);
        }
    }

    private void replaceConditions(Filter item) throws SQLException {
        // Deleting first means conditions absent from the new filter do not stay in the table
        // after the update.
        deleteConditions(item);
        saveConditions(item);
    }
}
