/*
 * Narrows the push-notification query of PushDbCommandBase to the entries for one message id. The
 * query is the base condition plus an equality on message_id. The request executor passed in fixes
 * the statement builder type B and so decides what statement is run.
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

public class GetPushDbCommandByMessageId<B extends StatementBuilder<NewMailPush, String>> extends PushDbCommandBase<GetPushDbCommandByMessageId.Params, B> {

    public GetPushDbCommandByMessageId(Context context, Params params, DatabaseRequestExecutor<NewMailPush, String, B> internals) {
        super(context, params, internals);
    }

    @Override
    protected Where<NewMailPush, String> buildWhere() throws SQLException {
        // The message_id condition is ANDed onto the where clause returned by getBaseWhere.
        return getBaseWhere().and()
                .eq("message_id", getParams().messageId);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executors) {
        return executors.getExecutor("DATABASE");
    }

    /**
     * Adds the message id to the account kept by the base parameters.
     */
    public static class Params extends PushDbCommandBase.Params {
        private final String messageId;

        public Params(String account, String messageId) {
            super(account);
            this.messageId = messageId;
        }
    }
}
