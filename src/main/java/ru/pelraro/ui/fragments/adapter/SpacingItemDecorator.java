package ru.pelraro.ui.fragments.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a gap after each item of a flowed list (e.g. the quick reply chips): horizontalOffset to
 * its right, verticalOffset below it.
 */
public class SpacingItemDecorator extends RecyclerView.ItemDecoration {

    private final int horizontalOffset;
    private final int verticalOffset;

    public SpacingItemDecorator(int horizontalOffset, int verticalOffset) {
        this.horizontalOffset = horizontalOffset;
        this.verticalOffset = verticalOffset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, horizontalOffset, verticalOffset);
    }
}
