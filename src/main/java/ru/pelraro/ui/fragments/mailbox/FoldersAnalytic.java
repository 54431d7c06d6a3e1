/*
 * Gathers numbers and state from the folder sections adapter, the folder section view, the data
 * manager's folder manager and the ad settings, and sends them to the app analytics for drawer,
 * folder and cleanup events. Each public track method sends one event through the application
 * context. Folder counts are sent as strings capped at "99+".
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityErrorDelegate;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.folder.chooser.FolderSectionView;
import ru.pelraro.ui.fragments.adapter.MyTargetSectionsAdapter;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;

public class FoldersAnalytic {
    private final Context context;
    private final MyTargetSectionsAdapter sectionsAdapter;
    private final FolderSectionView sectionView;
    private final DataManager dataManager;

    private final AccessibilityErrorDelegate errorDelegate;

    public FoldersAnalytic(Context context, MyTargetSectionsAdapter sectionsAdapter, FolderSectionView sectionView, CommonDataManager dataManager, AccessibilityErrorDelegate errorDelegate) {
        this.context = context;
        this.sectionsAdapter = sectionsAdapter;
        this.sectionView = sectionView;
        this.dataManager = dataManager;
        this.errorDelegate = errorDelegate;
    }

    public Context getAppContext() {
        return context.getApplicationContext();
    }

    private int getItemCount() {
        return sectionsAdapter.getCount();
    }

    private String formatCount(Integer number) {
        // Values below 100 are sent as digits, anything larger as "99+". For example, 42 gives
        // "42", and both 100 and 250 give "99+".
        return number < 100 ? String.valueOf(number) : "99+";
    }

    @Nullable
    private String getSelectedFolderName() {
        FoldersManager foldersManager = dataManager.getFoldersManager();
        // Looks up the current folder id through the folder manager, with errors routed to
        // errorDelegate. A folder that is not found yields a null name.
        MailBoxFolder folder = foldersManager.findFolder(new AccessCallBackHolder(errorDelegate, null), foldersManager.getCurrentFolderId());
        return folder != null ? folder.getName() : null;
    }

    private Integer getSectionCount() {
        return sectionView.getFolderCount();
    }

    private boolean isAdEnabled() {
        // Ads count as enabled only when both the user setting and the adman_enable resource flag
        // are true.
        return BaseSettingsActivity.isAdsEnabled(context) && context.getResources().getBoolean(R.bool.adman_enable);
    }

    private void sendDrawerExpanded(Integer count) {
        // Sends the adapter's item count together with the section view's folder count, formatted
        // by formatCount.
        MailAppDependencies.analytics(getAppContext()).sendOnDrawerExpanded(getItemCount(), formatCount(count));
    }

    private void sendDrawerOpened(Integer count) {
        MailAppDependencies.analytics(getAppContext()).sendOnDrawerOpened(getItemCount(), formatCount(count));
    }

    public void trackClearBin() {
        MailAppDependencies.analytics(getAppContext()).onClearBinActionFinished();
    }

    public void trackClearSpam() {
        MailAppDependencies.analytics(getAppContext()).onClearSpamActionFinished();
    }

    public void trackDrawerExpanded() {
        sendDrawerExpanded(getSectionCount());
    }

    public void trackDrawerHeaderClick() {
        MailAppDependencies.analytics(getAppContext()).onDrawerHeaderClick();
    }

    public void trackDrawerOpened() {
        sendDrawerOpened(getSectionCount());
    }

    public void trackFoldersVisible() {
        // Sends, in one event, whether ads are enabled, the selected folder's name (which may be
        // null) and the adapter's item count.
        MailAppDependencies.analytics(getAppContext()).onFoldersBecomeVisible(isAdEnabled(), getSelectedFolderName(), getItemCount());
    }
}
