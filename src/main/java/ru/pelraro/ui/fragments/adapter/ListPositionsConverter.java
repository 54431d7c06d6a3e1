package ru.pelraro.ui.fragments.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Maps a position of a composite list to the child adapter that shows it and the position in
 * that adapter (AbstractCompositeAdapter).
 */
public interface ListPositionsConverter {

    /**
     * The child adapters changed: positions are computed anew.
     */
    void reset();

    AdapterConvertPositionInfo convertPosition(int position) throws IndexOutOfBoundsException;

    /**
     * Registers the observer on every child adapter, so that a change of any of them reaches it.
     */
    void registerObserver(RecyclerView.AdapterDataObserver observer);

    void unregisterObserver(RecyclerView.AdapterDataObserver observer);
}
