/*
 * Runs the push-notification query of PushDbCommandBase with only its base condition, built from
 * the account-only base parameters. The request executor passed in fixes the statement builder
 * type B, and the command runs on the database executor.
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

public class GetPushDbCommandInProfile<B extends StatementBuilder<NewMailPush, String>> extends PushDbCommandBase<PushDbCommandBase.Params, B> {

    public GetPushDbCommandInProfile(Context context, Params baseParams, DatabaseRequestExecutor<NewMailPush, String, B> internals) {
        super(context, baseParams, internals);
    }

    @Override
    protected Where<NewMailPush, String> buildWhere() throws SQLException {
        // No extra condition is added, so the where clause built by getBaseWhere is used
        // unchanged.
        return getBaseWhere();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executors) {
        return executors.getExecutor("DATABASE");
    }
}
