package ru.pelraro.data.cmd.database.folders;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Deletes the account's folder of the given id. The response's count is the number of rows
 * deleted (0 when the account has no such folder).
 */
public class DeleteFolderDbCmd extends DatabaseCommandBase<MailBoxFolder, MailBoxFolder, Integer> {

    public DeleteFolderDbCmd(Context context, MailBoxFolder folder) {
        super(context, MailBoxFolder.class, folder);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> buildResponse(Dao<MailBoxFolder, Integer> dao)
            throws SQLException {
        MailBoxFolder folder = getParams();
        List<MailBoxFolder> stored = dao.queryBuilder().where()
                .eq(MailBoxFolder.COL_NAME_ACCOUNT, folder.getAccountName())
                .and().eq(MailBoxFolder.COL_NAME_ID, folder.getId())
                .query();
        // Deleted as objects, so the folders' cache drops them too.
        return new AsyncDbHandler.CommonResponse<>(folder, dao.delete(stored));
    }
}
