package ru.pelraro.ui.fragments.adapter;

import android.view.View;

/**
 * Told of the two actions on a row of the accounts list: a tap, and the request to copy the
 * row's login.
 */
public interface OnItemClickListenerComposite<T> extends OnItemClickListener<T> {

    void copyLoginToClipboard(T item, View view);
}
