/*
 * Copies unread and total message counters from the given folder objects onto the matching stored
 * folders. Each source folder is looked up by account name and id. When a stored folder is found,
 * it gets the two counters and is written back with update, so its other columns keep their stored
 * values. Folders with no stored match are skipped, and the response carries the total number of
 * rows updated.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

public class UpdateFoldersCountersCommand extends DatabaseCommandBase<UpdateFoldersCountersCommand.Params, MailBoxFolder, Long> {

    public UpdateFoldersCountersCommand(Context context, Params params) {
        super(context, MailBoxFolder.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Long> buildResponse(Dao<MailBoxFolder, Long> dao) throws SQLException {
        int updatedCounter = 0;

        for (MailBoxFolder sourceFolder : getParams().folders) {
            MailBoxFolder destFolder = dao.queryBuilder().where().eq("account", sourceFolder.getAccountName())
                    .and().eq("_id", sourceFolder.getId()).queryForFirst();
            if (destFolder != null) {
                updatedCounter += copyCountersAndUpdate(sourceFolder, destFolder, dao);
            }
        }
        return new AsyncDbHandler.CommonResponse<>(updatedCounter);
    }

    /**
     * Changes destFolder, not sourceFolder, and returns the row count from update.
     */
    private int copyCountersAndUpdate(MailBoxFolder sourceFolder, MailBoxFolder destFolder, Dao<MailBoxFolder, Long> dao) throws SQLException {
        destFolder.setUnreadCount(sourceFolder.getUnreadMessagesCount());
        destFolder.setMessagesCount(sourceFolder.getMessagesCount());
        return dao.update(destFolder);
    }

    public static class Params {
        private final List<MailBoxFolder> folders;

        public Params(List<MailBoxFolder> folders) {
            this.folders = folders;
        }
    }
}
