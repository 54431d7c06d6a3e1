/*
 * Keeps per-gesture state in downX, downTime and swiping, and each ACTION_DOWN resets it. Until
 * the slop is passed, every event returns false and reaches the view's own handling. From then on,
 * moves are consumed and the parent may no longer intercept. ACTION_UP settles the gesture by
 * distance or speed, while ACTION_CANCEL only animates the view back.
 */
package ru.pelraro.ui.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets the user swipe a view sideways to dismiss it: the view follows the finger and fades; once
 * it has travelled a third of its width, or was flung fast enough, the callback is told. A shorter
 * swipe puts the view back. A touch that never passes the touch slop stays a click.
 */
public class SwipeToDismissTouchListener implements View.OnTouchListener {

    public interface DismissCallback {
        void onDismiss();
    }

    private final DismissCallback callback;
    private final int touchSlop;
    private final int minFlingVelocity;
    private float downX;
    private long downTime;
    private boolean swiping;

    public SwipeToDismissTouchListener(Context context, DismissCallback callback) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.callback = callback;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen x, because the view itself moves with the finger and coordinates
                // relative to it would shift along.
                downX = event.getRawX();
                downTime = event.getEventTime();
                swiping = false;
                return false;
            case MotionEvent.ACTION_MOVE: {
                float deltaX = event.getRawX() - downX;
                if (!swiping && Math.abs(deltaX) > touchSlop) {
                    swiping = true;
                    // Keeps a scrolling parent from taking the rest of the gesture once the swipe
                    // has begun.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (swiping) {
                    view.setTranslationX(deltaX);
                    // Fades with distance: with width 300, deltaX 150 gives alpha 0.5 and 300 or
                    // more gives 0; the width floor of 1 avoids dividing by zero before layout.
                    view.setAlpha(Math.max(0f, 1f - Math.abs(deltaX) / Math.max(1, view.getWidth())));
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_UP: {
                if (!swiping) {
                    return false;
                }
                float deltaX = event.getRawX() - downX;
                long duration = Math.max(1, event.getEventTime() - downTime);
                // Average speed in pixels per second, with the duration floored at 1 ms: 120 px in
                // 100 ms gives 1200.
                float velocity = Math.abs(deltaX) * 1000f / duration;
                swiping = false;
                // With width 300 the swipe needs more than 100 px, or a speed above ten times the
                // minimum fling velocity. On dismiss the view keeps its offset and fade.
                if (Math.abs(deltaX) > view.getWidth() / 3f || velocity > minFlingVelocity * 10f) {
                    callback.onDismiss();
                } else {
                    restore(view);
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    restore(view);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private static void restore(View view) {
        view.animate().translationX(0f).alpha(1f).start();
    }
}
