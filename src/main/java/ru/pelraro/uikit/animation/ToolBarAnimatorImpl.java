/*
 * State lives in two flags, toolbarShown and viewsShown, both true at first. updateVisibility asks
 * only the group whose flag changes for animators, stores the new flags and plays the animators as
 * one AnimatorSet; starting a set cancels the one still running. reset and restoreState replay the
 * current flags with zero duration and end the set at once.
 */
package ru.pelraro.uikit.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the layout actions (top toolbar) and view actions (bottom views) of a screen together, as
 * one animation per change of visibility.
 */
public class ToolBarAnimatorImpl implements ToolBarAnimator {

    /**
     * Milliseconds, handed to every action, which may shorten it for a partial move as
     * getYAnimation does.
     */
    static final int FULL_DURATION = 250;

    /**
     * Used only to post the replay that restoreState asks for.
     */
    private final View container;
    private final View toolbarLayout;
    /**
     * How far the toolbar travels; a change smaller than this is not animated in full.
     */
    private final int actionBarSize;
    private final List<ViewAction> layoutActions = new CopyOnWriteArrayList<>();
    private final List<ViewAction> viewActions = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write lists let a callback add or remove listeners while setViewsShown is iterating
     * them.
     */
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private boolean toolbarShown = true;
    private boolean viewsShown = true;
    /**
     * The set last started; start cancels it and applyAtOnce ends it. Null before the first start.
     */
    private Animator running;

    private ToolBarAnimatorImpl(View container, View toolbarLayout, int actionBarSize) {
        this.container = container;
        this.toolbarLayout = toolbarLayout;
        this.actionBarSize = actionBarSize;
    }

    public static ToolBarAnimator create(View container, View toolbarLayout, int actionBarSize) {
        return new ToolBarAnimatorImpl(container, toolbarLayout, actionBarSize);
    }

    @Override
    public void updateVisibility(boolean showToolbar, boolean showViews) {
        // Returning here keeps a running animation going instead of restarting it.
        if (showToolbar == toolbarShown && showViews == viewsShown) {
            return;
        }
        List<Animator> animators = new ArrayList<>();
        // A toolbar not laid out yet (or shorter than the action bar) moves at once.
        int duration = toolbarLayout != null && toolbarLayout.getHeight() >= actionBarSize ? FULL_DURATION : 0;
        // For example, updateVisibility(false, true) with both shown collects only collapse
        // animators from layoutActions; the view actions are left alone.
        if (showToolbar != toolbarShown) {
            collect(animators, layoutActions, showToolbar, duration);
        }
        if (showViews != viewsShown) {
            collect(animators, viewActions, showViews, duration);
        }
        // The flags change before the set starts, so isShown already reports the target while the
        // animation runs.
        toolbarShown = showToolbar;
        setViewsShown(showViews);
        start(animators);
    }

    @Override
    public boolean isShown() {
        return toolbarShown;
    }

    @Override
    public void reset() {
        // Callbacks hear onViewsShown only if the views were hidden, as setViewsShown skips an
        // unchanged state.
        toolbarShown = true;
        setViewsShown(true);
        applyAtOnce();
    }

    @Override
    public void restoreState() {
        // Waits for the next layout pass, so the actions measure the re-created views.
        container.post(this::applyAtOnce);
    }

    @Override
    public void addLayoutAction(ViewAction action) {
        layoutActions.add(action);
    }

    @Override
    public void addViewAction(ViewAction action) {
        // An action added twice would be animated twice per change, so duplicates are skipped.
        if (!viewActions.contains(action)) {
            viewActions.add(action);
        }
    }

    @Override
    public void removeViewAction(ViewAction action) {
        viewActions.remove(action);
    }

    @Override
    public void addCallback(Callback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    private void setViewsShown(boolean shown) {
        if (viewsShown == shown) {
            return;
        }
        viewsShown = shown;
        for (Callback callback : callbacks) {
            if (shown) {
                callback.onViewsShown();
            } else {
                callback.onViewsHidden();
            }
        }
    }

    private static void collect(List<Animator> animators, List<ViewAction> actions, boolean show, int duration) {
        for (ViewAction action : actions) {
            animators.add(show ? action.createExpandAnimator(duration) : action.createCollapseAnimator(duration));
        }
    }

    private void applyAtOnce() {
        List<Animator> animators = new ArrayList<>();
        collect(animators, layoutActions, toolbarShown, 0);
        collect(animators, viewActions, viewsShown, 0);
        start(animators);
        // Ending the set right after starting it puts every animator at its end value now.
        if (running != null) {
            running.end();
        }
    }

    private void start(List<Animator> animators) {
        // Cancelling leaves the old set's views where they stopped, so only the newest set decides
        // the final positions.
        if (running != null) {
            running.cancel();
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        running = set;
        set.start();
    }

    /**
     * Feeds a list's vertical scroll to the toolbar animation.
     */
    public static class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {
        private final InnerScrollListener innerListener;

        public RecyclerViewOnScrollListener(Context context, InnerScrollListenerDelegate delegate) {
            this.innerListener = new InnerScrollListener(context, delegate);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // dx is ignored; only the vertical distance counts towards hiding or showing.
            innerListener.onScroll(dy);
        }
    }
}
