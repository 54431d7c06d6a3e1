/*
 * Item decoration that checks on every draw whether the list is near its end, and asks the
 * listener for the first or the next page. It registers itself with the EndlessAdapter as both
 * keep-on-appending listener and footer click listener. A next page is requested only if the item
 * count changed since the last request, or if loadRequested was set. A network reconnect, a resume
 * of appending or a footer click sets loadRequested.
 */
package ru.pelraro.ui.fragments.adapter;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.pelraro.util.network_state.NetworkStateListener;
import ru.pelraro.util.network_state.NetworkStateReceiver;
import ru.pelraro.utils.NetworkUtils;

public class EndlessAdapterLoaderImpl extends RecyclerView.ItemDecoration
        implements EndlessAdapterLoader, EndlessAdapter.KeepOnAppendingListener, View.OnClickListener, NetworkStateListener {

    private final EndlessAdapter<?> adapter;
    private final RecyclerView.Adapter<?> contentAdapter;
    private int itemCountAtRequest = 0;
    private boolean initialLoadStarted = false;
    private final AdapterListener listener;
    private boolean loadRequested = false;
    private boolean isNetworkAvailable;

    public EndlessAdapterLoaderImpl(EndlessAdapter<?> adapter, RecyclerView.Adapter<?> globalListAdapter,
                                    AdapterListener listener) {
        this.adapter = adapter;
        this.contentAdapter = globalListAdapter;
        adapter.setKeepOnAppendingListener(this);
        adapter.setFooterClickListener(this);
        this.listener = listener;
        isNetworkAvailable = NetworkUtils.isNetworkAvailable(adapter.getContext());
    }

    private boolean isNearEnd(int lastVisiblePosition) {
        // Counts positions including the footer; with 50 items, last visible position 40 is near
        // the end.
        return lastVisiblePosition + 10 >= adapter.getItemCount();
    }

    private void resetLoadState() {
        // Snapshots the count so the same count does not trigger another request.
        itemCountAtRequest = adapter.getItemCount();
        loadRequested = false;
    }

    private boolean handleEmptyContent() {
        final boolean contentEmpty = contentAdapter.getItemCount() == 0;
        // Empty content triggers onInitialLoad once, then again only after content has appeared
        // and emptied again.
        if (contentEmpty && !initialLoadStarted) {
            initialLoadStarted = true;
            resetLoadState();
            listener.onInitialLoad();
            return true;
        } else if (!contentEmpty) {
            initialLoadStarted = false;
        }
        return false;
    }

    @Override
    public void checkLoadMore(int lastVisiblePosition) {
        if (!adapter.isKeepOnAppending()) {
            // no more data available, stop pagination
            return;
        }
        if (handleEmptyContent()) {
            return;
        }
        if (lastVisiblePosition >= adapter.getItemCount()) {
            throw new IndexOutOfBoundsException("lastVisiblePosition was: " + lastVisiblePosition + ", but itemCount: " + adapter.getItemCount());
        }

        if (isNearEnd(lastVisiblePosition)) {
            // For example, after a request at count 50, nothing happens while the count stays 50;
            // at 70 a new page is requested.
            if (itemCountAtRequest != adapter.getItemCount() || loadRequested) {
                resetLoadState();
                listener.onLoadMore();
            }
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (state.didStructureChange()) {
            return;
        }
        // The layout manager is cast to LinearLayoutManager without a check.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        checkLoadMore(layoutManager.findLastVisibleItemPosition());
    }

    @Override
    public void onNetworkStateChanged(NetworkStateReceiver.NetworkState state) {
        if (state != NetworkStateReceiver.NetworkState.NONE) {
            // Only a change from no network to some network flags a retry.
            if (!isNetworkAvailable) {
                isNetworkAvailable = true;
                loadRequested = true;
            }
        } else {
            isNetworkAvailable = false;
        }
    }

    @Override
    public void onKeepOnAppendingChanged(boolean keepOnAppending) {
        // Resuming appending permits an immediate request even if the count is unchanged.
        loadRequested = keepOnAppending;
    }

    @Override
    public void onClick(View v) {
        if (isNetworkAvailable) {
            loadRequested = true;
            // The content count equals the footer position while appending, so the check counts as
            // being at the end.
            checkLoadMore(contentAdapter.getItemCount());
        }
    }
}
