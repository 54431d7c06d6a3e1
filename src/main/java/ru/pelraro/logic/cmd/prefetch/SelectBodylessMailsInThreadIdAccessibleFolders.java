/*
 * Extends the bodyless thread query so it only matches messages in folders of the params' account
 * whose access_type is 0. The folder ids are read in a separate query and passed as a literal IN
 * list.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;

public class SelectBodylessMailsInThreadIdAccessibleFolders extends SelectBodylessMailsInThread {

    public SelectBodylessMailsInThreadIdAccessibleFolders(Context context, Params params) {
        super(context, params);
    }

    /**
     * Runs on every applyThreadFilter call, so the id list reflects the folders as they are when
     * the query is built.
     */
    private List<Long> accessibleFolderIds() throws SQLException {
        Dao<MailBoxFolder, Integer> foldersDao = getDao(MailBoxFolder.class);
        List<MailBoxFolder> foldersResult = foldersDao.queryBuilder().where().eq("account", getParams().getAccountId())
                .and().eq("access_type", 0).query();
        List<Long> foldersIds = new ArrayList<>();
        for (MailBoxFolder folder : foldersResult) {
            foldersIds.add(folder.getId());
        }
        return foldersIds;
    }

    @Override
    protected void applyThreadFilter(Where<MailMessage, String> where) throws SQLException {
        super.applyThreadFilter(where);
        where.and().in("mFolder", accessibleFolderIds());
    }

}
