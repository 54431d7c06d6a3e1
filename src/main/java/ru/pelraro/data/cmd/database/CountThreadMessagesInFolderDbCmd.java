/*
 * Counts the messages of one account that belong to one thread and sit in one folder, matching all
 * three columns with AND. It returns the count cast to int. Params carries the three keys and
 * defines value equality and hashing over them.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;

public class CountThreadMessagesInFolderDbCmd extends BaseThreadsAndMailsDbCmd<CountThreadMessagesInFolderDbCmd.Params, MailMessage, String> {

    public CountThreadMessagesInFolderDbCmd(Context context, Params params) {
        super(context, MailMessage.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, String> buildResponse(Dao<MailMessage, String> dao) throws SQLException {
        long count = dao.queryBuilder().where().eq("account", getParams().login)
                .and().eq("mail_thread_id", getParams().threadId)
                .and().eq("mFolder", getParams().folderId).countOf();
        // A thread whose messages lie in other folders counts only those in this folder; with no
        // match the count is zero.
        return new AsyncDbHandler.CommonResponse<>((int) count);
    }

    public static class Params {
        private final String login;
        private final String threadId;
        private final long folderId;

        public Params(String login, String threadId, long folderId) {
            this.login = login;
            this.threadId = threadId;
            this.folderId = folderId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            // The primitive folder comparison runs first. login and threadId must be non-null,
            // because equals and hashCode call their methods directly.
            if (folderId != params.folderId) return false;
            if (!login.equals(params.login)) return false;
            return threadId.equals(params.threadId);

        }

        @Override
        public int hashCode() {
            int result = login.hashCode();
            result = 31 * result + threadId.hashCode();
            // The folder id is folded to int by XORing its high and low 32 bits; for example,
            // folderId 2^32 + 3 gives low bits 3 ^ 1 = 2.
            result = 31 * result + (int) (folderId ^ (folderId >>> 32));
            return result;
        }
    }
}
