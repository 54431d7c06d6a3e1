package ru.pelraro.filemanager.thumbsource;

import android.graphics.Point;
import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * A picture or video of the device's media store, with what the gallery shows of it.
 */
public interface Thumbnail {

    long getId();

    Uri getSource();

    String getContentUri();

    long getBucketId();

    String getBucketDisplayName();

    long getDateModified();

    long getSize();

    int getOrientation();

    @Nullable
    Point getDimensions();

    /** Set for videos only. */
    @Nullable
    PlaybackData getPlaybackData();

    interface PlaybackData {
        long getDuration();
    }
}
