/*
 * Sets horizontal gaps around attachment items in a RecyclerView: the first item's left inset
 * comes from the subclass, every other item gets attachment_spaces on its left, and only the last
 * item gets a right inset, the attachment_first_padding value. With three items: item 0 gets left
 * getFirstItemLeftPadding() and right 0, item 1 left spacing and right 0, item 2 left spacing and
 * right firstPadding.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import org.jetbrains.annotations.NotNull;

public abstract class BaseAttachmentsDecorator extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int firstPadding;
    private final int lastPadding;

    public BaseAttachmentsDecorator(Context context) {
        this.spacing = context.getResources().getDimensionPixelOffset(R.dimen.attachment_spaces);
        this.firstPadding = context.getResources().getDimensionPixelOffset(R.dimen.attachment_first_padding);
        this.lastPadding = 0;
    }

    protected abstract int getFirstItemLeftPadding();

    @Override
    public void getItemOffsets(
            @NotNull Rect outRect,
            @NotNull View view,
            RecyclerView parent,
            @NotNull RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);
        final RecyclerView.Adapter adapter = parent.getAdapter();
        // Without an adapter the item count is unknown, so outRect is left unchanged.
        if (adapter == null) {
            return;
        }
        final boolean isFirst = (position == 0);
        final boolean isLast = (position == adapter.getItemCount() - 1);
        outRect.left = isFirst ? getFirstItemLeftPadding() : spacing;
        outRect.right = isLast ? firstPadding : lastPadding;
    }
}
