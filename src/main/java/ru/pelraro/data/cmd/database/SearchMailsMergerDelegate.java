/*
 * Merger delegate that only inserts searched messages into the local message table. The matching
 * and mapping steps throw UnsupportedOperationException, updates and batch completion do nothing,
 * and both id getters return 0. getRange reports ContentMerger.Range.ENTITY.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.logic.content.DbMergerDelegate;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "SearchMailsMergerDelegate")
public class SearchMailsMergerDelegate extends DbMergerDelegate<String, MailMessage, Integer> {

    private final static Log LOG = Log.getLog(SearchMailsMergerDelegate.class);

    public SearchMailsMergerDelegate(Dao<MailMessage, Integer> dao) {
        super(dao);
    }

    public int getRemoteId(MailMessage item) {
        return 0;
    }

    public int getLocalId(MailMessage element) {
        return 0;
    }

    @Override
    protected PreparedQuery<MailMessage> createQuery(QueryBuilder<MailMessage, Integer> queryBuilder,
                                                    MailMessage remoteMailMessage, MailMessage currentItem, List<MailMessage> remainingItems) throws SQLException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void mapFrom(MailMessage remoteMailMessage, MailMessage localMailMessage) {
        throw new UnsupportedOperationException();
    }

    /**
     * Marks the message as having no content before creating its row, and increments the inherited
     * insertedCount only when create succeeds. A SQLException is logged at verbose level and
     * swallowed, so a failed insert is neither counted nor passed to the caller. The id argument
     * is not used.
     */
    @Override
    public void insertItem(MailMessage element, int id) {
        try {
            element.setHasContent(false);
            getDao().create(element);
            ++insertedCount;
            LOG.v("insertOK " + element + ", element.getId ==" +
                    element.getId() + ",account = " + element.getAccountName());
        } catch (SQLException e) {
            LOG.v("unable to insert " + element + ", element.getId ==" +
                    element.getId() + ",account = " + element.getAccountName(), e);
        }
    }

    /**
     * Existing rows are left unchanged.
     */
    @Override
    public void updateItem(MailMessage element1, MailMessage element2, int remoteId) {

    }

    public void onBatchCompleted(List<MailMessage> processed, int insertedCount) {

    }

    @Override
    public ContentMerger.Range getRange() {
        return ContentMerger.Range.ENTITY;
    }
}
