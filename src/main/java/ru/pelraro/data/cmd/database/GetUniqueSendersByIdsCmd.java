/*
 * Finds the distinct senders of the mails picked out for one login by a single mail id, a list of
 * mail ids and a list of thread ids. runCommands passes these four values from Params to
 * GetMailsAndThreadRepresentaionsByIds through executeCommand of the composite base. It then takes
 * the resulting MailItem list and folds the getFrom values into a set, so a sender who appears in
 * several mails is returned once.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import ru.pelraro.logic.content.MailItem;
import ru.pelraro.mailbox.cmd.CompositeCommand;
import ru.pelraro.serverapi.AuthInterceptor;

public class GetUniqueSendersByIdsCmd extends CompositeCommand<Set<String>> {

    private final Context context;
    private final Params params;

    public GetUniqueSendersByIdsCmd(Context context, Params params) {
        this.context = context;
        this.params = params;
    }

    private Context getContext() {
        return context;
    }

    private Params getQueryParams() {
        return params;
    }

    /**
     * Runs the nested lookup synchronously inside this command, and an AuthInterceptor.AuthError
     * from it propagates unchanged. The single mailId is wrapped into a one-element list because
     * the lookup takes lists of ids.
     */
    @NonNull
    @Override
    protected Set<String> runCommands() throws AuthInterceptor.AuthError {
        // The representation of the row id, the given letters and the representations of the given threads.
        List<MailItem> mails = executeCommand(new GetMailsAndThreadRepresentaionsByIds(getContext(),
                new GetMailsAndThreadRepresentaionsByIds.Params(getQueryParams().getLogin(),
                        Collections.singletonList(getQueryParams().getMailId()),
                        getQueryParams().getMailIds(),
                        getQueryParams().getThreadIds()))).getList();

        Set<String> senders = new HashSet<>();
        // A null or empty lookup result gives Collections.emptySet(), which is immutable, whereas
        // a non-empty result gives a modifiable HashSet.
        if (mails == null || mails.isEmpty()) return Collections.emptySet();

        for (MailItem mail : mails) {
            // Duplicates collapse here: three mails from the same address add one entry.
            senders.add(mail.getFrom());
        }

        return senders;
    }

    public static class Params {
        private final String login;
        private final long mailId;
        private final List<String> mailIds;
        private final List<String> threadIds;

        public Params(String login, long mailId, List<String> mailIds, List<String> threadIds) {
            this.login = login;
            this.mailId = mailId;
            this.mailIds = mailIds;
            this.threadIds = threadIds;
        }

        public String getLogin() {
            return login;
        }

        public long getMailId() {
            return mailId;
        }

        public List<String> getMailIds() {
            return mailIds;
        }

        public List<String> getThreadIds() {
            return threadIds;
        }

        /**
         * Equality covers all four fields, so params with the same id but different letter or
         * thread lists are distinct.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            return mailId == params.mailId &&
                    Objects.equals(login, params.login) &&
                    Objects.equals(mailIds, params.mailIds) &&
                    Objects.equals(threadIds, params.threadIds);
        }

        /**
         * Hashes the same four fields that equals compares. List hashes follow their contents, so
         * changing a list after a Params is used as a map key changes its hash.
         */
        @Override
        public int hashCode() {
            return Objects.hash(login, mailId, mailIds, threadIds);
        }
    }
}
