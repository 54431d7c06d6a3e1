/*
 * Abstract base for loading one advertising content entity. loadContent queries rows by ascending
 * id, lets the AdsQueryFilter from Params add conditions, and passes each row through the
 * processContent hook. It then applies the CollectionFilter and keeps the first result.
 * buildResponse wraps that single result, or its absence, into a response and runs on the DATABASE
 * executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.ad.AdvertisingContent;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SelectAdsContentCommand")
public abstract class SelectAdsContentCommand<RESULT extends AdvertisingContent> extends DatabaseCommandBase<SelectAdsContentCommand.Params<RESULT>, RESULT, Integer> {

    private static final Log LOG = Log.getLog(SelectAdsContentCommand.class);

    /**
     * Without an explicit collection filter, an IdentityCollectionFilter for the type is used.
     */
    SelectAdsContentCommand(Context context, Class<RESULT> type, AdsQueryFilter filter) {
        this(context, type, filter, new IdentityCollectionFilter(type));
    }

    SelectAdsContentCommand(Context context, Class<RESULT> type, AdsQueryFilter filter, CollectionFilter<RESULT> collectionFilter) {
        super(context, type, new Params<>(filter, collectionFilter));
    }

    @SuppressWarnings("NullableProblems")
    protected RESULT loadContent(Dao<RESULT, Integer> dao) throws SQLException {
        // The filter receives getDao as a provider, so it can reach other tables when it builds
        // its conditions.
        AdsQueryFilter.DaoProvider daoProvider = this::getDao;
        Where<RESULT, Integer> where = dao.queryBuilder().orderBy("id", true).where();
        getParams().getAdsQueryFilter().applyTo(daoProvider, where);
        List<RESULT> all = where.query();
        for (RESULT content : all) {
            processContent(content);
        }
        Collection<RESULT> result = getParams().getCollectionFilter().filter(all);
        // Returns the first element the collection filter yields, or null if it yields none.
        return result.isEmpty() ? null : result.iterator().next();
    }

    /**
     * Hook run on every loaded row before collection filtering. It is empty here; subclasses
     * override it to adjust content and may write to the database.
     */
    @SuppressWarnings("unused")
    void processContent(RESULT bannersContent) throws SQLException {
    }

    @Override
    public AsyncDbHandler.CommonResponse<RESULT, Integer> buildResponse(Dao<RESULT, Integer> dao) {
        try {
            RESULT bannersContent = loadContent(dao);
            LOG.d("BannersContent : " + bannersContent);
            // No content gives a response with count 0; otherwise the content is returned with
            // count 1.
            if (bannersContent == null) {
                return new AsyncDbHandler.CommonResponse<>(0);
            }
            return new AsyncDbHandler.CommonResponse<>(bannersContent, 1);
        } catch (SQLException | IllegalStateException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }

    /**
     * Holds both filters. equals and hashCode compare them null-safely, so two commands built with
     * equal filters have equal params.
     */
    public static class Params<R> {
        private final AdsQueryFilter adsQueryFilter;
        private final CollectionFilter<R> collectionFilter;

        public Params(AdsQueryFilter adsQueryFilter, CollectionFilter<R> collectionFilter) {
            this.adsQueryFilter = adsQueryFilter;
            this.collectionFilter = collectionFilter;
        }

        CollectionFilter<R> getCollectionFilter() {
            return collectionFilter;
        }

        AdsQueryFilter getAdsQueryFilter() {
            return adsQueryFilter;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Params params = (Params) o;

            if (adsQueryFilter != null ? !adsQueryFilter.equals(params.adsQueryFilter) : params.adsQueryFilter != null) {
                return false;
            }
            return collectionFilter != null ? collectionFilter.equals(params.collectionFilter) : params.collectionFilter == null;

        }

        @Override
        public int hashCode() {
            int result = adsQueryFilter != null ? adsQueryFilter.hashCode() : 0;
            result = 31 * result + (collectionFilter != null ? collectionFilter.hashCode() : 0);
            return result;
        }
    }
}
