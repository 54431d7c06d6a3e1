/*
 * Supplies sender addresses for the contact check from whole threads. One source is the messages
 * of the account in the given folder whose thread id is among the ids. The other is the
 * representations of the thread rows with those ids. Both sources feed one set, so an address seen
 * in several messages or threads is kept once.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;

public class GetEmailsInAddressbookByThreadsIds extends GetEmailsInAddressbookBase<GetEmailsInAddressbookByThreadsIds.Params> {

    public GetEmailsInAddressbookByThreadsIds(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Set<String> selectSenderEmails(Dao<MailMessage, Integer> dao, String... ids) throws SQLException {
        Set<String> emails = new HashSet<>();
        // The folder filter applies only to this message query. The thread query below is limited
        // by account and id, not by folder.
        List<MailMessage> messages = dao.queryBuilder().where()
                .eq("account", getParams().getAccount())
                .and()
                .eq("mFolder", getParams().folderId)
                .and()
                .in("mail_thread_id", ids)
                .query();

        // Threads are matched by their own _id against the same ids used as mail_thread_id for the
        // messages.
        Iterator<MailThread> threads = getDao(MailThread.class).queryBuilder().where()
                .in("_id", ids)
                .and()
                .eq("account", getParams().getAccount())
                .query()
                .iterator();
        while (threads.hasNext()) {
            MailThread thread = threads.next();
            // Each representation of each matched thread contributes its sender through
            // getSenderEmail.
            for (MailThreadRepresentation representation : thread.getMailThreadRepresentations()) {
                emails.add(getSenderEmail(representation));
            }
        }
        for (MailMessage message : messages) {
            emails.add(getSenderEmail(message));
        }
        return emails;
    }

    /**
     * Extends the base parameters with a folder id, which equals and hashCode also cover.
     */
    public static class Params extends GetEmailsInAddressbookBase.Params {

        private final long folderId;

        public Params(String account, long folderId, String... ids) {
            super(account, ids);
            this.folderId = folderId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            Params params = (Params) o;

            return folderId == params.folderId;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            // Folds the 64-bit folder id into an int by XORing its high and low halves, then mixes
            // it with the base hash.
            result = 31 * result + (int) (folderId ^ (folderId >>> 32));
            return result;
        }
    }
}
