/*
 * Loads every filter stored for one account, where the account string is the command's own
 * parameter. It runs on the database executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class GetFiltersCommand extends DatabaseCommandBase<String, Filter, Integer> {
    public GetFiltersCommand(Context context, String account) {
        super(context, Filter.class, account);
    }

    @Override
    public AsyncDbHandler.CommonResponse<Filter, Integer> buildResponse(Dao<Filter, Integer> dao) throws SQLException {
        final QueryBuilder<Filter, Integer> queryBuilder = dao.queryBuilder();
        // The parameter is the account itself. An account with no filters yields an empty list.
        queryBuilder.where().eq("account", getParams());
        List<Filter> filters = queryBuilder.query();
        return new AsyncDbHandler.CommonResponse<>(filters);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executors) {
        return executors.getExecutor("DATABASE");
    }
}
