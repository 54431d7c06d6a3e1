/*
 * A command that passes its Integer parameter to the thumbnail source and turns each returned
 * Thumbnail into a ThumbnailViewModel, running on the "COMPUTATION" executor. Dimensions are
 * swapped for 90 and 270 degree rotations, durations are converted to whole seconds with -1
 * marking items without playback data, and each model gets a content URI built from the image or
 * video collection plus the item id.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.ContentUris;
import android.graphics.Point;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.pelraro.filemanager.thumbsource.Thumbnail;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.FileUtils;

public class LoadThumbnailsCommand extends Command<Integer, ArrayList<ThumbnailViewModel>> {

    private final ThumbnailSource thumbnailSource;

    public LoadThumbnailsCommand(Integer params, ThumbnailSource thumbnailSource) {
        super(params);
        this.thumbnailSource = thumbnailSource;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("COMPUTATION");
    }

    @Override
    protected ArrayList<ThumbnailViewModel> onExecute(ExecutorSelector executorSelector) {
        return createViewModels(thumbnailSource.loadThumbnails(getParams()));
    }

    private ArrayList<ThumbnailViewModel> createViewModels(List<Thumbnail> thumbnails) {
        ArrayList<ThumbnailViewModel> viewModels = new ArrayList<>(thumbnails.size());
        for (Thumbnail t : thumbnails) {
            ThumbnailViewModel viewModel;
            Thumbnail.PlaybackData playbackData = t.getPlaybackData();
            int orientation = t.getOrientation();
            // File size is read from the source path; the collection URI is the video one only
            // when playback data exists, otherwise the image one.
            viewModel = new ThumbnailViewModel(t.getId(),
                    t.getSource(),
                    FileUtils.getFileSize(t.getSource().getPath()),
                    swapIfRotated(t.getDimensions(), orientation),
                    playbackData == null? -1 : toDurationSeconds(playbackData.getDuration()),
                    orientation,
                    ContentUris.withAppendedId(
                            playbackData == null?
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                    : MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            t.getId()
                    )
            );
            viewModels.add(viewModel);
        }
        return viewModels;
    }

    /**
     * Swaps the Point in place, changing the object the Thumbnail returned; null passes through
     * unchanged.
     */
    private Point swapIfRotated(@Nullable Point point, int orientation) {
        if (point != null && (orientation == 270 || orientation == 90)) {
            int y = point.x;//swap width & height
            point.x = point.y;
            point.y = y;
        }
        return point;
    }

    /**
     * Durations of 1000 ms or less, including zero and negatives, become 1; longer ones truncate,
     * so 2500 ms becomes 2.
     */
    private long toDurationSeconds(long duration) {
        return duration <= 1000? 1 : TimeUnit.MILLISECONDS.toSeconds(duration);
    }
}
