/*
 * Counts the stored messages of one account in one folder, taking the folder id from the params'
 * item id, and runs on the executor named DATABASE.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;

public class MessagesCountInFolderCommand extends DatabaseCommandBase<AccountAndIDParams, MailMessage, Integer> {

    public MessagesCountInFolderCommand(Context context, AccountAndIDParams params) {
        super(context, MailMessage.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> buildResponse(Dao<MailMessage, Integer> dao) throws SQLException {
        // setCountOf turns the prepared query into a COUNT, so countOf returns the number of
        // matching rows without loading them. intValue narrows that long to the int the response
        // carries.
        Long count = dao.countOf(dao.queryBuilder().setCountOf(true)
                .where().eq("mFolder", getParams().getItemId())
                .and().eq("account", getParams().getAccount())
                .prepare());
        return new AsyncDbHandler.CommonResponse<>(count.intValue());
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }

}
