/*
 * Loads up to `limit` messages of one thread in an account, ordered by `is_new` descending and
 * then by `_id` descending. buildResponse sets the ordering and the limit first and then lets
 * applyThreadFilter fill the where clause. Because that method is protected, a subclass can change
 * which messages match without touching the ordering or the limit.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;

public class SelectMessagesInThreadDbCmd
        extends BaseThreadsAndMailsDbCmd<SelectMessagesInThreadDbCmd.Params, MailMessage, String> {


    /**
     * Equality and hash cover the account, the thread and the limit; accountId and threadId must
     * be non-null.
     */
    public static class Params {

        private final String accountId;
        private final String threadId;
        private final int limit;

        public Params(String accountId, String threadId, int limit) {
            this.accountId = accountId;
            this.threadId = threadId;
            this.limit = limit;
        }

        public String getAccountId() {
            return accountId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (limit != params.limit) return false;
            if (!accountId.equals(params.accountId)) return false;
            return threadId.equals(params.threadId);
        }

        @Override
        public int hashCode() {
            int result = accountId.hashCode();
            result = 31 * result + threadId.hashCode();
            result = 31 * result + limit;
            return result;
        }
    }

    public SelectMessagesInThreadDbCmd(Context context, Params params) {
        super(context, MailMessage.class, params);
    }

    /**
     * Matches on account and on `mail_thread_id`, the string thread id stored on each message.
     */
    protected void applyThreadFilter(Where<MailMessage, String> where) throws SQLException {
        where.eq("account", getParams().accountId)
                .and()
                .eq("mail_thread_id", getParams().threadId);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, String> buildResponse(Dao<MailMessage, String> dao) throws SQLException {
        // false means descending order, so rows with the higher `is_new` value come first and ties
        // are broken by the higher `_id`. With a limit of 20, a thread of 50 messages yields 20
        // rows. The int limit is widened to long for the query builder.
        QueryBuilder<MailMessage, String> queryBuilder = dao.queryBuilder()
                .orderBy("is_new", false)
                .orderBy("_id", false)
                .limit((long) getParams().limit);
        applyThreadFilter(queryBuilder.where());
        return new AsyncDbHandler.CommonResponse<>(queryBuilder.query());
    }
}
