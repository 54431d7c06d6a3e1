/*
 * Pagination trigger driven by the last visible position, with callbacks for the first load and
 * for each further page.
 */
package ru.pelraro.ui.fragments.adapter;

public interface EndlessAdapterLoader {
    void checkLoadMore(int lastVisiblePosition);

    interface AdapterListener {
        void onInitialLoad();

        void onLoadMore();
    }
}
