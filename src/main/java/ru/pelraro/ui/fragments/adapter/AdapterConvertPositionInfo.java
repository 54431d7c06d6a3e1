/*
 * Records where one item sits in a combined list: which inner adapter owns it, its position inside
 * that adapter, and its id. Sorting orders by id alone, while equals and hashCode also compare the
 * adapter index and the relative position. As a result, two entries with the same id compare as 0
 * yet may be unequal.
 */
package ru.pelraro.ui.fragments.adapter;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.Identifier;

public class AdapterConvertPositionInfo<T extends Comparable<T>> implements Identifier<T>, Comparable<AdapterConvertPositionInfo<T>> {
    private T mItemId;
    /**
     * Changes only through the package-private setRelativePosition.
     */
    private int mRelativePosition;
    private final int mAdapterIndex;

    public AdapterConvertPositionInfo(int relativePosition, int adapterIndex, T itemId) {
        mRelativePosition = relativePosition;
        mAdapterIndex = adapterIndex;
        mItemId = itemId;
    }

    @Override
    public int compareTo(@NonNull AdapterConvertPositionInfo<T> elem) {
        return getId().compareTo(elem.getId());
    }

    public int getAdapterIndex() {
        return mAdapterIndex;
    }

    public int getRelativePosition() {
        return mRelativePosition;
    }

    /**
     * This, like setId, changes the hash code, so an instance kept in a hash-based collection must
     * not be updated in place.
     */
    void setRelativePosition(int relativePosition) {
        mRelativePosition = relativePosition;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdapterConvertPositionInfo)) {
            return false;
        }
        AdapterConvertPositionInfo<?> that = (AdapterConvertPositionInfo<?>) o;
        // mItemId must be non-null here and in hashCode, since both dereference it.
        return mAdapterIndex == that.mAdapterIndex &&
                mRelativePosition == that.mRelativePosition &&
                mItemId.equals(that.mItemId);
    }

    @Override
    public T getId() {
        return mItemId;
    }

    @Override
    public int hashCode() {
        int result = mRelativePosition;
        result = 31 * result + mAdapterIndex;
        result = 31 * result + mItemId.hashCode();
        return result;
    }

    @Override
    public void setId(T id) {
        mItemId = id;
    }

    @Override
    public String toString() {
        // Index 0 prints as MSG and 1 as BANNER; any other index prints as UNKNOWN.
        String index = "UNKNOWN";
        switch (mAdapterIndex) {
            case 0:
                index = "MSG";
                break;
            case 1:
                index = "BANNER";
                break;
            default:
                break;
        }

        return "AdapterConvertPositionInfo{" +
                " mItemId=" + mItemId +
                ", mRelativePosition=" + mRelativePosition +
                ", mAdapterIndex=" + index +
                '}';
    }

}
