package ru.pelraro.data.cmd.database.folders;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Stores the folder unless the account already has a folder of that id. The response holds the
 * stored folder (the existing one when there was one) with a count of 1, or a count of 0 when the
 * folder could not be written.
 */
public class CreateNewFolderIfNotExistsDbCmd extends DatabaseCommandBase<MailBoxFolder, MailBoxFolder, Integer> {

    public CreateNewFolderIfNotExistsDbCmd(Context context, MailBoxFolder folder) {
        super(context, MailBoxFolder.class, folder);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> buildResponse(Dao<MailBoxFolder, Integer> dao)
            throws SQLException {
        MailBoxFolder folder = getParams();
        MailBoxFolder existing = dao.queryBuilder().where()
                .eq(MailBoxFolder.COL_NAME_ACCOUNT, folder.getAccountName())
                .and().eq(MailBoxFolder.COL_NAME_ID, folder.getId())
                .queryForFirst();
        if (existing != null) {
            return new AsyncDbHandler.CommonResponse<>(existing, 1);
        }
        int created = dao.create(folder);
        return new AsyncDbHandler.CommonResponse<>(folder, created);
    }
}
