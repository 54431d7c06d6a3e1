/*
 * Loads one mail thread by its string "_id" and account through LoadEntity. buildQuery supplies
 * the two-condition filter, and the base class returns the first match, or a new empty MailThread
 * when there is none. The command runs on the "DATABASE" executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailThread;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class LoadThread extends LoadEntity<String, MailThread> {

    public LoadThread(Context context, AccountAndIdParams<String> params) {
        super(context, MailThread.class, params);
    }

    @Override
    protected QueryBuilder<MailThread, Integer> buildQuery(Dao<MailThread, Integer> dao) throws SQLException {
        QueryBuilder<MailThread, Integer> queryBuilder = dao.queryBuilder();
        Where<MailThread, Integer> where = queryBuilder.where();
        where.eq("_id", getParams().getId())
                .and()
                .eq("account", getParams().getAccount());
        return queryBuilder;
    }

    @Override
    protected MailThread createEmpty() {
        // The base class returns this when the query finds no row, so the response holds an object
        // rather than null.
        return new MailThread();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
