/*
 * Extends the account folder load with ascending order on a caller-chosen column and an extra
 * condition that "owner" is null, using the query and where hooks of LoadFolders. The command runs
 * on the "DATABASE" executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class LoadOrderedFoldersForFilter extends LoadFolders {

    private final String sortColumn;

    public LoadOrderedFoldersForFilter(Context context, String params, String sortColumn) {
        super(context, params);
        this.sortColumn = sortColumn;
    }

    @Override
    protected QueryBuilder<MailBoxFolder, Integer> customizeQuery(QueryBuilder<MailBoxFolder, Integer> builder) {
        // super is called first, so any ordering added by the parent comes before the sort column.
        return super.customizeQuery(builder).orderBy(sortColumn, true);
    }

    @Override
    protected Where<MailBoxFolder, Integer> customizeWhere(Where<MailBoxFolder, Integer> where) throws SQLException {
        // and() joins this condition to the account condition already in the where, so only the
        // account's folders with a null owner are returned.
        return super.customizeWhere(where).and().isNull("owner");
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
