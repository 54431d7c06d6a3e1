/*
 * Narrows the push-notification query of PushDbCommandBase to the entries of one folder. The query
 * is the base condition plus an equality on folder_id. The request executor passed in fixes the
 * statement builder type B and runs the query on the database executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.push.NewMailPush;

public class GetPushDbCommandInFolder<B extends StatementBuilder<NewMailPush, String>> extends PushDbCommandBase<GetPushDbCommandInFolder.Params, B> {

    public GetPushDbCommandInFolder(Context context, Params baseParams, DatabaseRequestExecutor<NewMailPush, String, B> internals) {
        super(context, baseParams, internals);
    }

    @Override
    protected Where<NewMailPush, String> buildWhere() throws SQLException {
        // The folder_id condition is ANDed onto the where clause returned by getBaseWhere.
        return getBaseWhere().and()
                .eq("folder_id", getParams().folderId);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executors) {
        return executors.getExecutor("DATABASE");
    }

    /**
     * Adds a numeric folder id to the account kept by the base parameters.
     */
    public static class Params extends PushDbCommandBase.Params {

        private final long folderId;

        public Params(String account, long folderId) {
            super(account);
            this.folderId = folderId;
        }
    }

}
