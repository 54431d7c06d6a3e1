/*
 * Deletes image parameter rows whose account is not among the given accounts, running on the
 * CACHE_IO executor and returning the row count the provider reports.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.imageloader.ImageParametersTable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Removes from {@link ru.pelraro.imageloader.ImageParametersTable} all information applied to not present accounts
 */
public class CleanupKeepingImageParamsForAccountsRemain extends Command<List<String>, Integer> {

    private final Context context;

    public CleanupKeepingImageParamsForAccountsRemain(Context context, List<String> aliveAccounts) {
        super(aliveAccounts);
        this.context = context;
    }

    @Nullable
    @Override
    protected Integer onExecute(ExecutorSelector executorSelector) {
        // For ["a","b","c"] the clause is "account not in (?,?,?)" with arguments a, b and c, one
        // placeholder per account.
        String where = buildWhereClause();
        String[] whereArgs = new String[getParams().size()];
        // toArray fills the pre-sized array in list order, so each argument lines up with its
        // placeholder.
        whereArgs = getParams().toArray(whereArgs);
        return ImageParametersTable.getProvider(context).delete(where, whereArgs);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("CACHE_IO");
    }

    @Nullable
    private String buildWhereClause() {
        // An empty list yields a null clause and an empty argument array; what delete does with
        // that is up to the provider.
        if(getParams().size() > 0) {
            StringBuilder builder = new StringBuilder("account not in (?");
            for(int i = 1; i < getParams().size(); i++) {
                builder.append(",").append("?");
            }
            builder.append(")");
            return builder.toString();
        } else {
            return null;
        }
    }

}
