/*
 * Lists folders from every account, leaving out drafts, sent, spam, trash and child-trash folders.
 * The result is ordered by the index column, ascending, and the command runs on the database
 * executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.FolderType;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class GetFoldersMultiaccCommand extends DatabaseCommandBase<Void, MailBoxFolder, Integer> {

    public GetFoldersMultiaccCommand(Context context) {
        super(context, MailBoxFolder.class, null);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> buildResponse(Dao<MailBoxFolder, Integer> dao) throws SQLException {
        QueryBuilder<MailBoxFolder, Integer> queryBuilder = dao.queryBuilder();
        Where<MailBoxFolder, Integer> where = queryBuilder.where();

        // The five "type not equal" conditions are combined with AND, so a folder is kept only if
        // its type differs from all five. If building them throws SQLException, the stack trace is
        // printed and the query still runs.
        try {
            where.and(
                    where.ne("type", FolderType.DRAFTS.getType()),
                    where.ne("type", FolderType.SENT.getType()),
                    where.ne("type", FolderType.SPAM.getType()),
                    where.ne("type", FolderType.TRASH.getType()),
                    where.ne("type", FolderType.CHILD_TRASH.getType()));
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        // Sorts ascending by the folder's index column.
        queryBuilder.orderBy("index", true);
        return new AsyncDbHandler.CommonResponse<>(queryBuilder.query());
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executors) {
        return executors.getExecutor("DATABASE");
    }
}
