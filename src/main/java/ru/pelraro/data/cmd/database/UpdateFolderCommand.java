/*
 * Writes a whole MailBoxFolder back to its row with an ORMLite update, which matches the row by
 * the object's id, on the executor named DATABASE. The response returns the same folder object
 * with the number of rows updated, which is 0 if no row has that id.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class UpdateFolderCommand extends DatabaseCommandBase<MailBoxFolder, MailBoxFolder, Integer> {

    public UpdateFolderCommand(Context context, MailBoxFolder mailBoxFolder) {
        super(context, MailBoxFolder.class, mailBoxFolder);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> buildResponse(Dao<MailBoxFolder, Integer> dao)
            throws SQLException {
        int result = dao.update(getParams());
        return new AsyncDbHandler.CommonResponse<>(getParams(), result);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }
}
