/*
 * Runs the same folder merge as MergeFolders but records each folder the delegate inserts or
 * updates. It returns those folders as the response in place of the normal merge response.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.dao.MailContentProvider;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class MergeFoldersGetChanged extends MergeFolders {

    /**
     * Filled by the anonymous delegate's insert and update callbacks during execution, then read
     * by onExecute.
     */
    private final List<MailBoxFolder> changedFolders = new ArrayList<>();

    public MergeFoldersGetChanged(Context context, Params<MailBoxFolder> params) {
        super(context, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> onExecute(ExecutorSelector executorSelector) {
        // The parent still rethrows a failed merge. On success its response is discarded in favour
        // of the collected folders.
        super.onExecute(executorSelector);
        return new AsyncDbHandler.CommonResponse<>(changedFolders);
    }

    @Override
    protected ContentMerger.ContentMergerDelegate<Long, MailBoxFolder> createDelegate(Dao<MailBoxFolder, Integer> dao) {
        Dao<MailboxProfile, String> accountDao = MailContentProvider.getAccountDao(getContext());
        return new MergeFoldersDelegate(this, dao, accountDao, folderComparator) {
            @Override
            public void insertItem(MailBoxFolder item, int nextIndex) {
                // A folder is added only after the parent insert returns normally, so a failed
                // insert is not reported as changed.
                super.insertItem(item, nextIndex);
                changedFolders.add(item);
            }

            @Override
            public void updateItem(MailBoxFolder item, MailBoxFolder dbItem, int existingItemIndex) {
                super.updateItem(item, dbItem, existingItemIndex);
                changedFolders.add(item);
            }
        };
    }
}
