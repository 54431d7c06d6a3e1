package ru.pelraro.uikit.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hides the toolbars while a list scrolls down and brings them back when it scrolls up: the top
 * toolbar through its layout actions, the views at the bottom (floating menu, reply menu) through
 * their view actions.
 */
public interface ToolBarAnimator {

    /**
     * Shows or hides, animated, the top toolbar and the bottom views.
     */
    void updateVisibility(boolean showToolbar, boolean showViews);

    boolean isShown();

    /**
     * Shows everything at once, without animation.
     */
    void reset();

    /**
     * Puts every view back where the current state says, e.g. after the views were re-created.
     */
    void restoreState();

    void addLayoutAction(ViewAction action);

    void addViewAction(ViewAction action);

    void removeViewAction(ViewAction action);

    void addCallback(Callback callback);

    void removeCallback(Callback callback);

    /**
     * Moves the view to targetY; the full duration covers the whole distance, a part of it takes
     * its share of the time.
     */
    static Animator getYAnimation(View view, float targetY, float distance, float fullDuration) {
        float left = Math.abs(targetY - view.getTranslationY());
        long duration = distance > 0 ? (long) (fullDuration * Math.min(1f, left / distance)) : 0L;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, targetY);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * Says whether the toolbars may hide now (e.g. not while the list shows its first item).
     */
    interface ShowRule {
        boolean canHide();
    }

    /**
     * A view that slides with the toolbars.
     */
    interface ViewAction {
        Animator createExpandAnimator(int fullDuration);

        Animator createCollapseAnimator(int fullDuration);
    }

    /**
     * Told when the bottom views are shown or hidden.
     */
    interface Callback {
        void onViewsShown();

        void onViewsHidden();
    }

    /**
     * Turns scroll distances into show and hide decisions.
     */
    interface InnerScrollListenerDelegate {
        void addShowRule(ShowRule rule);

        void removeShowRule(ShowRule rule);

        /**
         * True when every show rule lets the toolbars hide.
         */
        boolean canHide();

        void onToolbarVisibilityChanged(boolean shown);
    }

    /**
     * Keeps the show rules; the subclass decides what a change of visibility does.
     */
    abstract class InnerScrollListenerDelegateImpl implements InnerScrollListenerDelegate {
        private final List<ShowRule> showRules = new CopyOnWriteArrayList<>();

        @Override
        public void addShowRule(ShowRule rule) {
            if (rule != null && !showRules.contains(rule)) {
                showRules.add(rule);
            }
        }

        @Override
        public void removeShowRule(ShowRule rule) {
            showRules.remove(rule);
        }

        @Override
        public boolean canHide() {
            for (ShowRule rule : showRules) {
                if (!rule.canHide()) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Sums the vertical scroll; once it passes the touch slop downwards the toolbars hide (if the
     * rules let them), upwards they show.
     */
    class InnerScrollListener {
        private final int touchSlop;
        private final InnerScrollListenerDelegate delegate;
        private int scrolled;

        public InnerScrollListener(Context context, InnerScrollListenerDelegate delegate) {
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            this.delegate = delegate;
        }

        public void onScroll(int dy) {
            if (dy == 0) {
                return;
            }
            if ((dy > 0) != (scrolled > 0)) {
                scrolled = 0;
            }
            scrolled += dy;
            if (scrolled > touchSlop) {
                scrolled = 0;
                delegate.onToolbarVisibilityChanged(!delegate.canHide());
            } else if (scrolled < -touchSlop) {
                scrolled = 0;
                delegate.onToolbarVisibilityChanged(true);
            }
        }
    }
}
