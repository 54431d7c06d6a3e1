/*
 * Saves one advertising content record for the location in the params, either by updating a stored
 * row or by inserting a new one. For location types outside the message-related list,
 * buildResponse looks for a stored row joined to an AdLocation of the same type and updates it. In
 * every other case, and whenever no such row exists, a record built by the subclass's newContent
 * is inserted. The insert and update hooks can be overridden, and the command runs on the
 * "DATABASE" executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingContent;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "UpdatePubNativeResultCommand")
public abstract class UpdatePubNativeResultCommand<T extends AdvertisingContent> extends DatabaseCommandBase<T, T, Long> {
    private static final Log log = Log.getLog(UpdatePubNativeResultCommand.class);
    /**
     * Locations of these types are never looked up, so each call for them inserts a new row.
     */
    private static final List<AdLocation.Type> messageLocationTypes = Arrays.asList(AdLocation.Type.MESSAGE, AdLocation.Type.MESSAGEBELOW, AdLocation.Type.MSG_BODY, AdLocation.Type.FOLDER);

    public UpdatePubNativeResultCommand(Context context, @NonNull T params) {
        super(context, (Class<T>)params.getClass(), params);
    }

    @NonNull
    protected AsyncDbHandler.CommonResponse<T, Long> createContent(Dao<T, Long> helper) throws SQLException {
        final T content = newContent();
        createRecord(helper, content);
        // The count in the response is fixed at 1 and does not come from the return value of
        // create.
        return new AsyncDbHandler.CommonResponse<>(content, 1);
    }

    protected void createRecord(Dao<T, Long> helper, T content) throws SQLException {
            helper.create(content);
    }

    protected abstract T newContent();

    protected void updateRecord(Dao<T, Long> helper, T content) throws SQLException {
            helper.update(content);
    }

    @NonNull
    protected AsyncDbHandler.CommonResponse<T, Long> updateContent(Dao<T, Long> helper, T content) throws SQLException {
        updateRecord(helper, content);
        return new AsyncDbHandler.CommonResponse<>(content, 1);
    }


    @Override
    public AsyncDbHandler.CommonResponse<T, Long> buildResponse(@NonNull Dao<T, Long> adLocationDao) throws SQLException {
        T storedInfo = null;
        // The params must carry a location, since its type is read here without a null check.
        if(!messageLocationTypes.contains(getParams().getLocation().getType())) {
            final Dao<AdLocation, Integer> adLocationIntegerDao = getDao(AdLocation.class);
            QueryBuilder<AdLocation, Integer> adLocationKeyQueryBuilder = adLocationIntegerDao.queryBuilder();

            Where<AdLocation, Integer> adLocationKeyWhere = adLocationKeyQueryBuilder.where();
            adLocationKeyWhere.eq("type", getParams().getLocation().getType());

            QueryBuilder<T, Long> toupdateQueryBuilder = adLocationDao.queryBuilder();
            toupdateQueryBuilder.join(adLocationKeyQueryBuilder);
            // queryForFirst yields null when no row joins to a location of that type, which sends
            // the flow to the insert below; if several rows match, only the first is updated.
            storedInfo = toupdateQueryBuilder.queryForFirst();
        }

        if (storedInfo != null) {
            // The row is passed on as it was read, so any change to its fields has to come from an
            // overriding updateRecord.
            return updateContent(adLocationDao, storedInfo);
        }

        return createContent(adLocationDao);

    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }

}
