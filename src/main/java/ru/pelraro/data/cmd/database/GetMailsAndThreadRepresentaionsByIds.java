/*
 * DatabaseCommandBase hands buildResponse the letters' DAO, and the thread representation and
 * thread DAOs are fetched beside it through getDao. Each of the three id lists in Params drives
 * one query, run only when that list is not empty. accountThreads supplies the subquery that keeps
 * representations to the account's threads. The lists must be non-null, since each is tested with
 * isEmpty.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.MailItem;

/**
 * Selects list items of one account by their ids: the letters by their ids, the thread
 * representations by their own (row) ids and by the ids of their threads. The letters come
 * first in the list.
 */
public class GetMailsAndThreadRepresentaionsByIds
        extends DatabaseCommandBase<GetMailsAndThreadRepresentaionsByIds.Params, MailItem, Integer> {

    /**
     * The double cast lets the MailMessage class pass as Class<MailItem>, so the DAO given to
     * buildResponse is the letters' DAO typed by MailItem.
     */
    @SuppressWarnings("unchecked")
    public GetMailsAndThreadRepresentaionsByIds(Context context, Params params) {
        // The command runs on the letters' table; the representations are read beside it.
        super(context, (Class<MailItem>) (Class<?>) MailMessage.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailItem, Integer> buildResponse(Dao<MailItem, Integer> dao) throws SQLException {
        List<MailItem> items = new ArrayList<>();
        String login = getParams().getLogin();
        // An empty list skips its query, and the groups are appended in order: letters,
        // representations by row id, then representations by thread id. An item matched by two
        // lists is added twice, and the count is the list's size, e.g. 2 letters and 1
        // representation give 3.
        if (!getParams().getMessageIds().isEmpty()) {
            items.addAll(dao.queryBuilder().where()
                    .eq(MailMessage.COL_NAME_ACCOUNT, login)
                    .and()
                    .in(MailMessage._ID, getParams().getMessageIds())
                    .query());
        }
        Dao<MailThreadRepresentation, Integer> representations = getDao(MailThreadRepresentation.class);
        if (!getParams().getIds().isEmpty()) {
            // Representation row ids alone do not name an account, so the IN subquery keeps only
            // those whose thread column holds an id from the account's threads.
            items.addAll(representations.queryBuilder().where()
                    .in(MailThreadRepresentation._ID, getParams().getIds())
                    .and()
                    .in(MailThreadRepresentation.COL_NAME_MAIL_THREAD, accountThreads(login))
                    .query());
        }
        if (!getParams().getMessageThreadIds().isEmpty()) {
            Dao<MailThread, String> threadDao = getDao(MailThread.class);
            QueryBuilder<MailThread, String> threads = threadDao.queryBuilder();
            // The threads are narrowed to the account and the given ids, and only their id column
            // is selected, so the builder can serve as the IN subquery on the representations'
            // thread column.
            threads.selectColumns("id").where()
                    .eq(MailThread.COL_NAME_ACCOUNT, login)
                    .and()
                    .in(MailThread._ID, getParams().getMessageThreadIds());
            items.addAll(representations.queryBuilder().where()
                    .in(MailThreadRepresentation.COL_NAME_MAIL_THREAD, threads)
                    .query());
        }
        return new AsyncDbHandler.CommonResponse<>(items, items.size());
    }

    /**
     * The row ids of the account's threads, which the representations point at.
     */
    private QueryBuilder<MailThread, String> accountThreads(String login) throws SQLException {
        Dao<MailThread, String> threadDao = getDao(MailThread.class);
        QueryBuilder<MailThread, String> threads = threadDao.queryBuilder();
        threads.selectColumns("id").where().eq(MailThread.COL_NAME_ACCOUNT, login);
        return threads;
    }

    public static class Params {
        private final String login;
        private final List<Long> ids;
        private final List<String> messageIds;
        private final List<String> messageThreadIds;

        /**
         * @param ids              row ids of thread representations
         * @param messageIds       ids of letters
         * @param messageThreadIds ids of threads whose representations are wanted
         */
        public Params(String login, List<Long> ids, List<String> messageIds, List<String> messageThreadIds) {
            this.login = login;
            this.ids = ids;
            this.messageIds = messageIds;
            this.messageThreadIds = messageThreadIds;
        }

        public String getLogin() {
            return login;
        }

        public List<Long> getIds() {
            return ids;
        }

        public List<String> getMessageIds() {
            return messageIds;
        }

        public List<String> getMessageThreadIds() {
            return messageThreadIds;
        }

        /**
         * Params compare and hash by all four fields; the lists compare by content, in order,
         * through List.equals.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            return Objects.equals(login, params.login)
                    && Objects.equals(ids, params.ids)
                    && Objects.equals(messageIds, params.messageIds)
                    && Objects.equals(messageThreadIds, params.messageThreadIds);
        }

        @Override
        public int hashCode() {
            return Objects.hash(login, ids, messageIds, messageThreadIds);
        }
    }
}
