/*
 * Sets or clears one mask in the changes column of a folder's thread representations and returns
 * the number of rows updated. The threads are picked by a subquery over MailThread that matches
 * the given _id values within one account. Every representation in the folder whose mail_thread is
 * in that subquery is updated in a single UPDATE. The update can be limited to newsletters only.
 * The new column value is an SQL expression built by BaseThreadsAndMailsDbCmd.applySingleFlag from
 * the mask and the enabled flag.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;

/**
 * Устанавливаем/сбрасываем маску в поле changes для тредов папки
 */

public class UpdateThreadsMaskCommand extends DatabaseCommandBase<UpdateThreadsMaskCommand.Params, MailThread, Integer> {


   /**
    * Immutable description of one mask change; equals and hashCode cover all six fields.
    */
   public static class Params {

        private final String account;
        private final int mask;
        private final List<String> ids;
        private final long folderId;
        private final boolean enabled;
        private final boolean newsletterOnly;

        public Params(String account, int mask, String[] ids, long folderId, boolean enabled, boolean newsletterOnly) {
            this.account = account;
            this.mask = mask;
            // Arrays.asList wraps the array without copying it, so later writes to the caller's
            // array show through ids; a null array throws here.
            this.ids = Arrays.asList(ids);
            this.folderId = folderId;
            this.enabled = enabled;
            this.newsletterOnly = newsletterOnly;
        }

        public String getAccount() {
            return account;
        }

        public long getFolderId() {
            return folderId;
        }

        public List<String> getIds() {
            return ids;
        }

        public int getMask() {
            return mask;
        }

        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Params)) return false;
            Params params = (Params) o;
            return mask == params.mask &&
                    folderId == params.folderId &&
                    enabled == params.enabled &&
                    newsletterOnly == params.newsletterOnly &&
                    Objects.equals(account, params.account) &&
                    Objects.equals(ids, params.ids);
        }

        public boolean isNewsletterOnly() {
            return newsletterOnly;
        }

        @Override
        public int hashCode() {

            return Objects.hash(account, mask, ids, folderId, enabled, newsletterOnly);
        }
    }


    public UpdateThreadsMaskCommand(Context context, Params params) {
        super(context, MailThread.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailThread, Integer> buildResponse(Dao<MailThread, Integer> dao) throws SQLException {
        final int updatedRows = updateMailThreads(dao);

        return new AsyncDbHandler.CommonResponse<>(updatedRows);
    }


    /**
     * Returns an expression, not a value, so the database computes each row's new changes value
     * from its own current one.
     */
    private String buildChangesValue() {
        return BaseThreadsAndMailsDbCmd.applySingleFlag("changes", getParams().getMask(), getParams().isEnabled());
    }

    private int updateMailThreads(Dao<MailThread, Integer> dao) throws SQLException {
        final QueryBuilder<MailThread, Integer> idsQueryBuilder = dao.queryBuilder();
        // Only the id column is selected, so that this query can serve as the single-column
        // operand of the IN below.
        final Where<MailThread, Integer> idsSelector = idsQueryBuilder.selectColumns("id").where();
        idsSelector.in("_id", getParams().getIds()).and();
        idsSelector.eq("account", getParams().getAccount());
        final Dao<MailThreadRepresentation, Long> daoMailThreadRepresentation = getDao(MailThreadRepresentation.class);
        final UpdateBuilder<MailThreadRepresentation, Long> updateBuilder = daoMailThreadRepresentation.updateBuilder();
        final Where<MailThreadRepresentation, Long> updateSelector = updateBuilder.where();
        // Both the folder and the thread subquery must match; rows of the same threads in other
        // folders are left alone.
        Where<MailThreadRepresentation, Long> where = updateSelector.eq("folder_id", getParams().getFolderId())
                .and().in("mail_thread", idsQueryBuilder);
        // This narrows the where chain a third time, so only newsletter representations are
        // updated.
        if (getParams().isNewsletterOnly()) {
            where.and().eq("is_newsletter", true);
        }
        updateBuilder.updateColumnExpression("changes", this.buildChangesValue());
        // The result is 0 when nothing matches, for example when the ids list names no thread of
        // that account.
        return updateBuilder.update();
    }
}
