/*
 * Passes every adapter call through to a wrapped RecyclerView adapter and relays its change
 * notifications as its own, so the wrapper can take the adapter's place in a list. The constructor
 * creates the observer and registers it on the wrapped adapter, where it stays until
 * detachObserver is called. Item changes are forwarded with their positions, but insertions, moves
 * and removals become a full data-set change.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class AdapterWrapper<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private final RecyclerView.Adapter<T> wrapped;
    private final WrapperObserver observer;

    public AdapterWrapper(RecyclerView.Adapter<T> adapter) {
        wrapped = adapter;
        // createObserver runs while the constructor is still executing, so an override runs before
        // the subclass's field initializers and must not depend on them.
        observer = createObserver();
        adapter.registerAdapterDataObserver(observer);
    }

    protected RecyclerView.Adapter<T> getWrappedAdapter() {
        return wrapped;
    }

    protected WrapperObserver createObserver() {
        return new WrapperObserver();
    }

    /**
     * Until this is called, the wrapped adapter keeps a reference to the observer and through it
     * to this wrapper.
     */
    public void detachObserver() {
        wrapped.unregisterAdapterDataObserver(observer);
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    /**
     * The base hook runs first, then the wrapped adapter's; detaching follows the same order.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        wrapped.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        wrapped.onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        wrapped.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull T holder) {
        wrapped.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull T holder) {
        wrapped.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull T holder) {
        wrapped.onViewRecycled(holder);
    }

    /**
     * Relays the wrapped adapter's notifications to this wrapper's own observers, that is, to the
     * RecyclerView showing the wrapper.
     */
    public class WrapperObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            AdapterWrapper.this.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            AdapterWrapper.this.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Structural changes are sent as a full refresh, so the list rebinds everything
            // instead of animating the single change.
            AdapterWrapper.this.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            AdapterWrapper.this.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            AdapterWrapper.this.notifyDataSetChanged();
        }
    }

}
