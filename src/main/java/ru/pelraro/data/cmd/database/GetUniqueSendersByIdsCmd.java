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

/**
 * Looks up the mails (or thread representations) for one message id and returns the distinct
 * values of their sender field.
 */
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

    @NonNull
    @Override
    protected Set<String> runCommands() throws AuthInterceptor.AuthError {
        // The one letter of the params and the representations of the given threads.
        List<MailItem> mails = (List<MailItem>) executeCommand(new GetMailsAndThreadRepresentaionsByIds(getContext(),
                new GetMailsAndThreadRepresentaionsByIds.Params(getQueryParams().getLogin(),
                        Collections.<Long>emptyList(),
                        Collections.singletonList(String.valueOf(getQueryParams().getMailId())),
                        getQueryParams().getThreadIds()))).getList();

        Set<String> senders = new HashSet<>();
        // A null or empty result yields an immutable empty set, so callers must not add to the
        // returned set in that case.
        if (mails == null || mails.isEmpty()) return Collections.emptySet();

        // Duplicates collapse in the set, so two mails from the same sender give one entry; a null
        // sender is kept as a null element.
        for (MailItem mail : mails) {
            senders.add(mail.getFrom());
        }

        return senders;
    }

    public static class Params {
        private final String login;
        private final long mailId;
        private final List<String> threadIds;
        private final List<String> labelIds;

        public Params(String login, long mailId, List<String> threadIds, List<String> labelIds) {
            this.login = login;
            this.mailId = mailId;
            this.threadIds = threadIds;
            this.labelIds = labelIds;
        }

        public String getLogin() {
            return login;
        }

        public long getMailId() {
            return mailId;
        }

        public List<String> getThreadIds() {
            return threadIds;
        }

        public List<String> getLabelIds() {
            return labelIds;
        }

        /**
         * Equality covers all four fields, so params with the same id but different thread or
         * label lists are distinct.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            return mailId == params.mailId &&
                    Objects.equals(login, params.login) &&
                    Objects.equals(threadIds, params.threadIds) &&
                    Objects.equals(labelIds, params.labelIds);
        }

        @Override
        public int hashCode() {
            return Objects.hash(login, mailId, threadIds, labelIds);
        }
    }
}
