/*
 * Restricts an ads query to content rows whose linked AdLocation has the given type. applyTo
 * builds a join between the content table and AdLocation filtered by that type. It runs the join
 * as a raw query to collect the matching content ids, then adds an id IN condition to the caller's
 * Where. Equality by type and content class lets equal filters be compared or deduplicated.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;
import java.util.Objects;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingContent;

public class AdLocationTypeQueryFilter<T extends AdvertisingContent> implements AdsQueryFilter {

    private final AdLocation.Type type;
    private final Class<T> contentClass;
    /**
     * Reads the first column of each raw row and parses it as an Integer. This works because the
     * query selects only the id column.
     */
    private RawRowMapper<Integer> idMapper = new RawRowMapper<Integer>() {
        @Override
        public Integer mapRow(String[] columnNames, String[] resultColumns) {
            return Integer.valueOf(resultColumns[0]);
        }
    };

    public AdLocationTypeQueryFilter(AdLocation.Type type, Class<T> contentClass) {
        this.type = type;
        this.contentClass = contentClass;
    }

    @Override
    public void applyTo(DaoProvider provider, Where where) throws SQLException {
        QueryBuilder<AdLocation, ?> adDao = provider.getDao(AdLocation.class).queryBuilder();
        // Filters the AdLocation side; joining this builder carries the type condition into the
        // content query.
        adDao.where().eq("type", type);

        Dao<T, ?> contentDao = provider.getDao(contentClass);
        QueryBuilder<T, ?> queryBuilder = contentDao.queryBuilder();
        queryBuilder.selectColumns("id");
        queryBuilder.join(adDao);

        // The join runs right here, so the caller's Where receives a fixed id list reflecting the
        // data at the time applyTo is called, not when the outer query runs.
        String contentClass = queryBuilder.prepareStatementString();
        List<Integer> ids = contentDao.queryRaw(contentClass, idMapper).getResults();
        where.in("id", ids);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AdLocationTypeQueryFilter<?> that = (AdLocationTypeQueryFilter<?>) o;
        return type == that.type &&
                Objects.equals(contentClass, that.contentClass);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, contentClass);
    }
}
