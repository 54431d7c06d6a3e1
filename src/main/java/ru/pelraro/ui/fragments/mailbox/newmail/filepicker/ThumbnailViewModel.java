/*
 * Holds one media item for the picker's thumbnail strip: content and thumbnail URIs, id, date
 * added, an optional thumbnail size, duration, rotation, and a mutable checked flag. It is
 * Parcelable, so it can travel in a Bundle or Intent. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them. Identity rests on the id alone, so two instances
 * with the same id are equal whatever their selection or URIs.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.graphics.Point;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class ThumbnailViewModel implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an empty array of
     * the requested size.
     */
    public static final Creator<ThumbnailViewModel> CREATOR = new Creator<ThumbnailViewModel>() {
        @Override
        public ThumbnailViewModel createFromParcel(Parcel in) {
            return new ThumbnailViewModel(in);
        }

        @Override
        public ThumbnailViewModel[] newArray(int size) {
            return new ThumbnailViewModel[size];
        }
    };
    private Uri contentUri;
    private long id;
    private long dateAdded;
    @Nullable
    private Point thumbnailSize;
    private long duration;
    private Uri thumbnailUri;
    private int rotation;
    private boolean checked;

    /**
     * Package-private; checked is not a parameter here and starts false.
     */
    ThumbnailViewModel(long id, Uri contentUri, long dateAdded, @Nullable Point thumbnailSize, long duration, int rotation, Uri thumbnailUri) {
        this.id = id;
        this.contentUri = contentUri;
        this.dateAdded = dateAdded;
        this.thumbnailSize = thumbnailSize;
        this.duration = duration;
        this.rotation = rotation;
        this.thumbnailUri = thumbnailUri;
    }

    /**
     * Read order must match writeToParcel field for field; moving or adding a field on only one
     * side shifts every later read. checked comes back from a single byte, where any nonzero value
     * means true.
     */
    protected ThumbnailViewModel(Parcel in) {
        id = in.readLong();
        contentUri = in.readParcelable(Uri.class.getClassLoader());
        dateAdded = in.readLong();
        thumbnailSize = in.readParcelable(Point.class.getClassLoader());
        duration = in.readLong();
        rotation = in.readInt();
        checked = in.readByte() != 0;
        thumbnailUri = in.readParcelable(Uri.class.getClassLoader());
    }

    public Uri getThumbnailUri() {
        return thumbnailUri;
    }

    @Nullable
    public Point getThumbnailSize() {
        return thumbnailSize;
    }

    public long getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeParcelable(contentUri, flags);
        dest.writeLong(dateAdded);
        dest.writeParcelable(thumbnailSize, flags);
        dest.writeLong(duration);
        dest.writeInt(rotation);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeParcelable(thumbnailUri, flags);
    }

    public int getRotation() {
        return rotation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }

        ThumbnailViewModel model = (ThumbnailViewModel) o;

        // Only id is compared, so selection state, URIs and size take no part in equality.
        return id == model.id;

    }

    public long getDuration() {
        return duration;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public Uri getContentUri() {
        return contentUri;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits of the id into the low 32, the same mixing Long.hashCode uses,
        // which keeps it consistent with equals by id.
        return (int) (id ^ (id >>> 32));
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
