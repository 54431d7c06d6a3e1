/*
 * Loads the thread representations of one account that have pending changes, leaving out the
 * drafts, templates, spam and trash folders and folder -1, and keeping only those whose folder
 * still holds messages of that thread. buildResponse joins ORMLite conditions with AND. One
 * condition is an IN subquery of the account's internal thread ids from buildAccountThreadsQuery.
 * Another is a raw EXISTS clause that is prepared once in changedThreadsQuery and gets the escaped
 * account id at query time. The reported count is the size of the returned list.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;

public class SelectChangedThreadsRepresentationsCommand
        extends DatabaseCommandBase<SelectChangedThreadsRepresentationsCommand.Params,
        MailThreadRepresentation, Integer> {

    /**
     * Equality and hash use only accountId, so two commands for the same account compare equal;
     * accountId must be non-null or equals and hashCode throw NullPointerException.
     */
    public static class Params {
        private final String accountId;

        public Params(String accountId) {
            this.accountId = accountId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            return accountId.equals(params.accountId);
        }

        @Override
        public int hashCode() {
            return accountId.hashCode();
        }
    }

    /**
     * Built once when the class loads; the text still holds the {params_acc_id} placeholder, which
     * buildResponse replaces on every call.
     */
    private static final String changedThreadsQuery = buildExistsQuery();

    /**
     * The template names tables and columns by brace placeholders, replaced here with the real
     * names. The clause holds for a representation when the account's messages, grouped by server
     * thread id and folder, have a group in the representation's folder whose thread id matches
     * the `_id` of the thread row that the representation points to by internal id.
     */
    private static String buildExistsQuery() {
        return ("exists (" +
                "select *" +
                "     from (" +
                "      select {messages_thread_id}, {messages_folder_id}, count(*) as msg_count " +
                "      from {messages_table} " +
                "      where {messages_table}.{messages_acc_id} = '{params_acc_id}'" +
                "      group by {messages_thread_id}, {messages_folder_id}" +
                "    ) as s1 " +
                "    where s1.msg_count > 0 " +
                "    and s1.{messages_folder_id} = {reprs_table}.{reprs_folder_id} " +
                "    and exists (" +
                "      select {threads_bd_id} " +
                "      from {threads_table}" +
                "      where {threads_table}.{threads_bd_id} = {reprs_table}.{reprs_thread_id} " +
                "     and {threads_table}.{threads_server_id} = s1.{messages_thread_id} " +
                "     and {threads_table}.{threads_acc_id} = '{params_acc_id}'" +
                "    )" +
                ")")
                .replace("{messages_table}", "mail_message")
                .replace("{messages_thread_id}", "mail_thread_id")
                .replace("{messages_folder_id}", "mFolder")
                .replace("{messages_acc_id}", "account")
                .replace("{threads_table}", "mail_thread")
                .replace("{threads_bd_id}", "id")
                .replace("{threads_server_id}", "_id")
                .replace("{threads_acc_id}", "account")
                .replace("{reprs_table}", "mail_thread_representation")
                .replace("{reprs_folder_id}", "folder_id")
                .replace("{reprs_thread_id}", "mail_thread");
    }

    public SelectChangedThreadsRepresentationsCommand(Context context, Params params) {
        super(context, MailThreadRepresentation.class, params);
    }

    /**
     * Selects the internal `id` of every thread of the account; used with IN on `mail_thread`, it
     * keeps only representations whose thread belongs to this account.
     */
    private QueryBuilder<MailThread, String> buildAccountThreadsQuery() throws SQLException {
        QueryBuilder<MailThread, String> threadInternalIds = this.<Dao<MailThread, String>, MailThread>getDao(MailThread.class).queryBuilder();
        threadInternalIds.selectColumns("id").where().eq("account", getParams().accountId);
        return threadInternalIds;
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> buildResponse(
            Dao<MailThreadRepresentation, Integer> dao) throws SQLException {
        QueryBuilder<MailThreadRepresentation, Integer> builder = dao.queryBuilder();
        // Every condition is joined with AND, and `changes <> 0` accepts any nonzero change value;
        // trashFolderId() is called anew on each run rather than held as a constant.
        List<MailThreadRepresentation> representations = builder.where()
                .ne("changes", 0)
                .and()
                .ne("folder_id", MailBoxFolder.FOLDER_ID_DRAFTS)
                .and()
                .ne("folder_id", MailBoxFolder.FOLDER_ID_TEMPLATES)
                .and()
                .ne("folder_id", MailBoxFolder.FOLDER_ID_SPAM)
                .and()
                .ne("folder_id", MailBoxFolder.trashFolderId())
                .and()
                .ne("folder_id", -1L)
                .and()
                .in("mail_thread", buildAccountThreadsQuery())
                .and()
                // the account id is inlined into raw SQL, so its quotes are escaped
                .raw(changedThreadsQuery.replace("{params_acc_id}", getParams().accountId.replace("'", "''")))
                .query();
        // The list size is reported as the total, and the third argument is null.
        return new AsyncDbHandler.CommonResponse<>(representations, representations.size(), null);
    }
}
