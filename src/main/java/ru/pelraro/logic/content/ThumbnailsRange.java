package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.ThumbnailViewModel;

/**
 * A part of the file picker's thumbnails to check again: positions from start (inclusive) to end
 * (exclusive) of the list. Made from the list and narrowed with startAt/endAt or single.
 */
public final class ThumbnailsRange {

    private final List<ThumbnailViewModel> viewModels;
    private final int start;
    private final int end;

    private ThumbnailsRange(List<ThumbnailViewModel> viewModels, int start, int end) {
        this.viewModels = viewModels;
        this.start = start;
        this.end = end;
    }

    /** The whole list. */
    @NonNull
    public static ThumbnailsRange forThumbnails(@NonNull List<ThumbnailViewModel> viewModels) {
        return new ThumbnailsRange(viewModels, 0, viewModels.size());
    }

    @NonNull
    public ThumbnailsRange startAt(int start) {
        return new ThumbnailsRange(viewModels, start, end);
    }

    @NonNull
    public ThumbnailsRange endAt(int end) {
        return new ThumbnailsRange(viewModels, start, end);
    }

    /** Only the thumbnail at the position. */
    @NonNull
    public ThumbnailsRange single(int position) {
        return new ThumbnailsRange(viewModels, position, position + 1);
    }

    public List<ThumbnailViewModel> getViewModels() {
        return viewModels;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
