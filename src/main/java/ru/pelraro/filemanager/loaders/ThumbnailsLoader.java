package ru.pelraro.filemanager.loaders;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import java.util.List;

import ru.pelraro.filemanager.thumbsource.Thumbnail;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;

/**
 * Loads the gallery's thumbnails off the main thread: those of the selected buckets, or all of
 * them without a selection. A loaded list is kept and handed again to a new observer; a change of
 * the content loads anew.
 */
public class ThumbnailsLoader extends AsyncTaskLoader<List<Thumbnail>> {

    private final ThumbnailSource source;
    @Nullable
    private final ThumbnailSource.Selection selection;
    private List<Thumbnail> thumbnails;

    public ThumbnailsLoader(Context context, ThumbnailSource source, @Nullable ThumbnailSource.Selection selection) {
        super(context);
        this.source = source;
        this.selection = selection;
    }

    @Override
    public List<Thumbnail> loadInBackground() {
        return selection == null ? source.loadAllThumbnails() : source.loadThumbnailsBySelection(selection);
    }

    @Override
    public void deliverResult(List<Thumbnail> data) {
        thumbnails = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (thumbnails != null) {
            deliverResult(thumbnails);
        }
        if (takeContentChanged() || thumbnails == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        thumbnails = null;
    }
}
