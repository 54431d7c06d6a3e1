/*
 * Merges an account's folder list into the MailBoxFolder table. Before the command is built, the
 * folders are sorted with FoldersSorter and each gets its sorted position as its index. The merge
 * itself is done by MergeFoldersDelegate, which compares folders by id.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import ru.pelraro.data.dao.MailContentProvider;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.logic.content.FoldersSorter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.I, logTag = "MergeFolders")
public class MergeFolders extends MergeChunkToDb<MergeChunkToDb.Params<MailBoxFolder>, MailBoxFolder, Integer> {

    private static final Log log = Log.getLog(MergeFolders.class);
    protected static final Comparator<MailBoxFolder> folderComparator = (first, second) -> compareFolders(first, second);

    public MergeFolders(Context context, Params<MailBoxFolder> params) {
        super(context, MailBoxFolder.class, prepareFolders(context, params));
    }

    private static Params<MailBoxFolder> prepareFolders(Context context, Params<MailBoxFolder> params) {
        // Copying the list keeps the caller's list order, but the folder objects are shared, so
        // setIndex also changes the caller's instances.
        List<MailBoxFolder> folders = new ArrayList<>(params.getItems());
        new FoldersSorter().sort(folders);

        // each folder's index follows the sorted order
        for (int i = 0; i < folders.size(); i++) {
            folders.get(i).setIndex(i);
        }

        // Rebuilds Params with the sorted list and every other field unchanged.
        return new Params<>(folders, params.getAccount(), params.isDeleteTopTail(), params.isDeleteBottomTail(), params.getChunkTopMessageId(), params.getChunkBottomMessageId());
    }

    private static int compareFolders(MailBoxFolder first, MailBoxFolder second) {
        // Orders by the difference of the ids cast to int. For example, ids 7 and 3 give 4, so 7
        // sorts after 3.
        return (int) (first.getId() - second.getId());
    }

    @Override
    protected ContentMerger.ContentMergerDelegate<Long, MailBoxFolder> createDelegate(Dao<MailBoxFolder, Integer> dao) {
        // The account dao is fetched from the content provider each time a delegate is created.
        Dao<MailboxProfile, String> accountDao = MailContentProvider.getAccountDao(getContext());
        return new MergeFoldersDelegate(this, dao, accountDao, folderComparator);
    }
}
