/*
 * Drives the attachment picker. It checks the read-media permissions, loads gallery thumbnails
 * through the data manager, tracks the items the user checks, and hands the result back through
 * the navigator. The selection lives in selectedItems, keyed by id, and its running totals live in
 * selectionInfo; onSaveState and restoreState carry both through a Bundle, along with the
 * thumbnail list. Loads finish asynchronously in the two static callbacks, which hold the
 * presenter weakly and call back into setThumbnails and rebuildSelection, or into
 * removeThumbnails. onShow registers for gallery changes, which arrive as reloadThumbnails, and
 * onDestroy unregisters.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.my.mail.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import ru.pelraro.filemanager.SelectedFileInfo;
import ru.pelraro.filemanager.loaders.AsyncThumbnailLoader;
import ru.pelraro.filemanager.loaders.ThumbnailLoadCallback;
import ru.pelraro.filemanager.thumbsource.Thumbnail;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.logic.cmd.Observable;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.SimpleCallback;
import ru.pelraro.logic.content.ThumbnailsRange;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FilePickerPresenter.Navigator;
import ru.pelraro.utils.SdkUtils;

public class FilePickerPresenterImpl implements FilePickerPresenter, ThumbnailsChangeObserver {

    private final Navigator navigator;
    private final ThumbnailSource thumbnailSource;
    private final CommonDataManager dataManager;
    /**
     * Gallery change source; the presenter registers itself in onShow and unregisters in
     * onDestroy.
     */
    private final Observable<ThumbnailsChangeObserver> observable;
    private final AsyncThumbnailLoader thumbnailLoader;

    private View view;
    /**
     * Null means nothing is loaded yet: loadThumbnails then does a full load instead of refreshing
     * this list. toggleSelection indexes it directly, so it must be loaded before any toggle.
     */
    @Nullable
    private ArrayList<ThumbnailViewModel> thumbnails;
    private PermissionValidator permissionValidator;
    private final EditStateInfoProvider editStateInfoProvider;

    /**
     * Keyed by thumbnail id; the LinkedHashMap keeps the order of selection, and that order
     * carries into the result intent and the sent file list.
     */
    private LinkedHashMap<Long, ThumbnailViewModel> selectedItems = new LinkedHashMap<>();
    /**
     * Totals shown in the selection bar; toggleSelection, removeThumbnails and rebuildSelection
     * keep them in step with selectedItems.
     */
    private SelectionInfo selectionInfo = new SelectionInfo();

    public FilePickerPresenterImpl(Navigator navigator, ThumbnailSource thumbnailSource,
                                   CommonDataManager dataManager,
                                   Observable<ThumbnailsChangeObserver> observable,
                                   AsyncThumbnailLoader thumbnailLoader, View view, PermissionValidator permissionValidator, EditStateInfoProvider editStateInfoProvider) {
        this.navigator = navigator;
        this.thumbnailSource = thumbnailSource;
        this.dataManager = dataManager;
        this.observable = observable;
        this.thumbnailLoader = thumbnailLoader;
        this.view = view;
        this.permissionValidator = permissionValidator;
        this.editStateInfoProvider = editStateInfoProvider;
    }

    @Override
    public void restoreState(@Nullable Bundle savedInstance) {
        // A null bundle means a fresh start, so the fields keep their empty initial values. The
        // keys must match the ones written in onSaveState.
        if (savedInstance != null) {
            //noinspection unchecked
            selectedItems = (LinkedHashMap<Long, ThumbnailViewModel>) savedInstance.getSerializable("items");
            selectionInfo = (SelectionInfo) savedInstance.getSerializable("select_info");
            thumbnails = savedInstance.getParcelableArrayList("thumbnails");
            // Shown even when the restored selection is empty, unlike updateSelectionView, which
            // hides the bar in that case.
            view.showSelectionInfo(selectionInfo);
        }
    }

    @Override
    public <T extends ImageView> void loadThumbnail(ThumbnailViewModel item, T imageView, int targetWidth, int targetHeight, ThumbnailLoadCallback callback) {
        // The loader works on the Thumbnail interface, so the view model is wrapped in an adapter.
        ThumbnailForLoader thumbnail = new ThumbnailForLoader(item);
        thumbnailLoader.loadThumbnail(thumbnail, imageView, targetWidth, targetHeight, callback, 0L);
    }

    @Override
    public void returnSelection() {
        // Uses the selected items in selection order; createResultIntent picks URIs or file paths
        // depending on the storage model.
        Intent result = createResultIntent(selectedItems.values());
        navigator.finish(result);
    }

    @Override
    public void reloadThumbnails() {
        // Clearing the list makes loadThumbnails take the full-load branch; the selection is kept
        // and later reconciled against the new list in rebuildSelection.
        thumbnails = null;
        loadThumbnails();

    }

    @Override
    public void showEditStateInfo() {
        navigator.openEditStateInfo(editStateInfoProvider.getEditState(), editStateInfoProvider.getMessageType());
    }

    @Override
    public void onPermissionsResult(String[] permissions, int[] grantResults) {
        // On a grant the permission prompt is hidden and loading starts right away.
        if (Permission.isGranted(grantResults)) {
            view.showPermissionRequest(false);
            loadThumbnails();
        } else {
            // The explanation shown depends on how many permissions the read-media set holds: one
            // gets the standard rationale, several get two step-by-step messages.
            Permission[] deniedPermissions = Permission.getReadMediaPermissions().toArray(new Permission[0]);
            if (permissionValidator.needsExplanation(deniedPermissions)) {
                if (deniedPermissions.length == 1) {
                    view.showPermissionRationale(Permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    view.showMessage(R.string.permission_read_media_description);
                    view.showMessage(R.string.permission_read_media_description_steps);
                }
            }
        }
    }

    @Override
    public void openGallery() {
        navigator.openGallery();
    }

    @Override
    public void openFileManager() {
        navigator.openFileManager();
    }

    @Override
    public void sendSelection() {
        ArrayList<SelectedFileInfo> selectedFileInfos = buildSelectedFiles();
        navigator.sendFiles(selectedFileInfos);
    }

    @Override
    public void loadThumbnails() {
        // checkPermissions throws AccessibilityException when access is missing, and the catch
        // shows the permission request instead of loading.
        try {
            Permission[] permissions = Permission.getReadMediaPermissions().toArray(new Permission[0]);
            dataManager.checkPermissions(permissions);
            // A list already exists, so it is shown at once and then refreshed over the range 0 to
            // size; the callback drops any positions the data manager reports as gone.
            if (thumbnails != null) {
                view.showThumbnails(thumbnails);
                ThumbnailsRange range = ThumbnailsRange.forThumbnails(thumbnails)
                        .startAt(0)
                        .endAt(thumbnails.size());

                dataManager.loadThumbnailsForRange(range, new UpdateThumbnailsCallback(this));
            } else {
                // Nothing loaded yet: LoadThumbnailCompleteListener stores the result and
                // reconciles the selection before the list is shown.
                dataManager.loadThumbnails(20, thumbnailSource, new LoadThumbnailCompleteListener(this));
            }
        } catch (AccessibilityException e) {
            view.showPermissionRequest(true);
        }
    }

    @Override
    public void openSettings() {
        navigator.openSettings();
    }

    @Override
    public void clearSelection() {
        // reset() zeroes the item count and the size. The screen is finished with no result
        // anyway.
        selectedItems.clear();
        selectionInfo.reset();
        navigator.finish(null);
    }

    @Override
    public void requestPermissions() {
        Permission[] permissions = Permission.getReadMediaPermissions().toArray(new Permission[0]);
        permissionValidator.requestPermissions(permissions);
    }

    @Override
    public void goBack() {
        navigator.goBack();
    }

    @Override
    public void toggleSelection(int position) {

        // position indexes the current thumbnails list, which must be non-null here.
        ThumbnailViewModel viewModel = thumbnails.get(position);
        // Membership is decided by id, not by object identity, so a reloaded model with the same
        // id counts as selected.
        if (!selectedItems.containsKey(viewModel.getId())) {
            selectionInfo.itemSelected(viewModel);
            selectedItems.put(viewModel.getId(), viewModel);
            viewModel.setChecked(true);
            view.updateItem(position);

            // After a selection, only that one position is rechecked; if it is reported gone,
            // removeThumbnails drops it from both the list and the selection.
            ThumbnailsRange range = ThumbnailsRange.forThumbnails(thumbnails).single(position);
            dataManager.loadThumbnailsForRange(range, new UpdateThumbnailsCallback(this));
        } else {
            selectionInfo.itemDeselected(viewModel);
            selectedItems.remove(viewModel.getId());
            viewModel.setChecked(false);
            view.updateItem(position);
        }

        // Hides the bar once the last item is deselected.
        updateSelectionView();
    }

    @Override
    public void onDestroy() {
        observable.unregisterObserver(this);
    }

    @Override
    public void onSaveState(Bundle outstate) {
        outstate.putSerializable("items", selectedItems);
        outstate.putSerializable("select_info", selectionInfo);
        // thumbnails may be null here; restoreState then restores null, and the next
        // loadThumbnails does a full load.
        outstate.putParcelableArrayList("thumbnails", thumbnails);
    }

    @Override
    public void onShow() {
        observable.startObserving(this);
    }

    /**
     * Positions must be in ascending order, because removal walks them from the end.
     */
    private void removeThumbnails(List<Integer> positions) {
        if (thumbnails == null || positions.size() <= 0) {
            return;
        }

        //need remove from object tail to head, to prevent shift positions
        for (int i = positions.size() - 1; i >= 0; i--) {
            int position = positions.get(i);
            ThumbnailViewModel item = thumbnails.remove(position);
            view.removeItem(position);

            // A removed item that was selected leaves both the map and the totals, so the bar
            // stays consistent with what is still on screen.
            if (selectedItems.containsKey(item.getId())) {
                selectedItems.remove(item.getId());
                selectionInfo.itemDeselected(item);
            }
        }

        // Decided from the totals' count rather than from the map; the two agree as long as every
        // selection change goes through both.
        if (selectionInfo.getTotalItems() > 0) {
            view.showSelectionInfo(selectionInfo);
        } else {
            view.hideSelectionInfo();
        }
    }

    private void setThumbnails(ArrayList<ThumbnailViewModel> thumbnails) {
        this.thumbnails = thumbnails;
    }

    private void updateSelectionView() {
        if (selectedItems.isEmpty()) {
            view.hideSelectionInfo();
        } else {
            view.showSelectionInfo(selectionInfo);
        }
    }

    /**
     * Runs after a full load. It rebuilds the totals from scratch, counting only the selected
     * items still present in the new list and dropping the rest from the map through the iterator,
     * which is the only removal allowed during iteration.
     */
    private void rebuildSelection() {
        selectionInfo = new SelectionInfo();
        Iterator<ThumbnailViewModel> iterator = this.selectedItems.values().iterator();
        while (iterator.hasNext()) {
            ThumbnailViewModel selectedItem = iterator.next();
            // List.contains compares with ThumbnailViewModel.equals, not by id.
            if (containsThumbnail(selectedItem)) {
                selectionInfo.itemSelected(selectedItem);
            } else {
                iterator.remove();
            }
        }
        // Only sets checked flags, never clears them; the freshly loaded models carry the checked
        // state for surviving selections.
        markSelectedThumbnails();
        updateSelectionView();
    }

    private void markSelectedThumbnails() {
        if (thumbnails != null) {
            for (ThumbnailViewModel viewModel : thumbnails) {
                if (selectedItems.containsKey(viewModel.getId())) {
                    viewModel.setChecked(true);
                }
            }
        }
    }

    /**
     * One entry per selected item, in selection order, built from its id, content path, thumbnail
     * URI string and getDateAdded value.
     */
    private ArrayList<SelectedFileInfo> buildSelectedFiles() {
        ArrayList<SelectedFileInfo> selectedFileInfos = new ArrayList<>();
        SelectedFileInfo currentFile;
        Collection<ThumbnailViewModel> values = selectedItems.values();
        for (ThumbnailViewModel item : values) {
            currentFile = new SelectedFileInfo(item.getId(), item.getContentUri().getPath(), item.getThumbnailUri().toString(), item.getDateAdded());
            selectedFileInfos.add(currentFile);

        }
        return selectedFileInfos;
    }

    private Intent createResultIntent(Collection<ThumbnailViewModel> selection) {
        // Both branches put a LinkedHashSet of strings under the same extra, "EXT_FILE_SET"; only
        // the kind of string differs.
        if (SdkUtils.hasScopedStorage()) {
            return createUriIntent(selection);
        } else {
            return createFilePathsIntent(selection);
        }
    }

    /**
     * The callbacks check this before delivering results.
     */
    @Nullable
    private View getView() {
        return view;
    }

    private Intent createFilePathsIntent(Collection<ThumbnailViewModel> selection) {
        Intent result = new Intent();
        LinkedHashSet<String> paths = new LinkedHashSet<>();
        for (ThumbnailViewModel item : selection) {
            String path = item.getContentUri().getPath();
            File file = new File(path);
            // Paths whose file is missing on disk are dropped, so the result can hold fewer
            // entries than the selection; the set also collapses duplicate paths while keeping
            // order.
            if (file.exists()) {
                paths.add(path);
            }
        }
        result.putExtra("EXT_FILE_SET", paths);
        return result;
    }

    private Intent createUriIntent(Collection<ThumbnailViewModel> selection) {
        Intent result = new Intent();
        LinkedHashSet<String> paths = new LinkedHashSet<>();
        for (ThumbnailViewModel item : selection) {
            paths.add(item.getThumbnailUri().toString());
        }
        result.putExtra("EXT_FILE_SET", paths);
        return result;
    }

    private boolean containsThumbnail(ThumbnailViewModel viewModel) {
        return thumbnails != null && thumbnails.contains(viewModel);
    }

    /**
     * Adapts a view model to the loader's Thumbnail interface. The bucket id and the modification
     * date are reported as 0, and the bucket name as null.
     */
    private static class ThumbnailForLoader implements Thumbnail {

        private ThumbnailViewModel viewModel;

        public ThumbnailForLoader(ThumbnailViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Nullable
        @Override
        public PlaybackData getPlaybackData() {
            // LoadThumbnailsCommand stores -1 for items without playback data, so a negative
            // duration yields null playback data here and any value of zero or more yields a
            // duration.
            final long duration = viewModel.getDuration();
            return duration >= 0L ? new PlaybackData() {
                @Override
                public long getDuration() {
                    return duration;
                }
            } : null;
        }

        @Override
        public String getBucketDisplayName() {
            return null;
        }

        @Nullable
        @Override
        public Point getDimensions() {
            return viewModel.getThumbnailSize();
        }

        @Override
        public long getBucketId() {
            return 0;
        }

        @Override
        public long getDateModified() {
            return 0;
        }

        @Override
        public String getContentUri() {
            return viewModel.getThumbnailUri().toString();
        }

        @Override
        public long getId() {
            return viewModel.getId();
        }

        @Override
        public int getOrientation() {
            return viewModel.getRotation();
        }

        @Override
        public long getSize() {
            return viewModel.getDateAdded();
        }

        @Override
        public Uri getSource() {
            return viewModel.getContentUri();
        }
    }

    /**
     * Holds the presenter weakly so a pending load does not keep it alive; if it has been
     * collected, the update is dropped.
     */
    private static class UpdateThumbnailsCallback extends SimpleCallback<DataManager.UpdateThumbnailsListener> {
        private WeakReference<FilePickerPresenterImpl> viewRef;

        UpdateThumbnailsCallback(FilePickerPresenterImpl view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        protected DataManager.UpdateThumbnailsListener createListener() {
            return new DataManager.UpdateThumbnailsListener() {
                @Override
                public void onThumbnailsUpdated(List<Integer> thumbnailsToRemove) {
                    FilePickerPresenterImpl view = viewRef.get();
                    if (view != null && view.getView() != null) {
                        view.removeThumbnails(thumbnailsToRemove);
                    }
                }
            };
        }


    }

    /**
     * Stores the list and rebuilds the selection before showing it, so checked marks and totals
     * are right on the first draw. The view gets an unmodifiable wrapper, while the presenter
     * keeps the mutable list that removeThumbnails edits.
     */
    private static class LoadThumbnailCompleteListener extends SimpleCallback<DataManager.LoadThumbnailsListener> {

        private WeakReference<FilePickerPresenterImpl> presenterRef;

        LoadThumbnailCompleteListener(FilePickerPresenterImpl presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        protected DataManager.LoadThumbnailsListener createListener() {
            return new DataManager.LoadThumbnailsListener() {
                @Override
                public void onThumbnailsLoaded(ArrayList<ThumbnailViewModel> thumbnails) {
                    FilePickerPresenterImpl presenter = presenterRef.get();
                    if (presenter != null && presenter.getView() != null) {
                        presenter.setThumbnails(thumbnails);
                        presenter.rebuildSelection();
                        presenter.getView().showThumbnails(Collections.unmodifiableList(thumbnails));
                    }
                }
            };
        }
    }

}
