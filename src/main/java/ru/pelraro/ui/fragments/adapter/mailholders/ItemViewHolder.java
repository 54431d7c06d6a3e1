/*
 * Base holder for mail list rows that stores the position and offset reported through
 * RelativePositionViewHolder callbacks, plus an extra inset set from outside. All three start at 0
 * and keep their last value until the next callback or setter call.
 */
package ru.pelraro.ui.fragments.adapter.mailholders;

import android.view.ViewGroup;

import ru.pelraro.ui.fragments.adapter.RelativePositionViewHolder;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;

public abstract class ItemViewHolder extends QuickActionsAdapter.QaHolder implements RelativePositionViewHolder {

    private int relativePosition = 0;
    private int relativeOffset = 0;
    private int extraInset = 0;

    public ItemViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void onPositionBound(int offset) {
        relativeOffset = offset;
    }

    /**
     * Overwrites the position each time a swipe reports one; getRelativePosition returns the
     * latest value.
     */
    @Override
    public void onPositionSwiped(int position) {
        relativePosition = position;
    }

    public int getExtraInset() {
        return extraInset;
    }

    public int getRelativePosition() {
        return relativePosition;
    }

    public void setExtraInset(int extraInset) {
        this.extraInset = extraInset;
    }
}
