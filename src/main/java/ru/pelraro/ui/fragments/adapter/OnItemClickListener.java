package ru.pelraro.ui.fragments.adapter;

import android.view.View;

/**
 * Told when a row of a list is tapped: the row's item and the tapped view.
 */
public interface OnItemClickListener<T> {
    void onItemClick(T item, View view);
}
