/*
 * Removes deletion records from the local database on the database executor. The constructor packs
 * the login, the optional sender and a copy of the message ids into Params. buildResponse then
 * picks the senders and removes the account's records of those senders in one delete, returning
 * the count.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.karma.DeleteActionEntity;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Once the account is unsubscribed from a sender, its deletions no longer count towards that
 * sender's karma: the account's deletion records of the sender are removed. Without a sender
 * given, the senders are those of the unsubscribed letters' deletion records. The response
 * carries the number of records removed.
 */
public class CleanKarmaAfterUnsubscribeMessageCmd
        extends DatabaseCommandBase<CleanKarmaAfterUnsubscribeMessageCmd.Params, DeleteActionEntity, Integer> {

    public CleanKarmaAfterUnsubscribeMessageCmd(Context context, MailboxContext mailboxContext,
                                                @Nullable String sender, List<String> messageIds) {
        // The login is read from the mailbox context once, here; every query below matches the
        // "account" column against it.
        super(context, DeleteActionEntity.class, new Params(MailboxContextUtil.getLogin(mailboxContext), sender, messageIds));
    }

    @Override
    public AsyncDbHandler.CommonResponse<DeleteActionEntity, Integer> buildResponse(Dao<DeleteActionEntity, Integer> dao)
            throws SQLException {
        Params params = getParams();
        Set<String> senders = new HashSet<>();
        // A given sender wins, and the message ids are then not looked at. For example, sender
        // "a@x" with ids [1, 2] deletes every record of "a@x" for the account, whatever letters
        // those records came from.
        if (params.sender != null) {
            senders.add(params.sender);
        } else if (!params.messageIds.isEmpty()) {
            for (DeleteActionEntity deletion : dao.queryBuilder().where()
                    .eq("account", params.account).and().in("mail", params.messageIds).query()) {
                // The set folds repeats: three records from one sender give one entry.
                senders.add(deletion.getSender());
            }
        }
        // No sender found means nothing to delete, so the response reports 0 without touching the
        // table.
        if (senders.isEmpty()) {
            return new AsyncDbHandler.CommonResponse<>(0);
        }
        DeleteBuilder<DeleteActionEntity, Integer> deleteBuilder = dao.deleteBuilder();
        // Both filters are needed: without the account condition, other accounts' records of the
        // same senders would be removed too.
        deleteBuilder.where().eq("account", params.account).and().in("sender", senders);
        return new AsyncDbHandler.CommonResponse<>(deleteBuilder.delete());
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }

    public static class Params {
        private final String account;
        @Nullable
        private final String sender;
        private final List<String> messageIds;

        Params(String account, @Nullable String sender, List<String> messageIds) {
            this.account = account;
            this.sender = sender;
            // Copying the list keeps later changes to the caller's list out of these params and
            // out of equals and hashCode.
            this.messageIds = new ArrayList<>(messageIds);
        }

        /**
         * Params compare by value over all three fields, and a null sender equals only a null
         * sender. List order matters, so ids [1, 2] and [2, 1] differ.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            return account.equals(params.account) && messageIds.equals(params.messageIds)
                    && (sender == null ? params.sender == null : sender.equals(params.sender));
        }

        @Override
        public int hashCode() {
            int result = account.hashCode();
            result = 31 * result + (sender != null ? sender.hashCode() : 0);
            result = 31 * result + messageIds.hashCode();
            return result;
        }
    }
}
