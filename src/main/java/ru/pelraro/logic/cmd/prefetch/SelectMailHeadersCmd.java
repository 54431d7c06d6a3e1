/*
 * Base for queries that pick message headers of one account from a window of its newest messages.
 * An inner query takes the id column of the latest limit messages, ordered by _id descending. The
 * outer query keeps only those ids that also pass the subclass filter. Results come back as an
 * unmodifiable list, and the query runs on the DATABASE executor.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SelectMailHeadersCmd")
public abstract class SelectMailHeadersCmd extends DatabaseCommandBase<SelectMailHeadersCmd.Params, MailMessage, Integer> {

    private final static Log log = Log.getLog(SelectMailHeadersCmd.class);

    public SelectMailHeadersCmd(Context context, Params params) {
        super(context, MailMessage.class, params);
    }

    /**
     * Subclasses must leave a complete expression on the given Where, because buildResponse
     * appends and().in(...) to it.
     */
    protected abstract void applyFilter(Where<MailMessage, Integer> where) throws SQLException;

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> buildResponse(Dao<MailMessage, Integer> dao) throws SQLException {
        final List<MailMessage> list = new LinkedList<>();
        try {
            final QueryBuilder<MailMessage, Integer> outerQueryBuilder = dao.queryBuilder();
            final QueryBuilder<MailMessage, Integer> innerQueryBuilder = dao.queryBuilder();
            // The limit is applied before the filter. For example, with limit 20 and only 3 of the
            // newest 20 messages matching, the result has 3 rows, not the 20 newest matching
            // messages.
            innerQueryBuilder.selectColumns("id").limit(getParams().getLimit()).orderBy("_id", false)
                    .where().eq("account", getParams().getAccount());
            Where<MailMessage, Integer> filterWhere = outerQueryBuilder.where();
            applyFilter(filterWhere);
            filterWhere.and().in("id", innerQueryBuilder);
            list.addAll(outerQueryBuilder.query());
        } catch (SQLException | IllegalStateException e) {
            log.d(e.toString());
        }
        return new AsyncDbHandler.CommonResponse<>(Collections.unmodifiableList(list));
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }

    public static class Result {
    }

    public static class Params {
        private final String account;
        private final Long limit;

        public Params(String account, Long limit) {
            this.account = account;
            this.limit = limit;
        }

        public String getAccount() {
            return account;
        }

        public Long getLimit() {
            return limit;
        }

        /**
         * Equality and hash cover account and limit, and each of them may be null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Params)) return false;

            Params params = (Params) o;

            if (account != null ? !account.equals(params.account) : params.account != null)
                return false;
            return limit != null ? limit.equals(params.limit) : params.limit == null;
        }

        @Override
        public int hashCode() {
            int result = account != null ? account.hashCode() : 0;
            result = 31 * result + (limit != null ? limit.hashCode() : 0);
            return result;
        }
    }
}
