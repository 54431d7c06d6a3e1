/*
 * Callbacks that tell a view holder which adapter position it is bound to and when that position
 * is swiped.
 */
package ru.pelraro.ui.fragments.adapter;

public interface RelativePositionViewHolder {
    void onPositionBound(int position);

    void onPositionSwiped(int position);
}
