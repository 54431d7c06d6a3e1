/*
 * Centres a horizontal row of account avatars in a RecyclerView. The first item gets a leading
 * offset and the last item a trailing offset of the same size, and every inner side gets half of
 * the accounts spacing. getItemOffsets recomputes all values from the current item count and
 * measured width for every item, so the fields only cache the last computation. An adapter must be
 * attached, because the item count is read from it.
 */
package ru.pelraro.ui.fragments.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

public class AccountsDecorator extends RecyclerView.ItemDecoration {

    private int edgeOffset = -1;
    private int spacing = -1;
    private int halfSpacing = -1;
    private int lastEdgeOffset = -1;

    private int getItemCount(RecyclerView parent) {
        return parent.getAdapter().getItemCount();
    }

    /**
     * Compares the item count with the overscroll limit and picks the limit size when they are
     * equal, the default size below it and the overscroll size above it.
     */
    private int getAvatarSize(RecyclerView parent) {
        if (getItemCount(parent) == parent.getResources().getInteger(R.integer.account_avatar_overscroll_limit)) {
            return parent.getResources().getDimensionPixelSize(R.dimen.account_avatar_size_limit);
        } else if (getItemCount(parent) < parent.getResources().getInteger(R.integer.account_avatar_overscroll_limit)) {
            return parent.getResources().getDimensionPixelSize(R.dimen.account_avatar_size_default);
        } else if (getItemCount(parent) > parent.getResources().getInteger(R.integer.account_avatar_overscroll_limit)) {
            return parent.getResources().getDimensionPixelSize(R.dimen.account_avatar_size_overscroll);
        }
        return parent.getResources().getDimensionPixelSize(R.dimen.account_avatar_size_default);
    }

    private int getMinItemSize(RecyclerView parent) {
        return parent.getResources().getDimensionPixelSize(R.dimen.account_item_min_size);
    }

    private int getStartEdgeOffset(RecyclerView parent) {
        return edgeOffset;
    }

    private void updateOffsets(RecyclerView parent) {
        spacing = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.accounts_space);
        // The row is count avatars plus count-1 gaps; for example, 3 avatars of 200 px with 20 px
        // spacing give 600 + 40 = 640.
        int accountsWidth = parent.getAdapter().getItemCount() * getAvatarSize(parent) + Math.max(0, parent.getAdapter().getItemCount() - 1) * spacing;
        // Half of the free width goes to each side: a 1000 px list with that 640 px row gives 180,
        // and a row at least as wide as the list gives 0.
        edgeOffset = Math.max(0, parent.getMeasuredWidth() - accountsWidth) / 2;
        // With no free width the edge falls back to the minimum item size; otherwise the computed
        // value stays, since getStartEdgeOffset returns the same field.
        if (edgeOffset == 0) {
            edgeOffset = getMinItemSize(parent);
        } else {
            edgeOffset = getStartEdgeOffset(parent);
        }
        lastEdgeOffset = edgeOffset;
        // Spacing is halved so that two neighbours, each giving half, add up to the full gap; 20
        // px becomes 10 on each inner side.
        spacing /= 2;
        halfSpacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        updateOffsets(parent);
        int viewPosition = parent.getChildAdapterPosition(view);
        boolean firstItem = viewPosition == 0;
        boolean lastItem = viewPosition == parent.getAdapter().getItemCount() - 1;
        // In the example above, the first item gets 180 on the left, the last item gets 180 on the
        // right, and each inner side gets 10.
        outRect.left = firstItem ? edgeOffset : spacing;
        outRect.right = lastItem ? lastEdgeOffset : halfSpacing;
    }
}
