/*
 * Loads the thumbnail list through the activity's support LoaderManager and hands it to a
 * subclass. startLoader, called from onActivityCreated, restarts a ThumbnailsLoader whose id is
 * the hash of the subclass's bucket ids, or 0 when it has none; onCreateLoader restricts the
 * loader to those buckets when the collection is non-empty. On each result, onLoadFinished removes
 * media types the params exclude, deselects files that no longer exist on disk, and passes the
 * list to onThumbnailsLoaded. It then shows the empty view only if nothing is left.
 */
package ru.pelraro.filemanager;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import ru.pelraro.filemanager.loaders.ThumbnailsLoader;
import ru.pelraro.filemanager.thumbsource.Thumbnail;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "GalleryLoaderFragment")
public abstract class GalleryLoaderFragment extends GalleryBaseFragment implements LoaderManager.LoaderCallbacks<List<Thumbnail>> {
    private final Log log = Log.getLog(GalleryLoaderFragment.class);

    @Nullable
    abstract protected Collection<Long> getBucketIds();

    /**
     * Fixed bucket filter for the loader; the ids are copied into an array when it is constructed.
     */
    private static class FixedBucketSelection implements ThumbnailSource.Selection {
        private Long[] bucketIds;

        FixedBucketSelection(@NonNull Collection<Long> bucketIds) {

            this.bucketIds = bucketIds.toArray(new Long[bucketIds.size()]);
        }

        @Override
        public Long[] getBucketIds() {
            return bucketIds;
        }
    }

    private boolean loaded = false;
    @Nullable
    private ThumbnailSource.Selection getSelection() {
        // Задан ли список папок?
        if ((getBucketIds() != null) && !getBucketIds().isEmpty()) {
            return new FixedBucketSelection(getBucketIds());
        } else {
            return null;
        }
    }

    /**
     * Serves as the loader id and is recomputed in onDestroy, so getBucketIds must give an equal
     * collection then as when the loader started.
     */
    private int getBucketKey() {
        return (getBucketIds() == null) ? 0 : getBucketIds().hashCode();
    }

    /**
     * True when the activity is finishing, or when it is not changing configuration and a non-zero
     * bucket key is set. The unfiltered loader with key 0 therefore survives every destroy except
     * the activity finishing.
     */
    private boolean shouldDestroyLoader() {
        return (getActivity().isFinishing()) || ((!getActivity().isChangingConfigurations()) && (getBucketKey() != 0));
    }

    // удаление "потерянных" файлов
    private void removeMissingFiles() {
        if (getActivity() != null) {
            BrowserSelectionInterface onRemoveSelectedImageList = (BrowserSelectionInterface) getActivity();
            List<SelectedFileInfo> newSelectedFileInfos = new ArrayList<>(onRemoveSelectedImageList.getSelectedFiles());
            boolean removed = false;
            for (SelectedFileInfo object : newSelectedFileInfos) {
                File file = new File(object.getFilePath());
                if (!file.exists()) {
                    if (!removed) {
                        removed = true;
                    }
                    onRemoveSelectedImageList.setSelected(object, false);
                }
            }
            if (removed) {
                onRemoveSelectedImageList.onSelectionChanged();
            }
        }
    }

    protected void setEmptyViewVisibility(int visibility) {
        if (getEmptyView() != null) {
            getEmptyView().setVisibility(visibility);
        }
    }

    /**
     * Removes items in place. An item with playback data counts as video and is dropped when
     * params disallow video; any other item is dropped when params disallow images. With no params
     * nothing is removed.
     */
    protected void filterThumbnails(List<Thumbnail> list) {
        if (params != null) {
            Iterator<Thumbnail> i = list.iterator();
            while (i.hasNext()) {
                Thumbnail thumbnail = i.next();
                if (thumbnail.getPlaybackData() != null &&
                        !params.isShowVideo()) { // это видео
                    i.remove();
                } else if (thumbnail.getPlaybackData() == null && !params.isShowImages()) { // это иное изображение
                    i.remove();
                }
            }
        }
    }

    @Nullable
    protected View getEmptyView() {
        return null;
    }

    protected boolean isLoaded() {
        return loaded;
    }

    protected void startLoader() {
        getActivity().getSupportLoaderManager();
        LoaderManager.enableDebugLogging(false);

        // restartLoader discards an existing loader with the same id and starts a new load, so
        // each call produces a fresh result.
        getActivity().getSupportLoaderManager().restartLoader(
                getBucketKey(),
                null,
                this);
    }

    protected void onResetData() {
    }

    @Override
    public void onLoadFinished(Loader<List<Thumbnail>> loader, List<Thumbnail> list) {
        log.d("onLoadFinished: " + loader.getId());
        // здесь фильтруем файлы
        filterThumbnails(list);
        // Computed after filtering, so a list holding only excluded media counts as not loaded and
        // leaves the empty view visible.
        loaded = !list.isEmpty();
        // удалим пропавшие файлы
        removeMissingFiles();

        onThumbnailsLoaded(list);

        setEmptyViewVisibility(loaded ? View.GONE : View.VISIBLE);
    }

    abstract protected void onThumbnailsLoaded(List<Thumbnail> list);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startLoader();
    }

    @Override
    public Loader<List<Thumbnail>> onCreateLoader(int id, Bundle args) {
        return new ThumbnailsLoader(getContext(),
                getThumbnailSource(),
                getSelection());
    }

    @Override
    public void onDestroy() {
        if (shouldDestroyLoader()) {
            getActivity().getSupportLoaderManager().destroyLoader(getBucketKey());
        }
        super.onDestroy();
    }

    @Override
    public void onLoaderReset(Loader<List<Thumbnail>> loader) {
        log.d("onLoadReset: " + loader.getId());
        onResetData();
    }

}
