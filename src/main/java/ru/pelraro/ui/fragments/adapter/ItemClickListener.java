package ru.pelraro.ui.fragments.adapter;

/**
 * Receives a click on a list item, given as the item's view holder.
 */
public interface ItemClickListener<T> {
    void onItemClick(T holder);
}
