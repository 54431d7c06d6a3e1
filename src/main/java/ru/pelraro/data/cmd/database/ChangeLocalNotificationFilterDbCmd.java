/*
 * Params carries the account, the sender and whether that sender is to be muted, and
 * DatabaseCommandBase hands buildResponse the filter DAO on the database executor. The one step
 * always deletes the matching rows first and creates a new row only when muting, so repeated
 * muting through this command leaves one row per account and sender.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Mutes or unmutes the notifications of one sender in an account: muting stores the filter row
 * (once), unmuting deletes it. The response count is the number of rows changed.
 */
public class ChangeLocalNotificationFilterDbCmd
        extends DatabaseCommandBase<ChangeLocalNotificationFilterDbCmd.Params, LocalNotificationFilter, Integer> {

    public ChangeLocalNotificationFilterDbCmd(Context context, Params params) {
        super(context, LocalNotificationFilter.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer> buildResponse(Dao<LocalNotificationFilter, Integer> dao)
            throws SQLException {
        Params params = getParams();
        DeleteBuilder<LocalNotificationFilter, Integer> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().eq(LocalNotificationFilter.COL_NAME_ACCOUNT, params.getAccount())
                .and()
                .eq(LocalNotificationFilter.COL_NAME_SENDER, params.getSender());
        // Deleting before any insert keeps muting idempotent: muting an already muted sender
        // deletes its 1 row and then creates 1 again.
        int deleted = deleteBuilder.delete();
        // Unmuting answers the deleted count: 1 when the sender was muted, 0 when it was not.
        if (!params.isMuted()) {
            return new AsyncDbHandler.CommonResponse<>(deleted);
        }
        // Muting answers what dao.create returns, the rows it inserted, not the deleted count; a
        // failing insert throws SQLException out of buildResponse.
        return new AsyncDbHandler.CommonResponse<>(dao.create(new LocalNotificationFilter(params.getAccount(), params.getSender())));
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executors) {
        return executors.getExecutor("DATABASE");
    }

    public static class Params {
        private final String account;
        private final String sender;
        private final boolean muted;

        public Params(String account, String sender, boolean muted) {
            this.account = account;
            this.sender = sender;
            this.muted = muted;
        }

        public String getAccount() {
            return account;
        }

        public String getSender() {
            return sender;
        }

        public boolean isMuted() {
            return muted;
        }
    }
}
