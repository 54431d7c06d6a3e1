/*
 * Wraps a mail list adapter in an endless list with a footer slot of view type 0. The footer shows
 * either a progress indicator or a retry panel. The footer stays while the base class keeps
 * appending or while an error flag is set, and setError sends the matching change, insert or
 * remove notification. The footer's look is redone on every bind and every attach to the window,
 * so a lost network connection shows up when the footer comes back into view.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.NetworkUtils;

/**
 * Can load indefinitely (while there is data for example)
 */
@LogConfig(logLevel = Level.V, logTag = "EndlessRegularAdapter")
public class EndlessRegularAdapter<T extends BaseMailMessagesAdapter<?>> extends EndlessWrapperAdapter<T> {
    private static final Log logger = Log.getLog(EndlessRegularAdapter.class);

    /**
     * When true, the footer is kept and shows the retry panel even after the base class stops
     * appending.
     */
    private boolean isError;
    /**
     * The typed mail adapter returned by getAdapter; the display adapter given to super may be a
     * wrapper around it.
     */
    private final T adapter;

    public EndlessRegularAdapter(Context context, RecyclerView.Adapter<?> adapter, T mailAdapter) {
        super(context, adapter);
        this.adapter = mailAdapter;
    }

    private boolean isLargeFont(Context context) {
        // Any font scale above 1.0 counts as large.
        return context.getResources().getConfiguration().fontScale > 1;
    }

    private void bindPendingHolder(EndlessAdapter.PendingHolder holder) {
        Context context = holder.itemView.getContext();
        // The repeat text forwards clicks to the base class's footer click listener.
        holder.getRepeatText().setOnClickListener(getFooterClickListener());

        // Under a large font both texts are set to 10sp; sp still scales with the user's font
        // setting, so this lowers the base size rather than fixing a pixel size.
        if (isLargeFont(context)) {
            holder.getRepeatText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            holder.getTitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }

        // An error or no network shows the retry panel; otherwise only the progress indicator is
        // shown.
        if (shouldShowError()) {
            showLoadingState(holder);
        } else {
            showNoMoreState(holder);
        }
    }

    private void unbindPendingHolder(EndlessAdapter.PendingHolder holder) {
        holder.clearProgressAnimation();
    }

    private boolean shouldShowError() {
        // Network state is read on each call, so the same isError value can give a different
        // footer after reconnecting.
        return isError || !NetworkUtils.isNetworkAvailable(getContext());
    }

    private void showNoMoreState(EndlessAdapter.PendingHolder holder) {
        // getColor returns a resolved color value, not a resource id.
        int colorId = ContextCompat.getColor(getContext(), android.R.color.transparent);
        holder.getRootView().setBackgroundColor(colorId);
        holder.getPullToRefreshImage().setVisibility(View.GONE);
        holder.getTitle().setVisibility(View.GONE);
        holder.getRepeatText().setVisibility(View.GONE);

        holder.showProgress();
    }

    private void showLoadingState(EndlessAdapter.PendingHolder holder) {
        int colorId = ContextCompat.getColor(getContext(), R.color.bg_secondary);
        holder.getRootView().setBackgroundColor(colorId);
        holder.getPullToRefreshImage().setVisibility(View.VISIBLE);
        holder.getTitle().setVisibility(View.VISIBLE);
        holder.getRepeatText().setVisibility(View.VISIBLE);

        // Progress is hidden while the retry panel is visible, so the two footer states never
        // overlap.
        holder.hideProgress();
    }

    @Override
    protected AdapterWrapper<RecyclerView.ViewHolder>.WrapperObserver createWrapperObserver() {
        return new AdapterWrapper.WrapperObserver();
    }

    @Override
    protected View createLoadingView(ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.additional_loading_layout, parent, false);
    }

    @Override
    protected boolean isKeepOnAppending() {
        // The error flag keeps the footer even when the base class has nothing more to load.
        return isError || super.isKeepOnAppending();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 0 marks the footer holder; every other type is handled by the base class.
        int itemViewTypePending = 0;
        if (holder.getItemViewType() == itemViewTypePending) {
            bindPendingHolder((EndlessAdapter.PendingHolder) holder);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemViewTypePending) {
        return super.onCreateViewHolder(parent, itemViewTypePending);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        int itemViewTypePending = 0;
        // Rebinding on attach refreshes the footer when it scrolls back in, since network state
        // may have changed since the last bind.
        if (holder.getItemViewType() == itemViewTypePending) {
            bindPendingHolder((EndlessAdapter.PendingHolder) holder);
        } else {
            super.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        int itemViewTypePending = 0;
        // Detaching the footer stops its progress animation.
        if (holder.getItemViewType() == itemViewTypePending) {
            unbindPendingHolder((EndlessAdapter.PendingHolder) holder);
        } else {
            super.onViewDetachedFromWindow(holder);
        }
    }

    public void logItemState() {
        logger.d("size " + getItemCount());
        for (int i = 0; i < getItemCount(); i++) {
            logger.d(" Type: " + getItemViewType(i));
        }
    }

    public T getAdapter() {
        return adapter;
    }

    /**
     * Reports only the base appending flag, ignoring isError; setError uses it to tell whether the
     * footer slot exists without the error.
     */
    public boolean hasRealItems() {
        return super.isKeepOnAppending();
    }

    public void setError(boolean error) {
        if (isError != error) {
            // Taken before the flag changes, so it is the last index under the old state.
            int previousPendingPosition = getItemCount() - 1;
            isError = error;
            logger.d("isError " + isError);
            logItemState();
            // No notification is sent when the list was empty both before and after the change.
            if (previousPendingPosition >= 0 || getItemCount() > 0) {
                // With the base flag set, the footer exists in both states and only its look
                // changes, so it is redrawn in place.
                if (hasRealItems()) {
                    logger.d("notifyItemChanged");
                    notifyItemChanged(previousPendingPosition);
                } else {
                    // Otherwise the footer exists only because of the error: turning it on
                    // notifies an insert just past the old last index, turning it off removes the
                    // old last index; with 5 rows before, previousPendingPosition is 4 and the
                    // insert goes to 5.
                    if (isError) {
                        logger.d("notifyItemInserted");
                        notifyItemInserted(previousPendingPosition + 1);
                    } else {
                        logger.d("notifyItemRemoved");
                        notifyItemRemoved(previousPendingPosition);
                    }
                }
            }
        }
    }
}
