/*
 * Ad query filter that excludes ads whitelisted for any of the given participants. applyTo adds
 * NOT EXISTS over AdsWhitelistEntity rows whose rule is one of the participants and whose content
 * equals the outer advertising_content row's id, so the scope must query advertising_content.
 * Equality and hash depend only on the participants collection.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collection;

import ru.pelraro.data.entities.ad.AdsWhitelistEntity;

public class ParticipantsAdsQueryFilter implements AdsQueryFilter {

    private final Collection<String> participants;

    public ParticipantsAdsQueryFilter(Collection<String> participants) {
        this.participants = participants;
    }

    @Override
    public void applyTo(AdsQueryFilter.DaoProvider daoProvider, Where scope) throws SQLException {
        QueryBuilder subQuery = daoProvider.getDao(AdsWhitelistEntity.class).queryBuilder();
        subQuery.
                where().
                in("rule", participants).and().raw(String.format("%s = `%s`.%s", "content", "advertising_content", "id"));

        scope.not().exists(subQuery);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ParticipantsAdsQueryFilter that = (ParticipantsAdsQueryFilter) o;

        return participants != null ? participants.equals(that.participants) : that.participants == null;

    }

    @Override
    public int hashCode() {
        return participants != null ? participants.hashCode() : 0;
    }
}
