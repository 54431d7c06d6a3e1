/*
 * Describes one selected media file, with id, path, content URI and size, and can be built from a
 * Thumbnail. Equality and hashing use only the id, so two copies with the same id count as the
 * same file in the selection.
 */
package ru.pelraro.filemanager;

import java.io.Serializable;

import ru.pelraro.filemanager.thumbsource.Thumbnail;

public class SelectedFileInfo implements Serializable {

    private static final long serialVersionUID = 2294934389550709265L;

    private final long mId;
    private final String mFilePath;
    private final String mContentUri;
    private final long mSize;

    public SelectedFileInfo(long id) {
        // Only the id is set here. That is enough for lookups, because equals compares ids alone.
        this(id, "", "", 0);
    }

    public SelectedFileInfo(long id, String filePath, String contentUri, long size) {
        mId = id;
        mFilePath = filePath;
        mContentUri = contentUri;
        mSize = size;
    }

    public static SelectedFileInfo fromThumbnail(Thumbnail thumbnail) {
        return new SelectedFileInfo
                (thumbnail.getId(), thumbnail.getSource().getPath(), thumbnail.getContentUri(), thumbnail.getSize());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SelectedFileInfo that = (SelectedFileInfo) o;
        if (mId != that.mId) return false;
        return true;
    }

    public String getContentUri() {
        return mContentUri;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public long getId() {
        return mId;
    }

    public long getSize() {
        return mSize;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves, for example
        // 0x100000001 gives 1 XOR 1, which is 0. The hash matches equals because both use only the
        // id.
        return (int)(mId ^ (mId >>> 32));
    }
}
