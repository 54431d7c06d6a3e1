/*
 * Base RecyclerView adapter for list rows that can be swiped to reveal quick actions.
 * onCreateViewHolder builds each row as a QuickActionView that holds the subclass's content view
 * and a QuickActionLayout. onBindViewHolder gives each row fresh main and secondary action
 * adapters that share one pool of button views, plus a State kept in a map keyed by getItemKey, so
 * swipe state follows the item rather than the row view. While the adapter is attached, a data
 * observer removes states whose keys have gone, and one shared open listener keeps at most one row
 * open by closing the previous one. Right-swipe availability and vibration come from the app
 * configuration combined with a local flag.
 */
package ru.pelraro.ui.fragments.view.quickactions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.quickactions.QuickActionColor;
import ru.pelraro.ui.quickactions.QuickActionInfo;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "QuickActionsAdapter")
public abstract class QuickActionsAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private final static Log LOG = Log.getLog(QuickActionsAdapter.class);

    private final Context context;
    private final QuickActionsRecycler recycler;
    /**
     * Single listener given to every holder; it tracks the one row that is open.
     */
    private final QaHolderOnQaOpenListener openListener = new QaHolderOnQaOpenListener();
    private final QuickActionsAdapter<T>.StatesCacheSyncObserver statesSyncObserver = new StatesCacheSyncObserver();
    /**
     * Per-item swipe state. Entries outlive row views and are removed only by pruneStates.
     */
    private final Map<Object, State> statesByKey = new HashMap<>();
    private final RightSwipeAnalytics analytics;
    private boolean swipeRightEnabled = true;

    protected QuickActionsAdapter(Context context) {
        // By default the pool prefills 10 button views.
        this(context, new Recycler(context, 10));
    }

    public QuickActionsAdapter(Context context, QuickActionsRecycler recycler) {
        this.context = context;
        this.recycler = recycler;
        this.analytics = new RightSwipeAnalyticsWrapper(context);
    }

    private void pruneStates() {
        // Skips walking the items when there is nothing to prune.
        if (!statesByKey.isEmpty()) {
            HashSet<Object> validKeys = new HashSet<>();
            for (int i = 0, count = getItemCount(); i < count; i++) {
                validKeys.add(getItemKey(i));
            }

            // Keys are copied first so entries can be removed without changing the set being
            // iterated.
            List<Object> oldKeys = new ArrayList<>(statesByKey.keySet());
            for (Object key : oldKeys) {
                if (!validKeys.contains(key)) {
                    statesByKey.remove(key);
                }
            }
        }
    }

    private State getState(int position) {
        Object key = getItemKey(position);
        State state = statesByKey.get(key);
        // A State is created on the first bind of a key; items that share a key share one State.
        if (state == null) {
            state = new State(context);
            statesByKey.put(key, state);
        }
        return state;
    }

    public void closeOpenItem() {
        openListener.closeOpened();
    }

    public Context getContext() {
        return context;
    }

    public abstract Object getItemKey(int position);

    public abstract ActionsAdapter createActionsAdapter(int position, QuickActionsRecycler recycler);

    public ActionsAdapter createDefaultActionsAdapter(int position, QuickActionsRecycler recycler) {
        // The default secondary adapter has no actions, so QuickActionLayout.hasActions returns
        // false unless a subclass overrides this method.
        return new ActionsAdapterImpl(Collections.<QuickActionsAdapter.ActionHolder>emptyList(), recycler);
    }

    public abstract View createContentView(ViewGroup parent, int viewType);

    public abstract T createHolder(QuickActionView itemView, int viewType);

    public QuickActionsRecycler getRecycler() {
        return recycler;
    }

    /**
     * True if any item's state is mid-drag, including states of items that are not on screen.
     */
    public boolean hasOpenStates() {
        for (State state: statesByKey.values()) {
            if (state.isDragging()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // регистрируем коллбэк удаления
        super.registerAdapterDataObserver(statesSyncObserver);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        State state = getState(position);
        QuickActionView itemView = (QuickActionView) holder.itemView;
        // Configuration is read on every bind, so a change takes effect as rows rebind.
        Configuration.QuickActionSwipeRightConfig rightSwipeConfig = ConfigurationRepository.from(context).getConfiguration().getQuickActionSwipeRightConfig();
        // New action adapters are made on every bind, and both draw from this adapter's single
        // recycler.
        itemView.setMainAdapter(createActionsAdapter(position, recycler));
        itemView.setSecondaryAdapter(createDefaultActionsAdapter(position, recycler));
        itemView.setState(state);
        itemView.setVibrationEnabled(rightSwipeConfig.isVibrate());
        // Right swipe needs both the configuration flag and this adapter's own flag.
        itemView.setSwipeRightEnabled(rightSwipeConfig.isEnabled() && swipeRightEnabled);
    }

    @Override
    @NonNull
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        QuickActionView itemView = (QuickActionView) LayoutInflater.from(context).inflate(R.layout.quick_action_viewgroup, parent, false);
        // Prefilling happens whenever the pool is empty when a holder is created, not only the
        // first time, and adds a full capacity of views each time.
        if (!recycler.hasCached()) {
            recycler.prefill(itemView.getActionLayoutId());
        }
        View content = createContentView(itemView, viewType);
        // Content goes in at index 0, which QaHolder reads as contentView, with the action layout
        // added after it.
        if (content != null) {
            itemView.addView(content);
            itemView.addView(new QuickActionLayout(context));
        }
        // createHolder must return a QaHolder that also implements QAViewListener; the casts below
        // throw otherwise.
        T holder = createHolder(itemView, viewType);
        // Without content, the action layout is added only after createHolder, so the holder is
        // built before it exists.
        if (content == null) {
            itemView.addView(new QuickActionLayout(context));
        }
        ((QaHolder)holder).setOpenListener(openListener);
        ((QaHolder)holder).setAnalytics(analytics);
        ((QuickActionView) holder.itemView).setViewListener((QuickActionView.QAViewListener) holder);

        return holder;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Undoes the observer registration made in onAttachedToRecyclerView.
        super.unregisterAdapterDataObserver(statesSyncObserver);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull T holder) {
        super.onViewAttachedToWindow(holder);

    }

    @Override
    public void onViewRecycled(T holder) {
        super.onViewRecycled(holder);
        // Recycling any row closes whichever row is open, not only this holder's row, and forgets
        // it.
        openListener.closeOpened();
        openListener.openedHolder = null;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSwipeRightEnabled(boolean swipeRightEnabled) {
        this.swipeRightEnabled = swipeRightEnabled;
        // A full rebind is how each visible row picks up the new flag. It also triggers a prune
        // through the observer.
        notifyDataSetChanged();
    }

    public void setOpenListener(OnQaOpenListener<?> listener) {
        // The raw cast lets a listener for any holder type be stored as the delegate.
        openListener.setDelegate((OnQaOpenListener) listener);
    }

    /**
     * Pool of action button views: prefill sets the layout to inflate, get hands out a view and
     * recycle takes one back.
     */
    public interface QuickActionsRecycler {
        void prefill(int layoutResId);
        boolean hasCached();
        void recycle(View view);
        View get();
    }

    /**
     * FIFO pool. capacity only sets how many views prefill inflates, because recycle appends
     * without any limit.
     */
    private static class Recycler implements QuickActionsRecycler {

        private final Context context;
        private final List<View> cachedViews;
        private final int capacity;
        private int layoutId;

        public Recycler(Context context, int capacity) {
            this.cachedViews = new ArrayList<>(capacity);
            this.capacity = capacity;
            this.context = context;
        }

        private View inflateView() {
            // Inflated without a parent, so layout params on the resource's root element are not
            // applied.
            return LayoutInflater.from(context).inflate(layoutId, null, false);
        }

        private void fillCache(int count) {
            for (int i = 0; i < count; i++) {
                cachedViews.add(inflateView());
            }
        }

        @Override
        public void prefill(int layoutResId) {
            layoutId = layoutResId;
            fillCache(capacity);
        }

        @Override
        public boolean hasCached() {
            return cachedViews.size() > 0;
        }

        @Override
        public void recycle(View view) {
            cachedViews.add(view);
        }

        @Override
        public View get() {
            // Hands out the oldest cached view; when the pool is empty it inflates a new one from
            // the last prefilled layout.
            if (cachedViews.size() >= 1) {
                return cachedViews.remove(0);
            } else {
                return inflateView();
            }
        }
    }

    public static class ActionsAdapterImpl implements ActionsAdapter {
        private final List<ActionHolder> holders;
        private final QuickActionsRecycler recycler;

        public ActionsAdapterImpl(List<ActionHolder> holders, QuickActionsRecycler recycler) {
            this.holders = holders;
            this.recycler = recycler;
        }

        @Override
        public QuickActionsRecycler getRecycler() {
            return recycler;
        }

        @Override
        public void bindView(View v, int position, boolean swipeState) {
            ActionHolder holder = holders.get(position);
            QuickActionInfo info = holder.info;
            QuickActionColor colorScheme = holder.info.getColor();
            boolean labelHidden = holder.labelHidden;
            // The icon resource doubles as the view id, and the tag carries the click listener
            // that QuickActionLayout.performAction runs.
            v.setId(info.getIcon());
            v.setTag(holder.clickListener);
            v.setAlpha(1f);
            v.setTranslationX(0f);
            v.setScaleX(1f);
            v.setScaleY(1f);

            Integer backgroundColor = info.getColor().getDefaultBackgroundColor();
            // A null default background leaves the view's current background unchanged.
            if (backgroundColor != null) {
                v.setBackgroundResource(backgroundColor);
            }
            ImageView iconView = v.findViewById(com.vk.qr.R.id.icon);
            iconView.setImageResource(info.getIcon());
            // Disabled actions are dimmed: icon alpha 123 of 255 and label alpha 0.48.
            iconView.setImageAlpha(holder.enabled ? 255 : 123);
            TextView labelView = v.findViewById(R.id.label);
            labelView.setAlpha(holder.enabled ? 1f : 0.48f);

            Integer labelName = info.getLabel();
            // The label shows only when the info has one and the holder has not hidden it; GONE
            // also removes its space.
            if (labelName != null && !labelHidden) {
                labelView.setText(labelName);
                labelView.setVisibility(View.VISIBLE);
            } else {
                labelView.setVisibility(View.GONE);
            }

            iconView.setTranslationY(0f);
            // The label alpha is reset here to match the enabled state of the action.
            labelView.setAlpha(holder.enabled ? 1f : 0.48f);
            labelView.setTranslationY(0f);

            boolean active = swipeState;

            int defaultIconTint = colorScheme.getDefaultIconTint();

            // The swipe state uses the right-swipe colours, each falling back to its default when
            // unset.
            if (active) {
                int rightIconTint = colorScheme.getRightIconTint() != null
                        ? colorScheme.getRightIconTint()
                        : defaultIconTint;

                int rightTextColor = colorScheme.getRightTextColor() != null
                        ? colorScheme.getRightTextColor()
                        : colorScheme.getDefaultTextColor();
                int iconColor = ContextCompat.getColor(iconView.getContext(), rightIconTint);
                int textColor1 = ContextCompat.getColor(iconView.getContext(), rightTextColor);
                ColorStateList iconColorScheme = ColorStateList.valueOf(iconColor);
                ColorStateList textColorScheme = ColorStateList.valueOf(textColor1);


                iconView.setImageTintList(iconColorScheme);
                labelView.setTextColor(textColorScheme);

            } else {
                iconView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(iconView.getContext(), defaultIconTint)));
                int defaultTextColor = colorScheme.getDefaultTextColor();
                int textColor = ContextCompat.getColor(iconView.getContext(), defaultTextColor);
                // The contrast build variant overrides the default text colour, but not the
                // right-swipe text colour.
                if (BuildVariantHelper.isContrastVariant()) {
                    textColor = ContextCompat.getColor(iconView.getContext(), R.color.contrast_primary);
                }
                labelView.setTextColor(textColor);
            }
        }

        @Override
        public QuickActionInfo getInfo(int position) {
            return holders.get(position).info;
        }

        @Override
        public int getCount() {
            return holders.size();
        }
    }

    /**
     * Prunes only on whole-data changes and removals; inserts, moves and item changes leave the
     * states alone.
     */
    private class StatesCacheSyncObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            pruneStates();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            pruneStates();
        }
    }

    /**
     * Keeps at most one holder open and forwards open and close events to an optional delegate.
     */
    public static class QaHolderOnQaOpenListener<T extends QaHolder> implements OnQaOpenListener<T> {
        private OnQaOpenListener<T> delegate;
        private QaHolder openedHolder;

        /**
         * Closes the tracked row's view and clears tracking; does nothing when no row is open.
         */
        private void closeOpened() {
            if (openedHolder != null) {
                // закрываем открытый айтем
                ((QuickActionView) openedHolder.itemView).close();
                openedHolder = null;
            }
        }

        public void setDelegate(OnQaOpenListener<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onOpenChanged(boolean open, T holder) {
            if (open) {
                // Opening a row first closes the row that was open before.
                closeOpened();
                openedHolder = holder;
            }

            // Tracking is cleared after the delegate call, so when the tracked holder closes, the
            // delegate still receives it. When an untracked holder closes, the delegate receives
            // whichever row is tracked, or null.
            if (delegate != null) {
                ((OnQaOpenListener) delegate).onOpenChanged(open, openedHolder);
            }

            if (!open) {
                // Only a close from the tracked holder clears tracking; a close from another row
                // leaves it in place.
                if (holder == openedHolder) {
                    openedHolder = null;
                }
            }
        }
    }

    public interface OnQaOpenListener<T> {
        void onOpenChanged(boolean open, T holder);
    }


    /**
     * Pairs an action's info with its enabled flag, click listener and label visibility, all of
     * which bindView reads.
     */
    public static class ActionHolder {
        private final QuickActionInfo info;
        private final boolean enabled;
        private final View.OnClickListener clickListener;
        private boolean labelHidden;

        /**
         * Actions are enabled unless stated otherwise.
         */
        public ActionHolder(QuickActionInfo info, View.OnClickListener clickListener) {
          this(info, true, clickListener);
        }

        public ActionHolder(QuickActionInfo info, boolean enabled, View.OnClickListener clickListener) {

            this.info = info;
            this.enabled = enabled;
            this.clickListener = clickListener;
        }

        /**
         * QaAdapter by default binds label name from QuickActionInfo
         * Use labelHidden to disable this action
         * @param labelHidden
         */
        public void setLabelHidden(boolean labelHidden) {
            this.labelHidden = labelHidden;
        }
    }

    /**
     * Holder base whose view events feed the shared open listener and the analytics; both are
     * optional and checked for null.
     */
    public static class QaHolder extends RecyclerView.ViewHolder implements QuickActionView.QAViewListener {


        private RightSwipeAnalytics analytics;
        OnQaOpenListener<QaHolder> openListener;
        public final View contentView;

        public QaHolder(ViewGroup itemView) {
            super(itemView);
            // Reads child 0 at construction, so contentView is the content only if it was added
            // before createHolder ran.
            this.contentView = itemView.getChildAt(0);
        }

        protected Context getContext() {
            return contentView.getContext();
        }

        @Override
        public void onOpened() {
            if (openListener != null) {
                openListener.onOpenChanged(true, this);
            }
        }

        @Override
        public void onClosed() {
            if (openListener != null) {
                openListener.onOpenChanged(false, this);
            }
        }

        @Override
        public void onRightSwipeAction(String value) {
            if (analytics != null) {
                analytics.onRightSwipeAction(value);
            }
        }

        @Override
        public void onRightSwipeStart() {
            if (analytics != null) {
                analytics.onRightSwipeStart();
            }
        }

        public void setAnalytics(RightSwipeAnalytics analytics) {
            this.analytics = analytics;
        }

        public void setOpenListener(OnQaOpenListener<QaHolder> openListener) {
            this.openListener = openListener;
        }
    }

    /**
     * Receives right-swipe events from holders.
     */
    interface RightSwipeAnalytics {
        void onRightSwipeAction(String value);
        void onRightSwipeStart();
    }

    /**
     * Forwards right-swipe events to the app's analytics, obtained from the context.
     */
    private static class RightSwipeAnalyticsWrapper implements RightSwipeAnalytics {
        private final MailAppAnalytics analytics;

        private RightSwipeAnalyticsWrapper(Context context) {
            this.analytics = MailAppDependencies.analytics(context);
        }

        @Override
        public void onRightSwipeAction(String value) {
            analytics.onRightSwipeAction(value);
        }

        @Override
        public void onRightSwipeStart() {
            analytics.onRightSwipeStart();
        }
    }


}
