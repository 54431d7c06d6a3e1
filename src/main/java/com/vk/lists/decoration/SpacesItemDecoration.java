/*
 * Adds a fixed gap before each item whose layout position is above 0, so space appears only
 * between items. In horizontal mode the gap goes on the right edge when the RecyclerView is
 * right-to-left and on the left edge otherwise. In vertical mode it goes on top. setSpace can
 * change the gap later.
 */
package com.vk.lists.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Usage as recyclerView.addItemDecoration(new SpacesItemDecoration(space)) or
 * recyclerView.addItemDecoration(new SpacesItemDecoration(space, false))
 */

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    protected int space;
    protected final boolean horizontal;

    public SpacesItemDecoration(int space) {
        this.space = space;
        this.horizontal = true;
    }

    public SpacesItemDecoration(int space, boolean horizontal) {
        this.space = space;
        this.horizontal = horizontal;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // RTL per the resolved view direction, or per the configuration if not yet resolved
        final boolean tumbler = parent.isLayoutDirectionResolved()
                ? parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                : parent.getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // Uses layout position, not adapter position. With space 8, the item at position 3 in a
        // right-to-left horizontal list gets outRect.right = 8, while position 0 gets 0.
        int position = parent.getChildLayoutPosition(view);
        if (horizontal) {
            if (position > 0) {
                if (tumbler) {
                    outRect.right = space;
                } else {
                    outRect.left = space;
                }
            } else {
                if (tumbler) {
                    outRect.right = 0;
                } else {
                    outRect.left = 0;
                }
            }

        } else {
            if (position > 0) {
                outRect.top = space;
            } else {
                outRect.top = 0;
            }
        }
    }

    /**
     * The new value applies only when the RecyclerView next asks for item offsets.
     */
    public void setSpace(int space) {
        this.space = space;
    }

}
