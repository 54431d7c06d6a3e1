/*
 * Sets the transaction category of one stored mail message, found by its _id, and writes the
 * change back through the DAO. Params carries the category and the id, and its equals and hashCode
 * cover both fields, so two Params with the same pair compare equal.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Objects;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailItemTransactionCategory;

public class ChangeMailCategoryCommand extends DatabaseCommandBase<ChangeMailCategoryCommand.Params, MailMessage, String> {

    public ChangeMailCategoryCommand(Context context, ChangeMailCategoryCommand.Params params) {
        super(context, MailMessage.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, String> buildResponse(Dao<MailMessage, String> aDao) throws SQLException {
        // queryForFirst gives null when no row has this id, and the count then stays 0.
        MailMessage message = aDao.queryBuilder().where().eq("_id", getParams().getId()).queryForFirst();
        int result = 0;
        if (message != null) {
            message.setTransactionCategory(getParams().getCategory());
            // update returns the number of rows changed. The response carries both the message,
            // which may be null, and this count, so a missing message shows up as (null, 0).
            result = aDao.update(message);
        }
        return new AsyncDbHandler.CommonResponse<>(message, result);
    }

    public static class Params {
        private final MailItemTransactionCategory mCategory;
        private final String mId;

        public Params(MailItemTransactionCategory category, String id) {
            mCategory = category;
            mId = id;
        }

        public MailItemTransactionCategory getCategory() {
            return mCategory;
        }

        public String getId() {
            return mId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            // Objects.equals lets a null id match only another null id.
            return mCategory == params.mCategory &&
                    Objects.equals(mId, params.mId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mCategory, mId);
        }
    }
}
