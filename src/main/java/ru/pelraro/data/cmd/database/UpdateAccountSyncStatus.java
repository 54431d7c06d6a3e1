/*
 * Sets the settings_synced column of MailboxProfile rows to a single boolean, for every profile
 * whose _id is in a given collection, in one UPDATE. It reports the number of rows changed. Params
 * carries the ids and the flag and compares by both.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.Collection;

import ru.pelraro.data.entities.MailboxProfile;

public class UpdateAccountSyncStatus extends DatabaseCommandBase<UpdateAccountSyncStatus.Params, MailboxProfile, String> {

    public UpdateAccountSyncStatus(Context context, @NonNull Params params) {
        super(context, MailboxProfile.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailboxProfile, String> buildResponse(Dao<MailboxProfile, String> dao) throws SQLException {
        // The SET and WHERE parts are built on one UpdateBuilder. update() runs them together and
        // returns the affected row count, which becomes the response count.
        UpdateBuilder<MailboxProfile, String> updateBuilder = dao.updateBuilder();
        updateBuilder
                .updateColumnValue("settings_synced", getParams().isSynced())
                .where()
                .in("_id", getParams().getIds());
        int updatedRows = updateBuilder.update();
        return new AsyncDbHandler.CommonResponse<>(updatedRows);
    }

    /**
     * Value object for the command. equals and hashCode cover both fields, so two Params with
     * equal id collections and the same flag compare equal; how the collections compare depends on
     * the collection type's own equals.
     */
    public static class Params {
        private final Collection<String> mIds;
        private final boolean mIsSynced;

        public Params(@NonNull Collection<String> ids, boolean isSynced) {
            mIds = ids;
            mIsSynced = isSynced;
        }

        @NonNull
        public Collection<String> getIds() {
            return mIds;
        }

        public boolean isSynced() {
            return mIsSynced;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (mIsSynced != params.mIsSynced) return false;
            return mIds != null ? mIds.equals(params.mIds) : params.mIds == null;
        }

        @Override
        public int hashCode() {
            // Standard 31-multiplier combination: a null id collection contributes 0, and the flag
            // adds 1 when true.
            int result = mIds != null ? mIds.hashCode() : 0;
            result = 31 * result + (mIsSynced ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "mIds=" + mIds +
                    ", mIsSynced=" + mIsSynced +
                    '}';
        }
    }
}
