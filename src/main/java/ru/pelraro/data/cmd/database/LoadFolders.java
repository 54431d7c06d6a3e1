/*
 * Loads all folders of the account given as the command's string params and returns them as an
 * unmodifiable list. Two hooks, customizeQuery and customizeWhere, let subclasses add ordering and
 * extra conditions. customizeQuery sees the builder before the account filter is added, and
 * customizeWhere sees the where after it. The command runs on the "DATABASE" executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "LoadFolders")
public class LoadFolders extends DatabaseCommandBase<String, MailBoxFolder, Integer> {

    private static final Log log = Log.getLog(LoadFolders.class);

    /**
     * Called before where() is opened, so ordering belongs here; the default returns the builder
     * unchanged.
     */
    protected QueryBuilder<MailBoxFolder, Integer> customizeQuery(QueryBuilder<MailBoxFolder, Integer> builder) {
        return builder;
    }

    /**
     * The where passed in already holds the account condition, so an override joins further
     * conditions with and(); the default adds nothing.
     */
    protected Where<MailBoxFolder, Integer> customizeWhere(Where<MailBoxFolder, Integer> where) throws SQLException {
        return where;
    }

    public LoadFolders(Context context, String params) {
        super(context, MailBoxFolder.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> buildResponse(Dao<MailBoxFolder, Integer> dao) throws SQLException {
        QueryBuilder<MailBoxFolder, Integer> queryBuilder = customizeQuery(dao.queryBuilder());
        final Where<MailBoxFolder, Integer> where = queryBuilder.where();
        where.eq("account", getParams());
        // The wrapper stops callers from modifying the list; an empty result still gives an empty
        // list.
        List<MailBoxFolder> queryResult = Collections.unmodifiableList(customizeWhere(where).query());
        log.d("Loaded " + queryResult.size() + " folders from db");
        return new AsyncDbHandler.CommonResponse<>(queryResult);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
