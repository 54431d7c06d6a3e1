/*
 * Reports to analytics each meta folder shown in a folder chooser list, once per session. start
 * clears the remembered ids, turns reporting on and scans the adapter at once. Later calls to
 * reportShownMetaFolders report only meta folder ids not seen since then. reset turns reporting
 * off but keeps the ids until the next start.
 */
package ru.pelraro.ui.folder.chooser;

import android.content.Context;

import java.util.HashSet;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.ui.fragments.adapter.folders.MultiHoldersAdapter;

public class FolderChooserAnalytic {

    private final MultiHoldersAdapter adapter;
    private final Context context;
    /**
     * Ids reported since the last start; an id that appears twice in the adapter, or again after
     * the list changes, is not reported again.
     */
    private final HashSet<Long> shownMetaFolderIds = new HashSet<>();
    private boolean active = false;

    public FolderChooserAnalytic(MultiHoldersAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    public void reset() {
        active = false;
    }

    public void start() {
        shownMetaFolderIds.clear();
        active = true;
        reportShownMetaFolders();
    }

    public void reportShownMetaFolders() {
        if (adapter == null || !active) {
            return;
        }

        // Each meta folder is reported only once per session
        for (int position = 0; position < adapter.getItemCount(); position++) {
            long idFolder = adapter.getItemId(position);
            if (ContextualMailBoxFolder.isMetaFolder(idFolder) && !shownMetaFolderIds.contains(idFolder)) {
                MailAppAnalytics analytics = MailAppDependencies.analytics(context);
                analytics.onMetaThreadFolderShown();
                shownMetaFolderIds.add(idFolder);
            }
        }
    }
}
