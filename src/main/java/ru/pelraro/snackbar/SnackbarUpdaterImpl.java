/*
 * Adds a queue on top of the base updater. It tracks one timed snackbar in currentTimed and one
 * permanent, duration -1, snackbar in currentPermanent, and the single view shows one at a time.
 * While a view is attached, requests go through chooseStrategy. A timed request arriving over a
 * permanent one is queued, and the permanent is dismissed with permanentPaused set so it survives.
 * Each dismissal clears the timed entry, or the permanent one unless it is paused. It then shows
 * the next queued params, or else re-shows the kept permanent.
 */
package ru.pelraro.snackbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;

/**
 * Снэкбар апдейтер с очередью.
 */
public class SnackbarUpdaterImpl extends BaseSnackBarUpdater implements SnackbarUpdater {

    private SnackbarParams currentPermanent;
    private SnackbarParams currentTimed;
    /**
     * Set while a permanent snackbar is dismissed to make room for a timed one. It stops
     * notifyDismissed from dropping the permanent.
     */
    private boolean permanentPaused;
    /**
     * A FIFO queue, de-duplicated through SnackbarParams.equals in enqueue.
     */
    private LinkedList<SnackbarParams> queue = new LinkedList<>();

    public SnackbarUpdaterImpl(ViewGroup parent, LayoutInflater inflater, Context context, @IdRes int anchorId, CoordinatorLayout.Behavior<View> behavior) {
        super(parent, inflater, context, anchorId, behavior);
    }

    public SnackbarUpdaterImpl(ViewGroup parent, LayoutInflater inflater, Context context, CoordinatorLayout.Behavior<View> behavior) {
        super(parent, inflater, context, behavior);
    }

    public SnackbarUpdaterImpl(ViewGroup parent, LayoutInflater inflater, Context context, boolean frameLayoutMode, CoordinatorLayout.Behavior<View> behavior) {
        super(parent, inflater, context, frameLayoutMode, behavior);
    }

    /**
     * True when no timed snackbar is current but a permanent one exists, meaning the permanent is
     * the one on screen.
     */
    private boolean hasPendingPermanent() {
        return currentTimed == null && currentPermanent != null;
    }

    private boolean isTimedShowing() {
        return currentTimed != null;
    }

    private void pauseForTimed() {
        permanentPaused = true;
        beginDismiss();
    }

    private void enqueue(SnackbarParams params) {
        // Skips params equal to one already queued or to the timed snackbar on screen, so repeated
        // identical requests do not pile up.
        if (!queue.contains(params) &&
                (currentTimed == null || !currentTimed.equals(params))) {
            queue.add(params);
        }
    }

    private Strategy chooseStrategy(SnackbarParams params) {
        final boolean hasDuration = params.hasDuration();
        final boolean timedShowing = isTimedShowing();
        // A timed request over a timed snackbar, or any request during a dismissal with an empty
        // queue, is queued. A timed request over a permanent pauses the permanent. A permanent
        // request over a timed one waits, and a permanent request over a permanent one is dropped.
        if ((hasDuration && timedShowing) ||
                (dismissing && queue.isEmpty()))
            return Strategy.ADD_TO_QUEUE;
        else if (hasDuration)
            return Strategy.PAUSE_PERMANENT_START_TRANSIENT;
        else if (timedShowing)
            return Strategy.WAIT_END_OF_TRANSIENTS;
        else
            return Strategy.REJECT_STRATEGY;
    }

    /**
     * Запоминаем текущий снэкбар: с таймаутом или постоянный.
     */
    private void assignCurrent(SnackbarParams params) {
        if (params.hasDuration()) {
            currentTimed = params;
        } else {
            currentPermanent = params;
        }
    }

    private void showNow(SnackbarParams params) {
        // Recorded before super.show so the current entries already match when the callbacks fire.
        assignCurrent(params);
        super.show(params);
    }

    @Override
    public void replaceSnackbar(@NonNull SnackbarParams oldParams, @NonNull SnackbarParams newParams) {
        // Matching is by identity, not equals. A current snackbar is replaced in place: beginShow
        // skips inflation and applyParams updates the attached layout.
        if (currentTimed == oldParams) {
            cancelAutoDismiss();
            currentTimed = null;
            showNow(newParams);
        } else if (currentPermanent == oldParams) {
            currentPermanent = null;
            showNow(newParams);
        } else {
            // The old params are removed from the queue using equals, and the new ones go through
            // the normal strategy.
            queue.remove(oldParams);
            show(newParams);
        }
    }

    @Override
    public boolean addSnackbar(@NotNull SnackbarParams params) {
        show(params);
        // Returns true whether the strategy shows, queues, stores or drops the params.
        return true;
    }

    @Override
    public void removeSnackbar(@NonNull SnackbarParams params) {
        if (params == currentTimed) {
            beginDismiss();
        } else if (params == currentPermanent) {
            // A permanent on screen is animated out. One waiting behind a timed snackbar is simply
            // forgotten, and its pause is cleared.
            if (hasPendingPermanent()) {
                beginDismiss();
            } else {
                currentPermanent = null;
                permanentPaused = false;
            }
        } else {
            queue.remove(params);
        }
    }

    @Override
    protected void notifyDismissed() {
        // The callback of the leaving snackbar fires before showNow replaces the callback with the
        // next params' one.
        super.notifyDismissed();
        if (currentTimed != null) {
            currentTimed = null;
        } else if (!permanentPaused) {
            currentPermanent = null;
        }
        SnackbarParams newParams = queue.poll();
        if (newParams != null) {
            showNow(newParams);
        } else if (currentPermanent != null) {
            permanentPaused = false;
            showNow(currentPermanent);
        }
    }

    @Override
    public void show(SnackbarParams params) {
        // Once detached, for example after a dismissal, new params show immediately without going
        // through a strategy.
        if (isShown()) {
            chooseStrategy(params).handle(this, params);
        } else {
            showNow(params);
        }
    }

    private enum Strategy {
        ADD_TO_QUEUE {
            @Override
            public void handle(SnackbarUpdaterImpl ctx, SnackbarParams param) {
                ctx.enqueue(param);
            }
        },
        PAUSE_PERMANENT_START_TRANSIENT {
            @Override
            public void handle(SnackbarUpdaterImpl ctx, SnackbarParams param) {
                // The params are queued before the dismissal starts. When the dismissal ends,
                // notifyDismissed keeps the paused permanent and shows the queued timed params.
                // After those time out with the queue empty, the permanent returns.
                ctx.enqueue(param);
                ctx.pauseForTimed();
            }
        },
        WAIT_END_OF_TRANSIENTS {
            @Override
            public void handle(SnackbarUpdaterImpl ctx, SnackbarParams param) {
                // Only the first permanent waiting behind a timed snackbar is kept, and later ones
                // are ignored.
                if (ctx.currentPermanent == null) {
                    ctx.currentPermanent = param;
                }
            }
        },
        /**
         * The params are dropped without any change in state.
         */
        REJECT_STRATEGY {
            @Override
            public void handle(SnackbarUpdaterImpl ctx, SnackbarParams param) {
            }
        };

        public abstract void handle(SnackbarUpdaterImpl ctx, SnackbarParams param);
    }
}
