package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An endless adapter over the whole list (the letters with what is mixed into them), typed by the
 * letters' own adapter: its footer row is the loading view, kept while more letters can be loaded.
 */
public abstract class EndlessWrapperAdapter<T> extends EndlessAdapter<RecyclerView.Adapter<?>> {

    public EndlessWrapperAdapter(Context context, RecyclerView.Adapter<?> adapter) {
        super(context, adapter);
    }

    /** The footer row shown while more letters can be loaded. */
    protected abstract View createLoadingView(ViewGroup parent);

    /** The observer that passes the wrapped adapter's changes on to this adapter. */
    protected abstract AdapterWrapper<RecyclerView.ViewHolder>.WrapperObserver createWrapperObserver();

    @Override
    protected View createPendingView(ViewGroup parent) {
        return createLoadingView(parent);
    }

    @Override
    protected WrapperObserver createObserver() {
        return createWrapperObserver();
    }

    /** Keeps the footer while the list has more letters to load, drops it once it has not. */
    public void checkLoadMore(boolean hasMoreItems) {
        setKeepOnAppending(hasMoreItems);
    }
}
