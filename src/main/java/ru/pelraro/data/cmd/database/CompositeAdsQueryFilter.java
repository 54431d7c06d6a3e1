/*
 * Combines several query filters into one by applying each of them, in insertion order, to the
 * same ORMLite Where and joining them with AND. Filters added later through addFilter are appended
 * at the end.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompositeAdsQueryFilter implements AdsQueryFilter {

    private final List<AdsQueryFilter> filters = new ArrayList<>();


    public CompositeAdsQueryFilter(AdsQueryFilter... filters) {
        this.filters.addAll(Arrays.asList(filters));
    }

    @Override
    public void applyTo(AdsQueryFilter.DaoProvider daoProvider, Where where) throws SQLException {
        for (int i = 0; i < filters.size(); i++) {
            // AND is placed only between filters, so a single filter adds no operator and an empty
            // composite adds nothing to the clause.
            if (i != 0) {
                where.and();
            }
            filters.get(i).applyTo(daoProvider, where);
        }
    }

    public void addFilter(AdsQueryFilter filter) {
        filters.add(filter);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CompositeAdsQueryFilter that = (CompositeAdsQueryFilter) o;

        // Two composites are equal when they hold equal filters in the same order.
        return filters != null ? filters.equals(that.filters) : that.filters == null;

    }

    @Override
    public int hashCode() {
        return filters != null ? filters.hashCode() : 0;
    }
}
