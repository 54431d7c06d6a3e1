/*
 * Selects the account's messages whose changes bitmask shares any bit with a requested set of
 * change indexes. Params turns the indexes into a ChangesBitmask. buildResponse filters by login,
 * lets subclasses add conditions through applyExtraFilters, then appends a raw bitwise test.
 * Result exposes the matches together with their ids, and the query runs on the DATABASE executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.ChangesBitmask;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "SelectChangedMailsCommand")
public class SelectChangedMailsCommand
        extends DatabaseCommandBase<SelectChangedMailsCommand.Params, MailMessage, Integer> {

    private static final Log LOG = Log.getLog(SelectChangedMailsCommand.class);

    public static class Params extends ServerCommandBaseParams {

        private final ChangesBitmask mBitmask;

        /**
         * Each index in changesIndexes is set to true in the bitmask, which is stored alongside
         * the base account and folder state.
         */
        public Params(@NotNull AccountInfo account, @Nullable FolderState state, final int... changesIndexes) {
            super(account, state);
            ChangesBitmask.Builder builder =
                    new ChangesBitmask.Builder();
            builder.setBits(changesIndexes, true);
            mBitmask = builder.build();
        }

        public ChangesBitmask getBitmask() {
            return mBitmask;
        }
        /**
         * Equality covers the base params and the bitmask, so params that are equal in the base
         * fields but have different bitmasks are unequal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            Params params = (Params) o;

            return mBitmask.equals(params.mBitmask);
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + mBitmask.hashCode();
            return result;
        }

        /**
         * Prints only the bitmask, not the base fields.
         */
        @Override
        public String toString() {
            return "Params{" +
                    "mBitmask=" + mBitmask +
                    '}';
        }
    }

    public static class Result {

        private final List<MailMessage> messages;

        private final List<String> messageIds;

        /**
         * messages is an unmodifiable view of the given list, not a copy. messageIds holds each
         * message's id in the same order.
         */
        public Result(final List<MailMessage> changesMessageIdList) {
            this.messages = Collections.unmodifiableList(changesMessageIdList);

            List<String> ids = new ArrayList<>();

            for (MailMessage mailMessage : this.messages) {
                ids.add(mailMessage.getId());
            }
            this.messageIds = Collections.unmodifiableList(ids);
        }

        public List<String> getMessageIds() {
            return messageIds;
        }

        public List<MailMessage> getMessages() {
            return messages;
        }
    }

    public SelectChangedMailsCommand(Context context,
                                     SelectChangedMailsCommand.Params params) {
        super(context, MailMessage.class, params);
    }

    private String buildChangesWhereClause() {
        // With bits 5 (binary 101) this yields "(changes & 5) != 0", which matches rows where bit
        // 0 or bit 2 of changes is set.
        return String.format("(%s & %d) != 0", "changes",
                getParams().getBitmask().getBits());
    }

    /**
     * Called right after the account condition and before the raw bitmask clause. Conditions added
     * here should be joined with and() so that the clauses chain.
     */
    protected void applyExtraFilters(Where<MailMessage, Integer> qb) throws SQLException {
        // hook for subclasses to narrow the query
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> buildResponse(Dao<MailMessage, Integer> dao)
            throws SQLException {
        List<MailMessage> mailMessageList = new ArrayList<>();
        String changesWhereClause = buildChangesWhereClause();
        QueryBuilder<MailMessage, Integer> queryBuilder = dao.queryBuilder();
        Where<MailMessage, Integer> qb = queryBuilder.where();

        qb.eq("account", getParams().getLogin());
        applyExtraFilters(qb);

        qb.and().raw(changesWhereClause);
        // query() runs the builder that owns qb, so every condition added through qb applies.
        mailMessageList.addAll(queryBuilder.query());

        return new AsyncDbHandler.CommonResponse<>(new SelectChangedMailsCommand.Result(mailMessageList));
    }

    @Override
    @NotNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
