/*
 * Stores advertising URL records, replacing existing rows that have the same url strings. create
 * picks the command through the action type's visitor: the multiple action yields this class, and
 * the one-time action yields InsertAndCleanAdvertisingUrlCommand, which also clears statistics.
 * buildResponse deletes rows whose url is among the given ones, then creates every given record,
 * so repeating it for the same urls does not pile up copies from earlier runs.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;

import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "InsertAdvertisingUrlCommand")
public class InsertAdvertisingUrlCommand extends DatabaseCommandBase<Collection<AdvertisingUrl>, AdvertisingUrl, Integer> {

    private static final Log log = Log.getLog(InsertAdvertisingUrlCommand.class);

    /**
     * Protected. create is the public way in and picks the class by action type.
     */
    protected InsertAdvertisingUrlCommand(Context context, Collection<AdvertisingUrl> advertisingUrls) {
        super(context, AdvertisingUrl.class, advertisingUrls);
    }

    public static InsertAdvertisingUrlCommand create(final Context context, final Collection<AdvertisingUrl> advertisingUrls, AdsStatistic.ActionType type) {
        return type.accept(new CreateInsertCommandVisitor(context, advertisingUrls));
    }

    private static class CreateInsertCommandVisitor implements AdsStatistic.ActionType.Visitor<InsertAdvertisingUrlCommand> {

        private final Context context;
        private final Collection<AdvertisingUrl> collection;

        private CreateInsertCommandVisitor(Context context, Collection<AdvertisingUrl> collection) {
            this.context = context;
            this.collection = collection;
        }

        @Override
        public InsertAdvertisingUrlCommand multipleVisitor() {
            return new InsertAdvertisingUrlCommand(context, collection);
        }

        @Override
        public InsertAdvertisingUrlCommand oneTimeVisitor() {
            return new InsertAndCleanAdvertisingUrlCommand(context, collection);
        }
    }

    private void replaceUrls(Dao<AdvertisingUrl, Integer> dao, Collection<String> urls) throws SQLException {
        DeleteBuilder<AdvertisingUrl, Integer> deleteBuilder = dao.deleteBuilder();
        // Matches on the url string only, so old rows for those urls are removed whatever their
        // other fields hold.
        deleteBuilder.where().in("url", urls);
        deleteBuilder.delete();
        for (AdvertisingUrl url : getParams()) {
            dao.create(url);
        }
    }

    @Override
    public AsyncDbHandler.CommonResponse<AdvertisingUrl, Integer> buildResponse(Dao<AdvertisingUrl, Integer> dao) throws SQLException {
        try {
            replaceUrls(dao, getUrlStrings());
            log.d("AdvertisingUrls : " + Arrays.toString(getParams().toArray()));
            // The count 1 marks success, not the number of rows written. An IllegalStateException
            // becomes an error response, while an SQLException propagates.
            return new AsyncDbHandler.CommonResponse<>(1);
        } catch (IllegalStateException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    /**
     * Lists the url of each params record in collection order. Both the delete here and the
     * subclass's statistics cleanup use it.
     */
    protected Collection<String> getUrlStrings() {
        return CollectionUtils.collect(getParams(), new UrlToString());
    }

    private static class UrlToString implements Transformer<AdvertisingUrl, String> {

        @Override
        public String transform(AdvertisingUrl advertisingUrl) {
            return advertisingUrl.getUrl();
        }
    }
}
