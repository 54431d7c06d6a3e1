/*
 * Extends the folder check so that, after a batch-status reply arrives, it also queues a merge of
 * the folder's meta threads and possibly a clear of stored mail items. The parent's item handling
 * runs first; then the folder content is looked up by container id. Subclasses supply the per-item
 * key that marks the first and last item of the page.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.cmd.database.ClearMailItemsDbCommand;
import ru.pelraro.data.cmd.database.MergeMetaThreads;
import ru.pelraro.data.cmd.server.BatchSmartStatusCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.RequestMailItemsResult;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.ReferenceTableStateKeeper;

public abstract class CheckNewInFolderWithMetaThreads<T extends Identifier> extends CheckNewInFolder<T> {
    public CheckNewInFolderWithMetaThreads(Context context, LoadMailsParams<Long> params) {
        super(context, params);
    }

    public CheckNewInFolderWithMetaThreads(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
        super(context, params, requestInitiator);
    }

    /**
     * Hands the server's clear flag to updateHelpersState for this account and returns that
     * method's answer, which alone decides whether a clear command is queued.
     */
    private boolean shouldClearItems(boolean shouldClear) {
        return getDataManagerImpl().updateHelpersState(getLoadMailsParams().getAccount(), shouldClear, null);
    }

    /**
     * Casts the shared CommonDataManager singleton, so a ClassCastException follows if the
     * instance for this context is of another type.
     */
    private DefaultDataManagerImpl getDataManagerImpl() {
        return (DefaultDataManagerImpl) CommonDataManager.getInstance(getContext());
    }

    /**
     * Both bounds return null for an empty list; for items [a, b, c] the first key is
     * getItemKey(a) and the last is getItemKey(c).
     */
    private String getFirstItemId(List<T> list) {
        int size = list.size();
        return size > 0 ? getItemKey(list.get(0)) : null;
    }

    private String getLastItemId(List<T> list) {
        int size = list.size();
        return size > 0 ? getItemKey(list.get(size - 1)) : null;
    }

    private ReferenceRepoFactory getReferenceRepoFactory() {
        return ReferenceTableStateKeeper.getInstance(getContext()).getRepoFactory();
    }

    /**
     * Container id 0 marks the root container, the only one whose meta threads are merged.
     */
    private boolean isRootContainer() {
        return getLoadMailsParams().getContainerId() == 0L;
    }

    /**
     * Queues MergeMetaThreads with copies of both lists, the keys of the page's first and last
     * item, and the current offset.
     */
    private void mergeMetaThreads(BatchSmartStatusCommand.Result.FoldersContent folderContent) {
        ArrayList items = new ArrayList<>(folderContent.getMailItems());
        ArrayList metaThread = new ArrayList<>(folderContent.getMetaThreads());
        MergeMetaThreads.Params params = new MergeMetaThreads.Params(metaThread, getLoadMailsParams().getAccount(), getFirstItemId(items), getLastItemId(items), getOffset());
        addCommand(new MergeMetaThreads(getContext(), params, getReferenceRepoFactory()));
    }

    @Override
    void onItemsReceived(RequestMailItemsResult<T, MailBoxFolder> requestCommandResult) {
        // Parent handling runs first, so its commands are added ahead of the meta-thread merge and
        // the clear queued below.
        super.onItemsReceived(requestCommandResult);
        if (requestCommandResult instanceof BatchSmartStatusCommand.Result) {
            BatchSmartStatusCommand.Result result = (BatchSmartStatusCommand.Result) requestCommandResult;
            Map<?, ?> folderContentMap = result.getFolderContents();
            // Folder contents are keyed by container id; a reply with no entry for this container
            // queues nothing extra.
            BatchSmartStatusCommand.Result.FoldersContent folderContent = (BatchSmartStatusCommand.Result.FoldersContent) folderContentMap.get(getLoadMailsParams().getContainerId());
            if (folderContent != null) {
                if (isRootContainer() && hasLimit()) {
                    mergeMetaThreads(folderContent);
                }
                if (shouldClearItems(folderContent.shouldClear())) {
                    addCommand(new ClearMailItemsDbCommand(getContext(), getLoadMailsParams().getAccount(), getReferenceRepoFactory()));
                }
            }
        }
    }

    protected abstract String getItemKey(T item);
}
