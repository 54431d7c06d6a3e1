/*
 * Returns the server ids of threads or messages in one folder that have nonzero local changes for
 * the login of the current profile. An IdType pairs an entity class with a raw SQL template. The
 * constructor takes the class for the dao, and buildResponse fills the template with the folder id
 * and the quote-escaped login through String.format. It then runs the query raw and collects the
 * first column of each row, without duplicates, into an array.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.logic.content.MailboxContext;

public class SelectDirtyIdsInFolder<T, ID> extends DatabaseCommandBase<SelectDirtyIdsInFolder.Params<T>, T, ID> {

    public SelectDirtyIdsInFolder(Context context, Params<T> params) {
        super(context, params.getIdType().getEntityClass(), params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<T, ID> buildResponse(Dao<T, ID> dao) throws SQLException {
        String login = getParams().getMailboxContext().getProfile().getLogin();
        // the login is inlined into raw SQL, so its quotes are escaped
        List<String[]> items = dao.queryRaw(String.format(getParams().getIdType().getQuery(),
                getParams().getFolderId(), login == null ? null : login.replace("'", "''"))).getResults();
        // The HashSet drops duplicate ids, so the order of the returned array is not defined.
        Set<String> ids = new HashSet<>();
        // Only the first column of each row is read; for messageIds that is `_id`, and the `id`
        // column is ignored.
        for(String[] item: items) {
            ids.add(item[0]);
        }
        // The array is sized to the set, so toArray fills this same array.
        String[] idArray = new String[ids.size()];
        ids.toArray(idArray);
        return new AsyncDbHandler.CommonResponse<>(idArray);
    }

    public static class Params<T> {
        private final MailboxContext mailboxContext;
        private final long folderId;
        private final IdType<T> idType;

        public Params(MailboxContext mailboxContext, long folderId, IdType<T> idType) {
            this.mailboxContext = mailboxContext;
            this.folderId = folderId;
            this.idType = idType;
        }

        public long getFolderId() {
            return folderId;
        }

        public IdType<T> getIdType() {
            return idType;
        }

        public MailboxContext getMailboxContext() {
            return mailboxContext;
        }
    }

    public static class IdType<T> {

        /**
         * The explicit indexes put the login (%2$s) on the thread row and the folder (%1$s) on the
         * representation row. A thread qualifies when one of its representations in that folder
         * has nonzero changes.
         */
        public static final IdType<MailThread> threadIds = new IdType<>(
                MailThread.class,
                "SELECT `_id` " +
                        "FROM `mail_thread` " +
                        "WHERE " +
                            "(`account` = '%2$s' " +
                            "AND EXISTS (" +
                                "SELECT * " +
                                    "FROM `mail_thread_representation` " +
                                    "WHERE ((`folder_id` = %1$s " +
                                    "AND `changes` <> 0) AND `mail_thread` = mail_thread.id)" +
                                ")" +
                            ")");

        /**
         * The plain %s placeholders take the arguments in order, folder id first and login second,
         * the same order buildResponse passes them in.
         */
        public static final IdType<MailMessage> messageIds = new IdType<>(
                MailMessage.class,
                "SELECT `_id`,`id` " +
                        "FROM `mail_message` " +
                        "WHERE " +
                            "((`mFolder` = %s AND `account` = '%s' ) " +
                            "AND `changes` <> 0 ) ");
        private final Class<T> entityClass;
        private final String query;

        /**
         * The constructor is private, so the two constants above are the only instances.
         */
        private IdType(Class<T> entityClass, String query) {
            this.entityClass = entityClass;
            this.query = query;
        }

        public Class<T> getEntityClass() {
            return entityClass;
        }

        public String getQuery() {
            return query;
        }
    }
}
