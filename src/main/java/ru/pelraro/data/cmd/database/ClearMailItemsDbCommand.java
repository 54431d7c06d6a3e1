/*
 * Removes one account's mail data: its messages, thread representations, threads and meta threads,
 * along with the reference records for each entity type. The params string is the account.
 * buildResponse returns the sum of rows deleted from those four tables; reference record deletions
 * are not counted.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailEntityType;
import ru.pelraro.util.ReferenceRepoFactory;

public class ClearMailItemsDbCommand extends DatabaseCommandBase<String, MailMessage, String> {

    private final MailEntityReferenceRepository referenceRepository;

    public ClearMailItemsDbCommand(Context context, String params, ReferenceRepoFactory factory) {
        super(context, MailMessage.class, params);
        referenceRepository = factory.create(getDataSource());
    }

    /**
     * Deletes every row of clazz whose given column equals the account and returns how many rows
     * were deleted.
     */
    private <T> int deleteByAccountColumn(Class<T> clazz, String columnName) throws SQLException {
        final DeleteBuilder<T, ?> query = getDao(clazz).deleteBuilder();
        query.where().eq(columnName, getParams());
        return query.delete();
    }

    /**
     * Representations are matched by the ids of their mail_thread rather than by an account
     * column.
     */
    private int deleteRepresentations(List<String> threads) throws SQLException {
        final DeleteBuilder<MailThreadRepresentation, Object> representations = this.<Dao<MailThreadRepresentation, Object>, MailThreadRepresentation>getDao(MailThreadRepresentation.class).deleteBuilder();
        representations.where().in("mail_thread", threads);
        return representations.delete();
    }

    /**
     * Runs the id-only query as raw SQL and takes the first column of each row, so no MailThread
     * objects are built.
     */
    private List<String> getThreadIds() throws SQLException {
        Dao<MailThread, String> threadsDao = getDao(MailThread.class);
        List<String> mailThreadIds = new ArrayList<>();
        QueryBuilder<MailThread, String> queryBuilder = threadsDao.queryBuilder();
        queryBuilder.selectColumns("id").where().eq("account", getParams());
        GenericRawResults<String[]> results = threadsDao.queryRaw(queryBuilder.prepareStatementString());
        for (String[] result : results.getResults()) {
            mailThreadIds.add(result[0]);
        }
        return mailThreadIds;
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, String> buildResponse(Dao<MailMessage, String> aDao) throws SQLException {
        int rowsAffected = 0;

        // delete messages and thread representations
        rowsAffected += deleteByAccountColumn(MailMessage.class, "account");
        // The thread ids must be read here, before the threads are deleted below. After that, the
        // lookup would find no ids and the representations would stay.
        rowsAffected += deleteRepresentations(getThreadIds());
        referenceRepository.deleteByType(MailEntityType.MESSAGE, getParams());

        // delete threads and meta threads
        rowsAffected += deleteByAccountColumn(MailThread.class, "account");
        referenceRepository.deleteByType(MailEntityType.THREAD, getParams());
        // Meta threads are deleted by their own account column and take no part in the thread id
        // lookup.
        rowsAffected += deleteByAccountColumn(MetaThread.class, "account");
        referenceRepository.deleteByType(MailEntityType.META_THREAD, getParams());

        return new AsyncDbHandler.CommonResponse<>(rowsAffected);
    }

}
