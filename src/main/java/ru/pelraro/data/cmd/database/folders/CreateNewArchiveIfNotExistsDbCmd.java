package ru.pelraro.data.cmd.database.folders;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Stores the archive folder the server created, unless the account already has a folder with
 * its id. The count is 1 when the folder is there afterwards.
 */
public class CreateNewArchiveIfNotExistsDbCmd extends DatabaseCommandBase<MailBoxFolder, MailBoxFolder, Integer> {

    public CreateNewArchiveIfNotExistsDbCmd(Context context, MailBoxFolder archive) {
        super(context, MailBoxFolder.class, archive);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> buildResponse(Dao<MailBoxFolder, Integer> dao)
            throws SQLException {
        MailBoxFolder archive = getParams();
        MailBoxFolder stored = dao.queryBuilder().where()
                .eq(MailBoxFolder.COL_NAME_ACCOUNT, archive.getAccountName())
                .and().eq(MailBoxFolder.COL_NAME_ID, archive.getId())
                .queryForFirst();
        if (stored != null) {
            return new AsyncDbHandler.CommonResponse<>(stored, 1);
        }
        return new AsyncDbHandler.CommonResponse<>(archive, dao.create(archive));
    }
}
