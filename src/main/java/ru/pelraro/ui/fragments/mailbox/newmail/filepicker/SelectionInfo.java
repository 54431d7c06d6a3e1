/*
 * Running totals for the picker's selection bar: an item count and a long sum built from each
 * item's getDateAdded value. It is Serializable so the presenter can store it in a Bundle.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import java.io.Serializable;

public class SelectionInfo implements Serializable, SelectionInfoViewModel {

    private int mTotalItems;
    private long mTotalSize;

    @Override
    public int getTotalItems() {
        return mTotalItems;
    }

    @Override
    public long getTotalSize() {
        return mTotalSize;
    }

    /**
     * Package-private, so only code in this package changes the totals. There is no lower bound,
     * so calls must pair with earlier selections to keep the count from going negative.
     */
    void itemDeselected(ThumbnailViewModel item) {
        mTotalItems--;
        mTotalSize -= item.getDateAdded();
    }

    void itemSelected(ThumbnailViewModel item) {
        mTotalItems++;
        mTotalSize+= item.getDateAdded();
    }

    void reset() {
        // Both the item count and the size are cleared.
        mTotalItems = 0;
        mTotalSize = 0;
    }

}
