/*
 * Wraps another adapter and adds one footer row after its items while keepOnAppending is true.
 * View type 0 is kept for the footer, and the wrapped adapter's types are shifted up by one on the
 * way out and down on the way in. Subclasses supply the footer view through createPendingView.
 * setKeepOnAppending acts only on a real change: it notifies the listener and refreshes the whole
 * list.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.I, logTag = "EndlessAdapter")
public abstract class EndlessAdapter<T extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder>> extends AdapterWrapper<RecyclerView.ViewHolder> {

    private static final Log log = Log.getLog(EndlessAdapter.class);

    private final Context context;
    private View.OnClickListener footerClickListener;
    /**
     * compareAndSet on this flag lets setKeepOnAppending tell a real change from a repeated value.
     */
    private AtomicBoolean keepOnAppending = new AtomicBoolean(true);
    @Nullable
    private KeepOnAppendingListener keepOnAppendingListener;

    public EndlessAdapter(Context context, T typedAdapter) {
        super((RecyclerView.Adapter) typedAdapter);
        this.context = context;
        // Stable ids follow the wrapped adapter's setting.
        setHasStableIds(typedAdapter.hasStableIds());
    }

    protected Context getContext() {
        return context;
    }

    @Nullable
    public KeepOnAppendingListener getKeepOnAppendingListener() {
        return keepOnAppendingListener;
    }

    @Override
    public int getItemCount() {
        // For example, 20 wrapped items plus the footer give 21.
        return super.getItemCount() + (isKeepOnAppending() ? 1 : 0);
    }

    @Override
    public long getItemId(int position) {
        // The footer sits at the wrapped count and gets Long.MIN_VALUE as its id.
        if (position == super.getItemCount()) {
            // pending view id
            return Long.MIN_VALUE;
        } else {
            return super.getItemId(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        final int itemCount = getWrappedAdapter().getItemCount();
        if (position == itemCount) {
            return 0;
        }
        // Wrapped type 0 becomes 1, so type 0 never clashes with the footer.
        return 0 + 1 + super.getItemViewType(position);
    }

    protected abstract View createPendingView(ViewGroup parent);

    public View.OnClickListener getFooterClickListener() {
        return footerClickListener;
    }

    @SuppressWarnings("unchecked")
    public T getTypedAdapter() {
        return (T) getWrappedAdapter();
    }

    protected boolean isKeepOnAppending() {
        return keepOnAppending.get();
    }

    public void setKeepOnAppending(boolean keepOnAppending) {
        log.d("setKeepOnAppending " + keepOnAppending + " Thread " + Thread.currentThread().getName());
        // Succeeds only when the value actually changes; setting the same value twice neither
        // notifies nor refreshes.
        if (this.keepOnAppending.compareAndSet(!keepOnAppending, keepOnAppending)) {
            if (keepOnAppendingListener != null) {
                keepOnAppendingListener.onKeepOnAppendingChanged(keepOnAppending);
            }
            // A full refresh is needed because the footer row appears or disappears.
            notifyDataSetChanged();
        }
    }

    public void setKeepOnAppendingListener(KeepOnAppendingListener listener) {
        keepOnAppendingListener = listener;
    }

    public void setFooterClickListener(View.OnClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // While appending, footer holders are never passed to the wrapped adapter.
        if (holder.getItemViewType() == 0) {
            if (isKeepOnAppending()) {
                return;
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            if (isKeepOnAppending()) {
                return new PendingHolder(createPendingView(parent));
            }
        }
        return super.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() == 0) {
            if (isKeepOnAppending()) {
                return;
            }
        }
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() == 0) {
            if (isKeepOnAppending()) {
                return;
            }
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() == 0) {
            // Footer holders are never forwarded for recycling, whatever the appending state.
            return;
        }
        super.onViewRecycled(holder);
    }

    static class PendingHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final TextView title;
        private final View pullToRefreshImage;
        private final TextView repeatButton;
        private final View progressView;

        public PendingHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root);
            title = (TextView) itemView.findViewById(R.id.center_title);
            pullToRefreshImage = itemView.findViewById(R.id.pull_to_refresh_image);
            repeatButton = (TextView) itemView.findViewById(R.id.repeat);
            progressView = itemView.findViewById(R.id.pull_to_refresh_progress);
        }

        public void showProgress() {
            // An already visible indicator is not restarted; otherwise it fades from 0 to 1 over
            // 1000 ms after a 50 ms delay.
            if (progressView.getVisibility() == View.VISIBLE) {
                return;
            }
            progressView.setAlpha(0f);
            progressView.setVisibility(View.VISIBLE);
            progressView.animate()
                    .alpha(1)
                    .setDuration(1000)
                    .setStartDelay(50)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();
        }

        public TextView getTitle() {
            return title;
        }

        public void clearProgressAnimation() {
            progressView.clearAnimation();
        }

        public View getRootView() {
            return rootView;
        }

        public TextView getRepeatText() {
            return repeatButton;
        }

        public View getPullToRefreshImage() {
            return pullToRefreshImage;
        }

        public void hideProgress() {
            progressView.setVisibility(View.GONE);
        }
    }

    public interface KeepOnAppendingListener {
        /**
         * Called only when the appending flag actually changes.
         */
        void onKeepOnAppendingChanged(boolean keepOnAppending);
    }
}
