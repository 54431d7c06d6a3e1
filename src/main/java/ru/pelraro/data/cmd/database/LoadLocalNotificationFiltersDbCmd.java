/*
 * Asks the DAO for rows whose account and sender columns both equal the params' strings, and
 * returns the row list together with its size so a caller can test the count alone. It runs on the
 * executor the selector gives for DATABASE, and Params only holds the two strings.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Reads the account's local notification filters for one sender; the response holds the rows
 * found and their count (0 when notifications from that sender are not muted).
 */
public class LoadLocalNotificationFiltersDbCmd
        extends DatabaseCommandBase<LoadLocalNotificationFiltersDbCmd.Params, LocalNotificationFilter, Integer> {

    public LoadLocalNotificationFiltersDbCmd(Context context, Params params) {
        super(context, LocalNotificationFilter.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer> buildResponse(Dao<LocalNotificationFilter, Integer> dao)
            throws SQLException {
        List<LocalNotificationFilter> filters = dao.queryBuilder().where()
                .eq(LocalNotificationFilter.COL_NAME_ACCOUNT, getParams().getAccount())
                .and()
                .eq(LocalNotificationFilter.COL_NAME_SENDER, getParams().getSender())
                .query();
        // The size counts every matching row: two stored rows for the same account and sender give
        // 2, so muted means a count above 0, not exactly 1.
        return new AsyncDbHandler.CommonResponse<>(filters, filters.size());
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executors) {
        return executors.getExecutor("DATABASE");
    }

    public static class Params {
        private final String account;
        private final String sender;

        public Params(String account, String sender) {
            this.account = account;
            this.sender = sender;
        }

        public String getAccount() {
            return account;
        }

        public String getSender() {
            return sender;
        }
    }
}
