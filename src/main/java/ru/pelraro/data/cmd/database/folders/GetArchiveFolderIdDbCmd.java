package ru.pelraro.data.cmd.database.folders;

import android.content.Context;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.FolderType;

/**
 * Finds the archive folder of an account: of the shared mailbox of the owner when one is given,
 * else the account's own one. The response holds the folder with a count of 1, or a count of 0
 * when the account has no archive folder yet.
 */
public class GetArchiveFolderIdDbCmd extends DatabaseCommandBase<String, MailBoxFolder, Integer> {

    @Nullable
    private final String owner;

    public GetArchiveFolderIdDbCmd(Context context, String login, @Nullable String owner) {
        super(context, MailBoxFolder.class, login);
        this.owner = owner;
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> buildResponse(Dao<MailBoxFolder, Integer> dao)
            throws SQLException {
        Where<MailBoxFolder, Integer> where = dao.queryBuilder().where()
                .eq(MailBoxFolder.COL_NAME_ACCOUNT, getParams())
                .and().eq(MailBoxFolder.COL_NAME_TYPE, FolderType.ARCHIVE.getType())
                .and();
        if (owner == null) {
            where.isNull(MailBoxFolder.COL_NAME_OWNER);
        } else {
            where.eq(MailBoxFolder.COL_NAME_OWNER, owner);
        }
        MailBoxFolder folder = where.queryForFirst();
        return folder == null
                ? new AsyncDbHandler.CommonResponse<MailBoxFolder, Integer>(0)
                : new AsyncDbHandler.CommonResponse<>(folder, 1);
    }
}
