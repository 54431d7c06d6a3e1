/*
 * Narrows a collection of changed folder ids in two queries. The first finds the account's meta
 * threads whose folder id is among the changed ids; the second loads the account's folders whose
 * id is among the ids read from those meta threads. Each query is skipped when its input is empty,
 * giving an empty list. Params copies the ids and defines equality over the ids and the login.
 */
package ru.pelraro.data.cmd.database.metathreads;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Loads the account's folders that stand as meta threads among the given changed folders: a
 * change there also changes the meta thread shown in the inbox. The response lists the folders
 * (none when no changed folder is a meta thread's).
 */
public class LoadMetaThreadFolders extends DatabaseCommandBase<LoadMetaThreadFolders.Params, MailBoxFolder, Integer> {

    public LoadMetaThreadFolders(Context context, Collection<Long> changedFolderIds, String login) {
        super(context, MailBoxFolder.class, new Params(changedFolderIds, login));
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> buildResponse(Dao<MailBoxFolder, Integer> dao) throws SQLException {
        Params params = getParams();
        if (params.folderIds.isEmpty()) {
            return new AsyncDbHandler.CommonResponse<>(Collections.<MailBoxFolder>emptyList());
        }
        Dao<MetaThread, Integer> metaThreadDao = getDao(MetaThread.class);
        Set<Long> metaFolderIds = new HashSet<>();
        for (MetaThread metaThread : metaThreadDao.queryBuilder().where()
                .eq(MetaThread.COL_NAME_ACCOUNT, params.login)
                .and().in(MetaThread.COL_NAME_FOLDER_ID, params.folderIds).query()) {
            // Stored in a set, so several meta threads yielding one id put it into the folder
            // query only once.
            metaFolderIds.add(metaThread.getId());
        }
        if (metaFolderIds.isEmpty()) {
            return new AsyncDbHandler.CommonResponse<>(Collections.<MailBoxFolder>emptyList());
        }
        // The account condition is applied again, so only this login's folders come back.
        List<MailBoxFolder> folders = dao.queryBuilder().where()
                .eq(MailBoxFolder.COL_NAME_ACCOUNT, params.login)
                .and().in(MailBoxFolder.COL_NAME_ID, metaFolderIds).query();
        return new AsyncDbHandler.CommonResponse<>(folders);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // Runs on the executor named DATABASE.
        return selector.getExecutor("DATABASE");
    }

    public static class Params {
        private final List<Long> folderIds;
        private final String login;

        /**
         * Package-private, so code outside this package builds Params only through the command's
         * constructor.
         */
        Params(Collection<Long> folderIds, String login) {
            // Copied: the sync clears its set of changed folders after queuing this command.
            this.folderIds = new ArrayList<>(folderIds);
            this.login = login;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            // List equality depends on order: the same ids in a different order make unequal
            // Params. The login must not be null here or in hashCode.
            return folderIds.equals(params.folderIds) && login.equals(params.login);
        }

        @Override
        public int hashCode() {
            // Combines the same two fields that equals compares, so equal Params hash alike.
            return 31 * folderIds.hashCode() + login.hashCode();
        }
    }
}
