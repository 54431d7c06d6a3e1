package ru.pelraro.logic.content.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Loads the aliases (the other addresses a letter may be sent from) stored for the account given
 * as the params; none give an empty list.
 */
public class SelectAliasesCmd extends DatabaseCommandBase<String, Alias, Long> {

    public SelectAliasesCmd(Context context, String login) {
        super(context, Alias.class, login);
    }

    @Override
    public AsyncDbHandler.CommonResponse<Alias, Long> buildResponse(Dao<Alias, Long> dao) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.queryBuilder().where().eq(Alias.COL_NAME_ACCOUNT, getParams()).query());
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executors) {
        return executors.getExecutor("DATABASE");
    }
}
